/*
 * Checks that TurntableProbability's daily limits on ad prizes are read from, and counted in, its
 * shared preferences. Preset counts and a stored timestamp decide whether ad results may still be
 * drawn, and very large ad weights let the test expect an ad whenever one is allowed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TurntableProbabilityTest {

  @Test
  public void adPrizesLeaveTheDrawOverTheirDailyCapUntilTheNextDay() {
    SharedPreferences prefs = RuntimeEnvironment.getApplication()
        .getSharedPreferences("sp_name_turntable_probability", Context.MODE_PRIVATE);
    // Long.MAX_VALUE keeps the stored day current. With rewards at 81, only the interstitial at 80
    // is still drawable, so the first draw must be the interstitial.
    prefs.edit().putInt("reward_video_count", 81).putInt("interstitial_ad_count", 80)
        .putLong("sp_timestamp", Long.MAX_VALUE).commit();
    TurntableProbability draw = new TurntableProbability(RuntimeEnvironment.getApplication());
    draw.setRewardVideoWeight(1000000);
    draw.setInterstitialWeight(1000000);
    // at the cap an ad prize can still be drawn; the draw itself counts
    assertEquals(TurntableProbability.RESULT_INTERSTITIAL_AD, draw.pickResult());
    assertEquals(81, prefs.getInt("interstitial_ad_count", 0));
    // That draw raised interstitials to 81, so neither ad prize can come out now.
    int result = draw.pickResult();
    assertTrue(result != TurntableProbability.RESULT_INTERSTITIAL_AD
        && result != TurntableProbability.RESULT_REWARD_VIDEO);

    // a new day clears both counts
    prefs.edit().putLong("sp_timestamp", 1).commit();
    result = draw.pickResult();
    assertTrue(result == TurntableProbability.RESULT_INTERSTITIAL_AD
        || result == TurntableProbability.RESULT_REWARD_VIDEO);
    assertEquals(1, prefs.getInt("interstitial_ad_count", 0) + prefs.getInt("reward_video_count", 0));
  }
}
