/*
 * Robolectric tests that drive the clock widget provider the way Android does: broadcasts go to a
 * new instance each time, and the shadow widget manager places widgets. The tests check that
 * enabling schedules a repeating minute alarm and sets up the logger, and that the drawn bitmap
 * shows the face and the hands for the current time. They also check that the alarm redraws every
 * placed widget, that a tap opens the alarms screen, and that only disabling cancels the alarm.
 * The context, alarm manager and widget shadow are fetched again before each test.
 */
package ralrebex.com.analogclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.AlarmClock;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;
import ralrebex.com.common.util.Logger;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalogClockWidgetTest {
  private Application context;
  private AlarmManager alarmManager;
  private ShadowAppWidgetManager widgets;
  
  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    widgets = shadowOf(AppWidgetManager.getInstance(context));
  }
  
  /** Delivers a widget broadcast to the provider as Android does, to a new instance. */
  private void deliver(Intent intent) {
    new AnalogClockWidget().onReceive(context, intent);
  }
  
  /**
   * The tests read the drawn bitmap straight after this call, so they rely on placing a widget to
   * draw it.
   */
  private int[] place(int count) {
    return widgets.createWidgets(AnalogClockWidget.class, R.layout.analog_clock_widget_layout, count);
  }
  
  private ImageView clockView(int id) {
    return widgets.getViewFor(id).findViewById(R.id.clockView);
  }
  
  private Bitmap clockBitmap(int id) {
    // The cast assumes the view holds a BitmapDrawable; the redraw test compares these bitmaps by
    // identity.
    return ((BitmapDrawable) clockView(id).getDrawable()).getBitmap();
  }
  
  @Test
  public void placingSchedulesAMinuteAlarmFromTheTopOfTheHourAndSetsUpTheLogger() {
    deliver(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
    
    List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
    assertEquals(1, alarms.size());
    ScheduledAlarm alarm = alarms.get(0);
    assertEquals(AlarmManager.RTC, alarm.getType());
    assertEquals(60 * 1000, alarm.getIntervalMs());
    Calendar start = Calendar.getInstance();
    start.setTimeInMillis(alarm.getTriggerAtMs());
    // Each field is non-negative, so the sum is zero only when minute, second and millisecond are
    // all zero, which means the first trigger falls exactly on an hour.
    assertEquals(0, start.get(Calendar.MINUTE) + start.get(Calendar.SECOND) + start.get(Calendar.MILLISECOND));
    // Together with the check above, the trigger must be the start of the current hour, less than
    // an hour in the past, and not a later hour.
    assertTrue(System.currentTimeMillis() - alarm.getTriggerAtMs() < 3600 * 1000);
    assertEquals(AnalogClockWidget.ACTION_CLOCK_UPDATE,
        shadowOf(alarm.operation).getSavedIntent().getAction());
    
    // The entry must appear under the app name, so enabling must already have run Logger.init;
    // otherwise it would be logged under the logger's class name.
    Logger.info("placed");
    assertEquals("placed", ShadowLog.getLogsForTag(context.getString(R.string.app_name)).get(0).msg);
  }
  
  /** Whether the pixel at radius r from the centre, a degrees clockwise from 12, is opaque white. */
  private static boolean whiteAt(Bitmap bitmap, double r, double a) {
    // The bitmap is 500 by 500 with its centre at (250, 250). y subtracts because bitmap rows grow
    // downward: r 190 at 90 degrees gives (440, 250).
    int x = (int) Math.round(250 + r * Math.sin(Math.toRadians(a)));
    int y = (int) Math.round(250 - r * Math.cos(Math.toRadians(a)));
    return bitmap.getPixel(x, y) == Color.WHITE;
  }
  
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void eachPlacedWidgetShowsTheClockFaceWithTheHandsForTheTime() {
    Calendar now;
    int[] ids;
    // The minute is compared after drawing, so a drawing that straddles a minute change is retried
    // rather than failing the hand checks.
    do { // again if the minute turned while the widgets were drawn
      now = Calendar.getInstance();
      ids = place(2);
    } while (now.get(Calendar.MINUTE) != Calendar.getInstance().get(Calendar.MINUTE));
    int minute = now.get(Calendar.MINUTE);
    for (int id : ids) {
      Bitmap bitmap = clockBitmap(id);
      assertEquals(500, bitmap.getWidth());
      assertEquals(500, bitmap.getHeight());
      // The corner lies outside the round face, so it must stay see-through.
      assertEquals(Color.TRANSPARENT, bitmap.getPixel(10, 10));
      assertTrue(whiteAt(bitmap, 245, 45)); // the rim
      assertTrue(whiteAt(bitmap, 0, 0)); // the centre dot
      // The minute hand turns 6 degrees a minute. The hour hand turns 30 degrees an hour plus half
      // a degree a minute, with integer division: at 3:45 it is 90 + 22 = 112 degrees.
      assertTrue(whiteAt(bitmap, 190, minute * 6));
      assertTrue(whiteAt(bitmap, 115, now.get(Calendar.HOUR) * 30 + minute / 2));
    }
  }
  
  @Test
  public void theMinuteAlarmRedrawsEveryPlacedWidgetAndNothingWhenNoneIsPlaced() throws Exception {
    deliver(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
    ScheduledAlarm alarm = shadowOf(alarmManager).getScheduledAlarms().get(0);
    // The first send comes before any widget is placed, so the redraw must do nothing without
    // failing; idling the main looper delivers the broadcast.
    alarm.operation.send();
    shadowOf(Looper.getMainLooper()).idle();
    
    int[] ids = place(2);
    Bitmap first = clockBitmap(ids[0]);
    Bitmap second = clockBitmap(ids[1]);
    alarm.operation.send();
    shadowOf(Looper.getMainLooper()).idle();
    // A different bitmap object shows that each widget was drawn again, not just left as it was.
    assertNotSame(first, clockBitmap(ids[0]));
    assertNotSame(second, clockBitmap(ids[1]));
  }
  
  @Test
  public void tappingTheClockShowsTheAlarms() {
    clockView(place(1)[0]).performClick();
    Intent started = shadowOf(context).getNextStartedActivity();
    assertEquals(AlarmClock.ACTION_SHOW_ALARMS, started.getAction());
  }
  
  @Test
  public void removingOneOfTwoWidgetsKeepsTheAlarmAndRemovingTheLastCancelsIt() {
    deliver(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
    // Deleting one of two widgets sends only DELETED, and the alarm has to survive it; only
    // DISABLED, sent once the last one goes, cancels it.
    deliver(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, place(2)[0]));
    assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
    
    deliver(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
    assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
  }
}
