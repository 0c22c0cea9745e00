/*
 * Draws an analog clock face into a bitmap and pushes it to every placed widget instance,
 * redrawing once a minute. onEnabled schedules a repeating broadcast whose PendingIntent comes
 * from createUpdate. onReceive turns that broadcast into an onUpdate call over all current widget
 * ids, and onDisabled and onDeleted cancel the same PendingIntent. onUpdate builds fresh
 * RemoteViews per widget, renders the face with updateTime and attaches the click action. Dial
 * positions are computed once into static arrays, all in a 500 by 500 pixel space centered at
 * 250,250.
 */
package ralrebex.com.analogclock;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RemoteViews;

import ralrebex.com.common.util.AlarmIntentFactory;
import ralrebex.com.common.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class AnalogClockWidget extends AppWidgetProvider {
  private static final String DATE_FORMAT = "d MMM yyyy";
  private static final String DAY_FORMAT = "EEEE";
  public static String ACTION_CLOCK_UPDATE = "com.example.analogclock.ACTION_CLOCK_UPDATE";
  
  /**
   * Positions for numerals and minute ticks, filled once by the static block below and only read
   * afterwards; index i is i steps counterclockwise from the bottom of the dial.
   */
  private static final int[] xNumbers = new int[12];
  private static final int[] yNumbers = new int[12];
  private static final int[] xTickOuter = new int[60];
  private static final int[] yTickOuter = new int[60];
  private static final int[] xTickInner = new int[60];
  private static final int[] yTickInner = new int[60];
  
  static {
    for (int i = 0; i < 12; i++) {
      // Numerals sit on radius 195, 30 degrees per step, with x from sin and y from cos, so i = 0
      // lands at 250,445 (the bottom) and i = 3 at 445,250 (the right edge).
      xNumbers[i] = (int) (250 + 195 * Math.sin(2 * Math.PI * 30 * i / 360.0));
      yNumbers[i] = (int) (250 + 195 * Math.cos(2 * Math.PI * 30 * i / 360.0));
    }
    for (int i = 0; i < 60; i++) {
      // Each minute tick is a short radial segment between radius 225 and 235, spaced 6 degrees
      // apart.
      xTickOuter[i] = (int) (250 + 225 * Math.sin(2 * Math.PI * 6 * i / 360.0));
      yTickOuter[i] = (int) (250 + 225 * Math.cos(2 * Math.PI * 6 * i / 360.0));
      xTickInner[i] = (int) (250 + 235 * Math.sin(2 * Math.PI * 6 * i / 360.0));
      yTickInner[i] = (int) (250 + 235 * Math.cos(2 * Math.PI * 6 * i / 360.0));
    }
  }
  
  @Override
  // Called when the first widget is created
  public void onEnabled(Context context) {
    super.onEnabled(context);
    Logger.init(context);
    
    // Repeat the clock update every minute, starting at the beginning of the current hour
    Calendar calendar = GregorianCalendar.getInstance();
    // Zeroing minute, second and millisecond puts the first trigger at the top of the current
    // hour, which is already past, so AlarmManager delivers it right away and then every 60
    // seconds.
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // RTC uses wall-clock time and does not wake a sleeping device.
    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
        60 * 1000, createUpdate(context));
  }
  
  /**
   * Scheduling and cancelling both build this PendingIntent with request code 0 and the same
   * action, so they refer to one shared alarm. FLAG_UPDATE_CURRENT reuses an existing one instead
   * of creating a second.
   */
  private PendingIntent createUpdate(Context context) {
    return PendingIntent.getBroadcast(
        context, 0, 
        new Intent(ACTION_CLOCK_UPDATE),
        PendingIntent.FLAG_UPDATE_CURRENT);
  }
  
  @Override
  // Called when the last widget is removed
  public void onDisabled(Context context) {
    super.onDisabled(context);
    
    // Cancel the clock update alarm
    AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    manager.cancel(createUpdate(context));
  }
  
  @Override
  public void onDeleted(Context context, int[] appWidgetIds) {
    // Cancel the clock update alarm once no widget is left; the remaining ones share it
    ComponentName me = new ComponentName(context.getPackageName(), getClass().getName());
    // Cancels only when the manager reports no ids left for this provider.
    if (AppWidgetManager.getInstance(context).getAppWidgetIds(me).length == 0) {
      AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      manager.cancel(createUpdate(context));
    }
    
    super.onDeleted(context, appWidgetIds);
  }
  
  @Override
  public void onReceive(Context context, Intent intent) {
    // The superclass still dispatches the standard widget broadcasts to onUpdate, onDeleted and
    // the others; only the custom tick action is handled here.
    super.onReceive(context, intent);
    String action = intent.getAction();
    if (ACTION_CLOCK_UPDATE.equals(action)) {
      ComponentName me = new ComponentName(context.getPackageName(), getClass().getName());
      AppWidgetManager manager = AppWidgetManager.getInstance(context);
      int[] widgetIds = manager.getAppWidgetIds(me);
      // A tick that arrives when no widget is placed does nothing.
      if (widgetIds.length > 0) {
        onUpdate(context, manager, widgetIds);
      }
    }
  }
  
  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    
    for (int appWidgetId : appWidgetIds) {
      // Draw the clock and set the click listener for the widget
      RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.analog_clock_widget_layout);
      updateTime(context, views);
      addButtonListeners(context, views);
      
      appWidgetManager.updateAppWidget(appWidgetId, views);
    }
  }
  
  public static void addButtonListeners(Context context, RemoteViews views) {
    // Tapping the clock image launches whatever activity the intent from AlarmIntentFactory
    // targets.
    Intent intent = AlarmIntentFactory.getAlarmIntent(context);
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
    views.setOnClickPendingIntent(R.id.clockView, pendingIntent);
  }
  
  @SuppressLint("SimpleDateFormat")
  public static void updateTime(Context context, RemoteViews views) {
    Calendar calendar = GregorianCalendar.getInstance();
    
    Bitmap bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint();
    paint.setColor(Color.WHITE);
    paint.setAntiAlias(true);
    paint.setTextSize(40f);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(1);
    paint.setColor(Color.LTGRAY);
    
    // The date is centered horizontally below the center at y 325, and the weekday sits above it
    // at y 175, both in light gray.
    canvas.drawText(new SimpleDateFormat(DATE_FORMAT).format(calendar.getTime()), 250, 325, paint);
    canvas.drawText(new SimpleDateFormat(DAY_FORMAT).format(calendar.getTime()), 250, 175, paint);
    
    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(5);
    // The outer ring has radius 245 and a 5 pixel stroke, so it reaches 247.5 pixels and stays
    // inside the bitmap.
    canvas.drawCircle(250, 250, 245, paint);
    paint.setStrokeWidth(2);
    paint.setTextSize(30f);
    // ascent is negative, so half of descent plus ascent is a negative offset, and subtracting it
    // pushes the baseline down so each numeral is vertically centered on its point. It is measured
    // after the 30 pixel size is set, because that is the size the numerals use.
    float correction = (paint.descent() + paint.ascent()) / 2;
    
    paint.setStyle(Paint.Style.FILL);
    for (int i = 0; i < 12; i++) {
      // (17 - i) % 12 + 1 matches the counterclockwise array order: i = 0 gives 6 at the bottom, i
      // = 3 gives 3 on the right, i = 6 gives 12 at the top and i = 9 gives 9 on the left.
      canvas.drawText("" + ((17 - i) % 12 + 1), xNumbers[i], yNumbers[i] - correction, paint);
    }
    paint.setStrokeWidth(1);
    paint.setStyle(Paint.Style.STROKE);
    for (int i = 0; i < 60; i++) {
      // Every fifth tick marks an hour and is drawn thicker.
      if (i % 5 == 0) {
        paint.setStrokeWidth(5);
      } else {
        paint.setStrokeWidth(2);
      }
      canvas.drawLine(xTickOuter[i], yTickOuter[i], xTickInner[i], yTickInner[i], paint);
    }
    
    int minuteAngle = calendar.get(Calendar.MINUTE) * 6;
    // HOUR runs 0 to 11, so twelve o'clock is angle 0. The hour hand advances half a degree per
    // minute, truncated by integer division: at 3:40 the hour angle is 90 + 20 = 110 and the
    // minute angle is 240.
    int hourAngle = calendar.get(Calendar.HOUR) * 30 + calendar.get(Calendar.MINUTE) / 2;
    
    // Negating the angle and subtracting gives x = 250 + r sin(a) and y = 250 - r cos(a), so angle
    // 0 points straight up because canvas y grows downward. A minute angle of 90 puts the minute
    // tip at 450,250.
    int hXHand = (int) (250 - 125 * Math.sin(2 * -hourAngle * Math.PI / 360));
    int hYHand = (int) (250 - 125 * Math.cos(2 * -hourAngle * Math.PI / 360));
    int mXHand = (int) (250 - 200 * Math.sin(2 * -minuteAngle * Math.PI / 360));
    int mYHand = (int) (250 - 200 * Math.cos(2 * -minuteAngle * Math.PI / 360));
    
    paint.setStrokeWidth(7); // Hour
    canvas.drawLine(250, 250, hXHand, hYHand, paint);
    paint.setStrokeWidth(5); // Minute
    canvas.drawLine(250, 250, mXHand, mYHand, paint);
    paint.setStrokeWidth(3); // Middle
    paint.setStyle(Paint.Style.FILL);
    canvas.drawCircle(250, 250, 8, paint);
    
    // The bitmap travels inside the RemoteViews and replaces the previous frame.
    views.setImageViewBitmap(R.id.clockView, bitmap);
  }
}
