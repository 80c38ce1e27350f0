/*
 * Builds a tab strip over a two-page ViewPager in code and fills it through subclass hooks, called
 * in a fixed order. initView sets both page views, initTabs sets the titles, the adapter is
 * attached, then loadData runs. Changing pages by swipe or tab updates currentTab and runs the
 * hook for the tab shown; loadTab does the same without animation. The adapter hands out the same
 * two views every time and reports every position as changed, so notifyDataSetChanged re-adds
 * them.
 */
package com.rendalia.ime.latin.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A fragment that shows two views as two tabs. Subclasses build the views in initView and set the
 * titles in initTabs; onClassicTabShown runs when the first tab is shown, onSimpleTabShown when
 * the second is.
 */
public abstract class SubBaseFragment<A extends View, B extends View> extends Fragment {
  /**
   * Both views must be set before the adapter is attached, as instantiateItem adds them to the
   * pager directly.
   */
  protected A classicRecyclerView;
  protected B simpleRecyclerView;
  protected View rootView;
  protected Context context;
  protected int currentTab;
  protected final PageHelper pageHelper = new PageHelper();
  private final int[] tabTitles = new int[2];
  private ViewPager viewPager;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LinearLayout root = new LinearLayout(getActivity());
    root.setOrientation(LinearLayout.VERTICAL);
    TabLayout tabLayout = new TabLayout(getActivity());
    root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    viewPager = new ViewPager(getActivity());
    root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    rootView = root;

    // initView has to run before setAdapter, since the adapter's pages are classicRecyclerView and
    // simpleRecyclerView.
    initView(inflater);
    initTabs();
    viewPager.setAdapter(pageHelper);
    tabLayout.setupWithViewPager(viewPager);
    loadData();
    // The page shown when the view is created gets no hook from this listener; loadTab runs the
    // hook directly.
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        currentTab = position;
        showTab(position);
      }
    });
    return rootView;
  }

  /** Shows the tab without a page animation and runs its hook. */
  protected void loadTab(int tab) {
    currentTab = tab;
    // The hook is called directly so it also runs when tab is already the current page, where
    // ViewPager reports no page change.
    viewPager.setCurrentItem(tab, false);
    showTab(tab);
  }

  protected void switchTab(int tab) {
    viewPager.setCurrentItem(tab);
  }

  protected void setTabTitles(int classicTitle, int simpleTitle) {
    tabTitles[0] = classicTitle;
    tabTitles[1] = simpleTitle;
    // Refreshes the adapter so the tab strip picks up the new titles.
    pageHelper.notifyDataSetChanged();
  }

  private void showTab(int tab) {
    // Any tab other than 0 counts as the second one.
    if (tab == 0) {
      onClassicTabShown();
    } else {
      onSimpleTabShown();
    }
  }

  protected abstract void loadData();

  protected abstract void initView(LayoutInflater inflater);

  protected abstract void initTabs();

  protected abstract void onClassicTabShown();

  protected abstract void onSimpleTabShown();

  /** The two tab pages. */
  public class PageHelper extends PagerAdapter {
    /** Puts both views back in the pager. */
    public void resetPages() {
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes the pager destroy and re-create both pages on every
      // notifyDataSetChanged. This is how resetPages and setTabTitles put the views back.
      return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      View page = position == 0 ? classicRecyclerView : simpleRecyclerView;
      // A view can have only one parent, so it is detached from any earlier container before being
      // added again.
      if (page.getParent() != null) {
        ((ViewGroup) page.getParent()).removeView(page);
      }
      container.addView(page);
      return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // A title still at 0 gives null rather than a lookup of resource 0.
      return tabTitles[position] == 0 ? null : getString(tabTitles[position]);
    }
  }
}
