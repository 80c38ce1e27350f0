package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the Google Play in-app billing helper: there is no Play store here, so it answers
 * unpaid. Setup succeeds, a query finds no purchase and a purchase flow fails. Only a test's own
 * call to {@link #holdSubscription} makes it hold a subscription. Callbacks run synchronously.
 */
public class IabHelper {

  static final Logger log = LoggerFactory.getLogger("IabHelper");

  public static final int BILLING_RESPONSE_RESULT_OK = 0;
  public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
  public static final String ITEM_TYPE_SUBS = "subs";

  /** The subscription that the user holds, or null. Set only by tests. */
  private static String heldSku;

  private boolean debugLog;
  private boolean disposed;

  public interface SetupFinishedListener {
    void onIabSetupFinished(IabResult result);
  }

  public interface QueryInventoryListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
  }

  public interface PurchaseFinishedListener {
    void onIabPurchaseFinished(IabResult result, Purchase info);
  }

  /** The public key would verify the store's signatures; the stand-in has none to verify. */
  public IabHelper(Context context, String base64PublicKey) {
  }

  /** For tests: the user holds a subscription to {@code sku} (null: none). */
  public static void holdSubscription(String sku) {
    heldSku = sku;
  }

  public void setDebugLogging(boolean enable) {
    debugLog = enable;
  }

  public void startSetup(SetupFinishedListener listener) {
    checkNotDisposed();
    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
  }

  public void queryInventoryAsync(QueryInventoryListener listener) {
    checkNotDisposed();
    Inventory inventory = new Inventory();
    if (heldSku != null) inventory.addPurchase(new Purchase(ITEM_TYPE_SUBS, heldSku));
    listener.onQueryInventoryFinished(
        new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
  }

  public void queryOwnedItemsAsync(QueryInventoryListener listener) {
    queryInventoryAsync(listener);
  }

  public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                 PurchaseFinishedListener listener) {
    checkNotDisposed();
    if (debugLog) log.debug("launchPurchaseFlow " + sku + " request " + requestCode);
    if (sku != null && sku.equals(heldSku)) {
      listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                                     new Purchase(ITEM_TYPE_SUBS, sku));
    } else {
      listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                                                   "Billing unavailable"), null);
    }
  }

  /** The flow above never starts the store's activity, so no result is ours. */
  public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    return false;
  }

  public void release() {
    dispose();
  }

  public void dispose() {
    disposed = true;
  }

  private void checkNotDisposed() {
    if (disposed) throw new IllegalStateException("IabHelper was disposed of.");
  }
}
