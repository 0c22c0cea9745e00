package ralrebex.com.common.util;

import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

public class AlarmIntentFactory {
  
  /**
   * The intent that shows the device's alarms.
   */
  public static Intent getAlarmIntent(Context context) {
    return new Intent(AlarmClock.ACTION_SHOW_ALARMS);
  }
}
