package ralrebex.com.common.util;

import android.content.Context;
import android.util.Log;

import ralrebex.com.common.R;

public class Logger {
  // The app's name once init has run; messages logged before that go under this class's name.
  private static String tag = Logger.class.getSimpleName();
  
  public static void init(Context context) {
    tag = context.getString(R.string.app_name);
  }
  
  public static void info(String message) {
    Log.i(tag, message);
  }
}
