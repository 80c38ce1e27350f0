package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Local date text and countdown text. */
public class TimeUtils {
  /** Today's local date, yyyy-MM-dd. */
  public static String getCurrentDate() {
    return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
  }

  /** Whether the time falls on yesterday's local date. */
  public static boolean isYesterday(long millis) {
    Calendar day = Calendar.getInstance();
    day.setTimeInMillis(millis);
    Calendar yesterday = Calendar.getInstance();
    yesterday.add(Calendar.DAY_OF_YEAR, -1);
    return day.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
        && day.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR);
  }

  /** Whether the time falls on today's local date. */
  public static boolean isToday(long millis) {
    Calendar day = Calendar.getInstance();
    day.setTimeInMillis(millis);
    Calendar today = Calendar.getInstance();
    return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
        && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
  }

  /** Countdown text, mm:ss. */
  public static String formatTime(long millis) {
    long seconds = Math.max(0, millis) / 1000;
    return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
  }
}
