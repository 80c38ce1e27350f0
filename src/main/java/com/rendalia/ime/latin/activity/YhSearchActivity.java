package com.rendalia.ime.latin.activity;

/** The search screen: the remote search page. */
public class YhSearchActivity extends CommonWebActivity {
  static final String SEARCH_URL = "https://search.yahoo.com/";

  @Override
  protected String getUrl() {
    return SEARCH_URL;
  }
}
