/*
 * Tests the background billing re-check. The app must schedule a single unique BillingWork, and
 * running the worker must set keyboard_vip from the owned subscription, turning it off whenever
 * Play services is unavailable.
 */
package com.rendalia.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.Data;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.FeatureFlags;
import unnamed.IabHelper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class BillingWorkTest {

  @After public void tearDown() {
    IabHelper.holdSubscription(null);
    PlayServicesShadow.available = false;
  }

  /**
   * Runs the worker synchronously, with a random id and empty input data, then reads the flag it
   * leaves behind.
   */
  private boolean recheck() {
    Application app = RuntimeEnvironment.getApplication();
    new BillingWork(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
        Collections.<String>emptyList(), null, 0, null, null, null, null, null)).doWork();
    return FeatureFlags.getBoolean("keyboard_vip");
  }

  @Test public void backgroundRecheckSetsVipFromOwnedSubscriptions() throws Exception {
    // the app schedules the re-check
    assertEquals(1, WorkManager.getInstance(RuntimeEnvironment.getApplication())
        .getWorkInfosForUniqueWork("BillingWork").get().size());
    IabHelper.holdSubscription("vip_month");
    FeatureFlags.setBoolean("keyboard_vip", true);
    // VIP was switched on just before, so false here shows the worker clears it when Play services
    // is missing, despite the held subscription.
    assertFalse(recheck()); // no Play services: off
    PlayServicesShadow.available = true;
    assertTrue(recheck());
    // Dropping the held subscription must turn VIP off again on the next run.
    IabHelper.holdSubscription(null);
    assertFalse(recheck());
  }
}
