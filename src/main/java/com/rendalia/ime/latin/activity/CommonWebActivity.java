/*
 * Shows a full-screen WebView with JavaScript enabled and links opened inside it, loading the URL
 * that getUrl returns. Subclasses override getUrl to show another page.
 */
package com.rendalia.ime.latin.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendalia.ui.activity.BaseActivity;

/** Shows a remote page: for "web_type" 0 (news) the page in "news_url". */
public class CommonWebActivity extends BaseActivity {
  public static final int TYPE_NEWS = 0;
  private WebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    webView = new WebView(this);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient());
    setContentView(webView);
    String url = getUrl();
    if (url != null) {
      webView.loadUrl(url);
    }
  }

  protected String getUrl() {
    // A missing web_type counts as news. Any other type returns null, and nothing is loaded.
    if (getIntent().getIntExtra("web_type", TYPE_NEWS) == TYPE_NEWS) {
      return getIntent().getStringExtra("news_url");
    }
    return null;
  }
}
