/*
 * Connects an ad web page to native code. The page calls the @JavascriptInterface methods, and
 * each call is logged. Calls about ad availability, display type and size post their work to a
 * main-looper Handler, so the AdListener and the WebView layout are only touched on the UI thread.
 * The static onProcessUrl separately opens URLs from two ad types in an outside viewer app.
 */
package com.rendalia.ad.sdk.av;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.rendalia.util.Unobfuscatable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.ScreenUtil;

/**
 * This class represents the {@link android.webkit.JavascriptInterface} exposed
 * to the ad web page shown in a webview.
 */
public class AvJavascriptInterface implements Unobfuscatable
{
    static final Logger log = LoggerFactory.getLogger("AvJavascriptInterface");
    public static final int AD_APX_BANNER = 100;
    public static final int AD_INMOBI_BANNER = 200;
    public static final int AD_INMOBI_FULLSCREEN = 201;
    public static final int AD_MMEDIA_BANNER = 300;
    public static final int AD_SMAATO_BANNER = 400;
    
    /**
     * Tied to the main looper because WebView runs JavaScript interface methods on a background
     * thread, and view and listener work must happen on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    private AdListener mAdListener;
    private WebView mWebView;

    public static abstract class AdListener
    {
        public abstract void onAdAvailable();
        public abstract void onDisplayType(int type);
        public abstract void onNoAd(String reason);
    }

    public AvJavascriptInterface() {
		
	}
    
    public AvJavascriptInterface(WebView webView) {
		mWebView = webView;
	}
    
    public AvJavascriptInterface(WebView webView, AdListener adListener) {
        mWebView = webView;
        mAdListener = adListener;
    }

    @JavascriptInterface
    public void clickOnAndroidForClose() {
        log.info("clickOnAndroidForClose");
    }

    @JavascriptInterface
    public void clickOnAndroidForJump(String url) {
        log.info("clickOnAndroidForJump");
    }

    /**
     * Called from the web page with the number of ads; notifies the listener
     * on the main thread whether an ad is available or not.
     */
    @JavascriptInterface
    public void clickOnAndroidForNoAds(final int adCount) {
        log.info("clickOnAndroidForNoAds:" + adCount);
		// A count of zero or less reports onNoAd with the fixed reason "no ad"; any positive count
		// reports onAdAvailable. Exceptions thrown by the listener are swallowed here.
		mHandler.post(new Runnable( ) {
			@Override
			public void run( ) {
		        if (adCount <= 0) {
		        	try {
		        		 if (mAdListener != null)mAdListener.onNoAd("no ad");
		        	}catch (Exception e) {}
		        }else {
		        	try {
		        		if (mAdListener != null)mAdListener.onAdAvailable();
		        	}catch (Exception e) {}
		        }
			}
		});
       
    }
    @JavascriptInterface
    public void clickOnAndroidGetAdDisplayType(final int type) {
        log.info("clickOnAndroidGetAdDisplayType:" + type);
        mHandler.post(new Runnable( ) {
			@Override
			public void run( ) {
		    	try {
		    		if (mAdListener != null)mAdListener.onDisplayType(type);
		    	} catch (Exception e) {}
		    }
        });
    }
    @JavascriptInterface
    public void clickOnAndroidGetLayoutParams(final int width, final int height) {
        log.info("clickOnAndroidGetLayoutParams:" + width + "," + height);
        try {
        	 mHandler.post(new Runnable( ) {
        		@Override
        		public void run( ) {
        			 // Needs the WebView passed to a constructor. The outer try only wraps post(),
        			 // so anything thrown here happens later on the main thread.
        			 ViewGroup.LayoutParams para = mWebView.getLayoutParams();
        	         int adWidth;
        	         int adHeight;
        	         // Sizes 1000x1000 and 320x480 fill the parent. Any other size becomes a
        	         // full-width strip of height screenWidth*50/320+2; a 1080-pixel screen gives
        	         // 54000/320 = 168 by integer division, plus 2, so 170.
        	         if (width == 1000 && height == 1000) {
        	             adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        	             adHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        	         }else if (width == 320 && height == 480) {
        	             adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        	             adHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        	         }else {
        	             adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        	             adHeight = (ScreenUtil.getScreenWidth(mWebView.getContext()) * 50 / 320) + 2;
        	         }
        	         para.width = adWidth;
        	         para.height = adHeight;
        	         // The same LayoutParams object is changed and set again, so the WebView
        	         // requests a new layout.
        	         mWebView.setLayoutParams(para);
        		}
        	});
        	
        } catch (Exception e) { 
        	e.printStackTrace();
        }
    }

    /**
     * Used to process URL actions in ads that come from third party ad sdk's
     *
     * @param url the url to be processed
     * @return true if urL is from third party sdk and has been processed, false otherwise
     */
    public static boolean onProcessUrl(final Context ctx, final int type, final String url) {
        boolean ret = false;
        // Only AD_MMEDIA_BANNER (300) and AD_SMAATO_BANNER (400) are handled; every other type
        // returns false and opens nothing.
        if (type == AD_MMEDIA_BANNER) {
            ret = true;
        } else if (type == AD_SMAATO_BANNER) {
            ret = true;
        }
        
        if (ret) {
            log.info("onProcessUrl:" + type + " url:" + url);
            // try to start intent
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK lets ctx be a non-Activity context. A failed start is swallowed, so
                // true is still returned when no app can open the URL.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            } catch (Exception e) {
            }
        }
        return ret;
    }
}
