package ralrebex.com.analogclock;

public final class R {
  public static final class attr {
  }

  public static final class layout {
    public static final int analog_clock_widget_layout=0x7f030000;
  }
  
  public static final class id {
    public static final int analogClockWidgetLayout=0x7f080000;
    public static final int clockView=0x7f080001;
  }
  
  public static final class mipmap {
    public static final int ic_launcher=0x7f020000;
  }
  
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
  
  public static final class style {
    public static final int AppTheme=0x7f070000;
  }
  
  public static final class xml {
    public static final int analog_clock_widget_info=0x7f040000;
  }
}
