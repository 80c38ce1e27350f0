/*
 * Re-checks once a day, in the background, whether the user owns any Play subscription, and writes
 * the result to the "keyboard_vip" flag that the billing page reads. schedule enqueues a single
 * named periodic job. doWork clears the flag when Play services are missing. Otherwise it rebuilds
 * IabHelper and starts its asynchronous setup; on success, that queries owned items, releases the
 * helper and records whether any purchase is a subscription. hasSubscription and iabHelper are
 * shared between doWork, these callbacks and onStopped, and releaseHelper is the one teardown path
 * for all of them.
 */
package com.rendalia.billing;

import android.content.Context;
import android.support.annotation.NonNull;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.FeatureFlags;
import unnamed.IabHelper;
import unnamed.IabResult;
import unnamed.Inventory;
import unnamed.Purchase;

public class BillingWork extends Worker {

    static final Logger log = LoggerFactory.getLogger("BillingWork");

    private Context context;
    /**
     * Holds the result between doWork and the query callback; reset to false at the start of each
     * run.
     */
    private AtomicBoolean hasSubscription = new AtomicBoolean();
    private IabHelper iabHelper;

    public BillingWork(@NonNull Context context, @NonNull WorkerParameters parameters) {
        super(context, parameters);
        this.context = context;
    }

    /** Has the app re-check the subscription in the background once a day. */
    public static void schedule(Context context) {
        // KEEP leaves an existing "BillingWork" schedule in place, so calling this repeatedly does
        // not restart the one-day period.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "BillingWork", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(BillingWork.class, 1, TimeUnit.DAYS).build());
    }

    @NonNull @Override public ListenableWorker.Result doWork() {
        log.debug("doWork");
        // Without Play services the user is treated as not subscribed, and the work still reports
        // success, so the periodic schedule continues.
        if (!isPlayServiceAvailable(context)) {
            FeatureFlags.setBoolean("keyboard_vip", false);
            return ListenableWorker.Result.success();
        }

        hasSubscription.set(false);

        try {
            // Disposes any helper left from a previous run before a new one is created.
            releaseHelper();

            iabHelper = new IabHelper(context, "YOUR_BASE64_PUBLIC_KEY");

            iabHelper.startSetup(new IabHelper.SetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        releaseHelper();
                    } else {
                        if (iabHelper == null) return;

                        try {
                            iabHelper.queryOwnedItemsAsync(new IabHelper.QueryInventoryListener() {
                                @Override
                                public void onQueryInventoryFinished(IabResult result,
                                                                     Inventory inventory) {
                                    // The helper is released before the inventory is read; only
                                    // the Inventory object is used after this point.
                                    releaseHelper();

                                    // On failure or a null inventory the flag is not touched here,
                                    // so it keeps whatever the finally block wrote.
                                    if (result.isFailure() || inventory == null) return;

                                    List<Purchase> allPurchases = inventory.getAllPurchases();
                                    if (allPurchases != null) {
                                        for (int i = 0; i < allPurchases.size(); i++) {
                                            String type = allPurchases.get(i).getItemType();
                                            if ("subs".equals(type)) {
                                                hasSubscription.set(true);
                                                break;
                                            }
                                        }
                                    }

                                    // Can run after doWork has returned and overwrite the value
                                    // written in the finally block.
                                    FeatureFlags.setBoolean("keyboard_vip", hasSubscription.get());
                                }
                            });
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            releaseHelper();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            releaseHelper();
        } finally {
            FeatureFlags.setBoolean("keyboard_vip", hasSubscription.get());
        }

        return ListenableWorker.Result.success();
    }

    /**
     * Called when WorkManager stops the work, so a pending helper is disposed.
     */
    @Override public void onStopped() {
        super.onStopped();
        releaseHelper();
    }

    private void releaseHelper() {
        // Safe to call repeatedly: after the first call the field is null and later calls do
        // nothing.
        if (iabHelper != null) {
            iabHelper.release();
            iabHelper.dispose();
            iabHelper = null;
        }
    }

    private boolean isPlayServiceAvailable(Context context) {
        int resultCode = GoogleApiAvailability.getInstance()
                                              .isGooglePlayServicesAvailable(context);
        return resultCode == ConnectionResult.SUCCESS;
    }
}
