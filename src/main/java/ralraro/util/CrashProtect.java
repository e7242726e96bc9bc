/*
 * Measures how long a failure state lasts while the app is in the foreground, keeping two
 * accumulated durations in the "WNS_FAIL_FLAG" shared preferences. recordFailure starts the
 * first-failure clock only once; after that, each further failure resets the last-failure duration
 * and restarts its clock. recordBackground adds the running time to the stored totals and stops
 * both clocks. recordForeground reloads the totals and restarts the clock for any total that is
 * non-zero, and recordSuccess clears everything.
 */
package ralraro.util;

import android.content.SharedPreferences;

import ralraro.log.Logger2;

import com.tencent.base.Global;

public class CrashProtect
{
  private static long FAIL_THRESHOLD_MS = 300000L;
  private static String TAG = "WnsCrashProtectUtil";
  /**
   * Wall-clock start of the running first-failure interval, or 0 while that clock is stopped.
   */
  private static long firstFailTime = 0L;
  /**
   * First-failure time accumulated before the current interval, as loaded from preferences.
   */
  private static long firstSustainTime = 0L;
  private static long lastFailTime = 0L;
  private static long lastSustainTime = 0L;

  public static void recordBackground()
  {
    SharedPreferences preferences = Global.getContext().getSharedPreferences("WNS_FAIL_FLAG", 0);
    SharedPreferences.Editor editor = preferences.edit();
    // The stored value is the earlier total plus the running time: a total of 60000 with the clock
    // started 30000 ms ago stores 90000.
    if (firstFailTime > 0L)
      editor.putLong("WNS_FIRST_FAIL_SUSTAIN_TIME", firstSustainTime + (System.currentTimeMillis() - firstFailTime));
    if (lastFailTime > 0L)
      editor.putLong("WNS_LAST_FAIL_SYSTEM_TIME", lastSustainTime + (System.currentTimeMillis() - lastFailTime));
    editor.commit();
    // Stopping the clocks keeps time spent in the background out of the totals; the sustain fields
    // hold their values until recordForeground reloads them.
    firstFailTime = 0L;
    lastFailTime = 0L;
    Logger2.debug(TAG, "turnToBackgroudRecord ,fistFailTime:" + firstFailTime + ",lastFailTime:" + lastFailTime + ",lastSustainTime:" + lastSustainTime + ",fistSustainTime:" + firstSustainTime);
  }

  public static void recordFailure()
  {
    SharedPreferences preferences = Global.getContext().getSharedPreferences("WNS_FAIL_FLAG", 0);
    // Reloads the stored first-failure total whenever the in-memory value is 0.
    if (firstSustainTime == 0L)
      firstSustainTime = preferences.getLong("WNS_FIRST_FAIL_SUSTAIN_TIME", 0L);
    // Only a failure with no first-failure total and no running clock starts the first clock;
    // later ones zero the last-failure total in memory and in storage.
    if ((firstSustainTime <= 0L) && (firstFailTime <= 0L))
    {
      firstFailTime = System.currentTimeMillis();
    }
    else
    {
      lastFailTime = System.currentTimeMillis();
      SharedPreferences.Editor editor = preferences.edit();
      editor.putLong("WNS_LAST_FAIL_SYSTEM_TIME", 0L).commit();
      lastSustainTime = 0L;
    }
    Logger2.debug(TAG, "crashRecord ,fistFailTime:" + firstFailTime + ",lastFailTime:" + lastFailTime + ",lastSustainTime:" + lastSustainTime + ",fistSustainTime:" + firstSustainTime);
  }

  public static void recordForeground()
  {
    SharedPreferences preferences = Global.getContext().getSharedPreferences("WNS_FAIL_FLAG", 0);
    firstSustainTime = preferences.getLong("WNS_FIRST_FAIL_SUSTAIN_TIME", 0L);
    lastSustainTime = preferences.getLong("WNS_LAST_FAIL_SYSTEM_TIME", 0L);
    // A clock restarts only for a total already recorded, so a failure state carries across
    // background periods.
    if (firstSustainTime > 0L)
      firstFailTime = System.currentTimeMillis();
    if (lastSustainTime > 0L)
      lastFailTime = System.currentTimeMillis();
    Logger2.debug(TAG, "turnToFrontRecord ,fistFailTime:" + firstFailTime + ",lastFailTime:" + lastFailTime + ",lastSustainTime:" + lastSustainTime + ",fistSustainTime:" + firstSustainTime);
  }

  public static void recordSuccess()
  {
    // Zeroes both stored totals and all four fields, ending any failure tracking.
    SharedPreferences preferences = Global.getContext().getSharedPreferences("WNS_FAIL_FLAG", 0);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putLong("WNS_FIRST_FAIL_SUSTAIN_TIME", 0L);
    editor.putLong("WNS_LAST_FAIL_SYSTEM_TIME", 0L);
    editor.commit();
    firstFailTime = 0L;
    lastFailTime = 0L;
    firstSustainTime = 0L;
    lastSustainTime = 0L;
    Logger2.debug(TAG, "sucessRecord ,fistFailTime:" + firstFailTime + ",lastFailTime:" + lastFailTime + ",lastSustainTime:" + lastSustainTime + ",fistSustainTime:" + firstSustainTime);
  }
}
