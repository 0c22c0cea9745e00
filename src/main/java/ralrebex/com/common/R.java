package ralrebex.com.common;

public final class R {
  
  public static final class raw {
    public static final int beep=0x7f050000;
    public static final int beepbeep=0x7f050001;
    public static final int droid=0x7f050002;
    public static final int neo=0x7f050003;
    public static final int robot=0x7f050004;
  }
  
  public static final class string {
    public static final int app_name=0x7f060000;
  }
}
