package com.rendalia.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.rendalia.ime.latin.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.Analytics;
import unnamed.CoinBroadcaster;
import unnamed.ConfigLoader;
import unnamed.FeatureFlags;
import unnamed.IabHelper;
import unnamed.IabResult;
import unnamed.Inventory;
import unnamed.NetworkChecker;
import unnamed.Purchase;
import unnamed.StringUtils;
import unnamed.ToastUtil;

public class BillingActivity extends Activity implements IabBroadcastReceiver.Listener {

    static final Logger log = LoggerFactory.getLogger("BillingActivity");

    /**
     * Passed to CoinBroadcaster when a purchase succeeds.
     */
    private static Handler handler = new Handler();
    /**
     * These start empty and are replaced by the config callback, which runs before initBilling and
     * therefore before any loadPage call.
     */
    private String queryParams = "";
    private String defaultUrl = "";
    private String vipUrl = "";

    private IabHelper iabHelper;
    private IabBroadcastReceiver broadcastReceiver;
    private ProgressWheel progressWheel;
    private WebSettings webSettings;
    private WebView webView;
    private ConfigLoader configLoader;
    private String fromPage;
    private SwipeRefreshLayout swipeRefresh;

    ///////////

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);

        webView = findViewById(R.id.subscription_vip);
        progressWheel = findViewById(R.id.progress_wheel);
        swipeRefresh = findViewById(R.id.layout_refresh);

        initWebView();

        // 接收消息
        fromPage = getIntent().getStringExtra("from_page");

        configLoader = new ConfigLoader();
        configLoader.init(this);
        configLoader.fetch(new ConfigLoader.ConfigCallback() {
            @Override public void onConfigLoaded(String billingQuery, String normalPageUrl, String vipPageUrl) {
                // 可能已经销毁, 此时 webView 为 null
                if (webView == null) return;

                // Stored before initBilling because loadPage reads defaultUrl and vipUrl, and
                // QueryBridge serves queryParams to the page.
                queryParams = billingQuery;
                defaultUrl = normalPageUrl;
                vipUrl = vipPageUrl;

                initBilling();
            }
        });
    }

    //////////////

    @SuppressLint("SetJavaScriptEnabled") private void initWebView() {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        //设置支持viewport 将页面进行缩放
        webSettings.setUseWideViewPort(true);
        //缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);

        // When offline, cached content is served even if stale, so a previously loaded page can
        // still appear.
        if (NetworkChecker.isNetworkConnected(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressWheel != null) progressWheel.setVisibility(View.VISIBLE);
            }

            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressWheel != null) progressWheel.setVisibility(View.GONE);
                if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
                Analytics.trackPageLoaded(fromPage);
            }

            @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                String url;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                } else {
                    url = request.toString();
                }
                return handleUrl(view, url);
            }

            // This String form of the callback routes to the same handleUrl, so both callback
            // forms behave alike.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(view, url);
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 100) {
                    if (progressWheel != null) progressWheel.setVisibility(View.GONE);
                    if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // Connectivity is checked again on every pull-to-refresh, so the cache mode
                // matches the current network before reload.
                if (NetworkChecker.isNetworkConnected(BillingActivity.this)) {
                    if (webSettings != null) webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                } else {
                    if (webSettings != null)
                        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
                if (webView != null) {
                    webView.reload();
                }
            }
        });

        // The page reaches QueryBridge as window.android, e.g. android.queryJson().
        webView.addJavascriptInterface(new QueryBridge(), "android");
    }

    //////////

    private boolean handleUrl(WebView view, String url) {
        // js://vip/subscribe?productID=<id>

        Uri uri = Uri.parse(url);
        String schema = uri.getScheme();
        String host = uri.getAuthority();
        String path = uri.getPath();
        String productId = uri.getQueryParameter("productID");
        String closeFlag = uri.getQueryParameter("tag");
        String clickType = uri.getQueryParameter("flag");

        boolean stay = false;
        if (StringUtils.equals(schema, "js") && StringUtils.equals(host, "vip")) {

            if (fromPage.equals("app first start")) {
                if (StringUtils.equals(path, "/close")) {
                    if (StringUtils.equals(closeFlag, "true")) {
                        Analytics.trackCloseClick(fromPage);
                        // Result code 108 is the same one the back key sets, so the caller sees
                        // closing and backing out alike. The close only happens when tag=true.
                        setResult(108);
                        finish();
                    }
                } else if (StringUtils.equals(path, "/dialog")) {
                    // /dialog only records two analytics events; nothing is shown natively.
                    Analytics.trackDialogClick(fromPage);
                    Analytics.trackDialogShown(fromPage);
                } else if (StringUtils.equals(path, "/subscribe") &&
                        !StringUtils.isNullOrEmpty(productId)) {
                    //通过flag来标识是否是点击对话框中的订阅
                    if (StringUtils.equals(clickType, "true")) {
                        Analytics.trackSubscribeClick("CloseDialogue");
                        subscribe(productId, "CloseDialogue");
                    } else {
                        Analytics.trackSubscribeStart("app first start");
                        subscribe(productId, "app first start");
                    }
                }
            } else { // 除了 app first start
                // Other entry pages handle only /close and /subscribe, and the source passed on is
                // fromPage itself.
                if (StringUtils.equals(path, "/close")) {
                    if (StringUtils.equals(closeFlag, "true")) {
                        Analytics.trackCloseClick(fromPage);
                        setResult(108);
                        finish();
                    }
                } else if (StringUtils.equals(path, "/subscribe") &&
                        !StringUtils.isNullOrEmpty(productId)) {
                    Analytics.trackSubscribeStart(fromPage);
                    subscribe(productId, fromPage);
                }
            }

            stay = true;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.loadUrl(url);
            } else {
                view.loadUrl(url);
            }
            // The page is loaded here, so the WebView does not load it a second time.
            stay = true;
        }

        // 是否继续执行 WebViewClient 下面的逻辑, 即拦截不交给系统处理
        return stay;
    }

    //////////////


    private void initBilling() {
        try {
            // Even on this early return, the finally at the end still calls loadPage, so the page
            // loads from the stored flag without billing.
            if (!isPlayServiceAvailable(this)) {
                ToastUtil.makeText(this, "Please update your Google Service!", Toast.LENGTH_SHORT)
                         .show();
                return;
            }
            iabHelper = new IabHelper(this, "YOUR_BASE64_PUBLIC_KEY");

            // debug logging off
            iabHelper.setDebugLogging(false);

            // Start setup; the listener is called once setup completes.
            try {
                iabHelper.startSetup(new IabHelper.SetupFinishedListener() {
                    @Override
                    public void onIabSetupFinished(IabResult result) {
                        log.debug("Setup finished.");

                        // If setup fails, or onDestroy has already nulled the helper, no receiver
                        // is registered and no query starts. The outer finally blocks have already
                        // loaded the page.
                        if (!result.isSuccess() || iabHelper == null) return;

                        log.debug("Setup successful. Querying inventory.");

                        // Register for broadcasts about updated purchases.
                        broadcastReceiver = new IabBroadcastReceiver(BillingActivity.this);
                        IntentFilter broadcastFilter = new IntentFilter(IabBroadcastReceiver.ACTION);
                        registerReceiver(broadcastReceiver, broadcastFilter);
                        try {
                            // get all purchases
                            iabHelper.queryInventoryAsync(purchaseListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Loads the page at once; when the inventory query finishes,
                            // purchaseListener updates the flag and loads it again.
                            loadPage();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // loadPage runs from every finally block here, so the page appears whether setup
                // fails, throws or succeeds.
                loadPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            loadPage();
        }
    }

    ////////////


    public void subscribe(String productId, String fromPage) {
        log.debug("click subscription");

        boolean playServiceAvailable = isPlayServiceAvailable(this);
        if (!playServiceAvailable) {
            // Failure analytics use the activity's own fromPage, while the purchase flow gets the
            // source passed in, which may be "CloseDialogue".
            Analytics.trackPurchaseFailed(this.fromPage, "GooglePlayServiceUnavailable");
            ToastUtil.makeText(this, "Please update your Google Service!", Toast.LENGTH_SHORT)
                     .show();
            return;
        }

        // Request code 104 goes with the purchase intent; the result comes back through
        // onActivityResult to the helper.
        launchPurchase(productId, 104, fromPage);
    }

    private void launchPurchase(final String productId, final int requestCode, final String page) {

        // The helper is null before the config callback runs, when the Play services check
        // returned early, and after onDestroy.
        if (iabHelper == null) {
            Analytics.trackPurchaseFailed(page, "GooglePlayServiceException");
            return;
        }

        try {
            iabHelper.launchPurchaseFlow(this, productId, requestCode,
                                         new IabHelper.PurchaseFinishedListener() {
                                             @Override
                                             public void onIabPurchaseFinished(
                                                     IabResult result,
                                                     Purchase info) {
                                                 log.debug("google pay result " + result +
                                                                   " info = " + info);
                                                 if (result != null && result.isFailure()) {
                                                     // Response 1 is the Play billing user-canceled code;
                                                     // any other failure is tracked as "Other".
                                                     if (result.getResponse() == 1) {
                                                         Analytics.trackPurchaseFailed(page,
                                                                                       "UserCanceled");
                                                     } else {
                                                         Analytics.trackPurchaseFailed(page,
                                                                                       "Other");
                                                     }
                                                     return;
                                                 }

                                                 if (info != null) {
                                                     // Success needs the purchased SKU to match the one
                                                     // requested. Then the VIP flag is set, the VIP page
                                                     // loads, and a "subscription_success" broadcast goes
                                                     // out.
                                                     if (StringUtils
                                                             .equals(info.getSku(), productId)) {
                                                         // updating is ok
                                                         FeatureFlags
                                                                 .setBoolean("keyboard_vip",
                                                                             true);
                                                         webView.loadUrl(vipUrl);

                                                         Analytics.trackPurchaseSuccess(page);
                                                         CoinBroadcaster.sendBroadcast(
                                                                 BillingActivity.this, handler,
                                                                 null,
                                                                 "subscription_success");
                                                     } else {
                                                         Analytics.trackPurchaseFailed(page,
                                                                                       "Other");
                                                     }
                                                 } else {
                                                     Analytics.trackPurchaseFailed(page, "Other");
                                                 }
                                             }
                                         });
        } catch (Exception e) {
            e.printStackTrace();
            log.debug("initSubscription failed: " + e);
            Analytics.trackPurchaseFailed(page, "GooglePlayServiceException");
            ToastUtil.makeText(this, "Please check your Google Service!", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    ////////////// IabBroadcastReceiver.Listener


    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryListener purchaseListener = new IabHelper.QueryInventoryListener() {
        // Runs after inventory queries from setup and from onBroadcast.
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Have we been disposed of in the meantime? If so, quit.
            if (iabHelper == null || (result != null && result.isFailure())) return;

            if (inventory != null) {
                boolean isSubscriber = false;
                List<Purchase> all = inventory.getAllPurchases();
                if (all != null) {
                    for (int i = 0; i < all.size(); i++) {
                        String type = all.get(i).getItemType();
                        // One purchase of type "subs" is enough to count as a subscriber; in-app
                        // items are ignored.
                        if ("subs".equals(type)) {
                            isSubscriber = true;
                            break;
                        }
                    }
                }
                // Written only when an inventory came back, so a null inventory keeps the previous
                // flag; loadPage still runs either way.
                FeatureFlags.setBoolean("keyboard_vip", isSubscriber);
            }

            loadPage();
        }
    };

    /**
     * IabBroadcastReceiver calls this on PURCHASES_UPDATED, which is only registered after setup
     * succeeded.
     */
    @Override public void onBroadcast() {
        log.debug("Received broadcast notification. Querying inventory.");

        try {
            // Any exception is caught, including when a query is already running or the helper was
            // disposed.
            iabHelper.queryInventoryAsync(purchaseListener);
        } catch (Exception e) {
            e.printStackTrace();
            log.debug("Error querying inventory. Another async operation in progress.");
        }
    }

    /////////

    @Override protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Loads a blank page and detaches the view from its parent before destroy(). Nulling
            // webView makes a late config callback return early.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        if (iabHelper != null) {
            iabHelper.release();
            iabHelper.dispose();
            iabHelper = null;
        }

        // Cancels a config fetch still in flight.
        if (configLoader != null) configLoader.cancel();
    }

    /////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        log.debug("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (iabHelper != null) {
            // Pass on the activity result to the helper for handling
            if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled by the helper, so use the default handling
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    //////////// google play service

    /**
     * Returns true if the service is available. False otherwise.
     */
    private boolean isPlayServiceAvailable(Context context) {
        int resultCode = GoogleApiAvailability.getInstance()
                                              .isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS, including ones needing an update, counts as unavailable.
        if (resultCode == ConnectionResult.SUCCESS) {
            log.debug("GooglePlayServicesUtil service is available.");
            return true;
        } else {
            log.debug("GooglePlayServicesUtil service is NOT available.");
            return false;
        }
    }

    public boolean isVipUser() {
        return FeatureFlags.getBoolean("keyboard_vip");
    }

    /**
     * Needs a non-null webView. The URL comes from the persisted "keyboard_vip" flag and the
     * config values stored in onCreate's callback.
     */
    public void loadPage() {
        if (isVipUser()) {
            webView.loadUrl(vipUrl);
        } else {
            webView.loadUrl(defaultUrl);
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean stay;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(108);
            finish();
            stay = false;
        } else {
            stay = super.onKeyDown(keyCode, event);
        }
        return stay;
    }

    /////////////

    public class QueryBridge {
        @JavascriptInterface
        public String queryJson() {
            // Called by page JavaScript on a WebView background thread; returns "" rather than
            // null.
            return queryParams == null ? "" : queryParams;
        }
    }

}
