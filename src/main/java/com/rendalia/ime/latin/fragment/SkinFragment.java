/*
 * Shows keyboard skins in two tabs, classic (SkinRecord) and simple (SkinInfo), each a two-column
 * RecyclerView grid whose inner adapter mixes skin rows with ad rows, pull-config rows, filler
 * rows and a bottom ad row, using slot-to-type and slot-to-data maps. One broadcast receiver,
 * registered in onCreate and removed in onDestroy, turns catalogue, download and subscription
 * actions into either an update of a single visible row or a rebuild of both adapters through
 * refreshAdapters. Arguments with gift, guide and pushed skins make the simple grid scroll, and
 * sometimes select, once it has laid out. The simple tab's make row starts a chain of pick or
 * capture, then crop, then adjust, carried through onActivityResult by pickedUri, cropOutputFile
 * and pendingCropType; other request codes go to SkinUnlockHelper.
 */
package com.rendalia.ime.latin.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalia.ime.MainApp;
import com.rendalia.ime.latin.R;
import com.rendalia.ime.latin.activity.ImgFontAdjustActivity;
import com.rendalia.ime.latin.imgcrop.CropImageActivity;
import com.rendalia.ime.latin.model.RecordDownloadStatus;
import com.rendalia.ui.widget.EmptyLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AdClickManager;
import unnamed.AppConfigHolder;
import unnamed.BaseSkinAdapter;
import unnamed.CoinBroadcaster;
import unnamed.SkinManager;
import unnamed.CollectionHelper;
import unnamed.ConfirmDialog;
import unnamed.DeviceInfo;
import unnamed.EmptyStateHelper;
import unnamed.FeatureFlags;
import unnamed.ImageCaptureUtil;
import unnamed.ImageLoader;
import unnamed.KeyboardMetrics;
import unnamed.InnerAdManager;
import unnamed.InstallTimeUtil;
import unnamed.NetworkChecker;
import unnamed.PageStatUtil;
import unnamed.PermissionHelper;
import unnamed.PermissionManager;
import unnamed.RuntimePermissions;
import unnamed.PullItem;
import unnamed.ScreenUtil;
import unnamed.SkinActionListener;
import unnamed.SkinInfo;
import unnamed.SkinRecord;
import unnamed.SkinUnlockHelper;
import unnamed.StickerUtil;
import unnamed.StringUtils;
import unnamed.WrapperInterstitialAd;
import unnamed.WrapperNativeAd;
import unnamed.Analytics;

/**
 * The two type arguments are the view types of the two tabs. classicRecyclerView,
 * simpleRecyclerView, pageHelper, currentTab, rootView and context are used below without being
 * declared in this class, so they come from SubBaseFragment. Tab index 0 is the classic grid and
 * index 1 is the simple grid, which matches the switch statements on currentTab.
 */
public class SkinFragment extends SubBaseFragment<RecyclerView, RecyclerView> {

  private static final Logger LOG = LoggerFactory.getLogger("SkinFragment");
  private static final String BUNDLE_NEED_SHOW = "need_show_red";
  private static final String BUNDLE_REFRESH = "need_refresh";
  /**
   * TAB_HOT is the source label that classic rows pass to analytics, applySkin and confirmDelete.
   */
  public static final String TAB_HOT = "hot";
  public static final String TAB_NEW = "new";
  /**
   * Download kinds passed along with a skin id to ScreenUtil.findViewHolder. Broadcasts without
   * EXTERNAL in their action use TYPE_DOWN_SKIN, and the EXTERNAL ones use TYPE_DOWN_EXTERNAL.
   */
  public static final int TYPE_DOWN_SKIN = 0;
  public static final int TYPE_DOWN_EXTERNAL = 1;
  /**
   * Preference key that the classic bindItem sets on the first bind with non-null data. While it
   * stays true, the first-show timing event is not logged again.
   */
  private static final String FIRST_ENTER = "first_skin_enter";
  private static final int MSG_REFRESH = 0;


  /**
   * Request codes for the image chain. onActivityResult handles only these three itself and hands
   * every other code to skinUnlockHelper.handleActivityResult, so any new code here must not
   * overlap the codes that helper starts.
   */
  private static final int REQUEST_CODE_PICK_IMAGE = 0x100;
  private static final int REQUEST_CODE_CROP_IMAGE = 0x101;
  private static final int REQUEST_CODE_TAKE_PHOTO = 0x102;


  // UI related
  private boolean firstResume = true;
  /**
   * Set in each onResume. The classic bindItem subtracts it from the current time to get the
   * milliseconds from resume until the first bound row.
   */
  private long resumeTime = 0;
  /**
   * First visible adapter position and its top offset in pixels for each grid. The scroll
   * listeners and refreshAdapters(true) save them, and they are restored after a rebuild. Both
   * default to 0, so a restore before any save goes to position 0 with offset 0.
   */
  private int classicScrollPosition, simpleScrollPosition;
  private int classicScrollOffset, simpleScrollOffset;

  /**
   * Created in onCreate with this fragment and mode 0. It backs every unlock dialog in both
   * adapters and receives the activity results this class does not handle.
   */
  private SkinUnlockHelper skinUnlockHelper;

  /**
   * Map read from SkinManager when the fragment is constructed. Classic rows count a skin as
   * downloaded only when its entry is Boolean.TRUE, and a non-empty map makes initView and the
   * tab-show hooks call refreshAdapters(false).
   */
  private Map<String, Boolean> downloadStates = SkinManager.getInstance().getDownloadStates();

  private ClassicSkinAdapter classicAdapter;
  private SimpleSkinAdapter simpleAdapter;

  /**
   * Simple skins picked by the indexes in tripleRewardIds. The simple download button selects a
   * skin in this list directly, without an unlock. refreshAdapters appends to it on every call and
   * nothing here clears it, so it can hold repeats; only contains is ever asked of it.
   */
  private ArrayList<SkinInfo> tripleRewardSkins = new ArrayList<>();

  /**
   * Indexes into the simple skin list, read from arguments under "triple_reward_fragment_list_id".
   * The value is null when the key is absent.
   */
  private ArrayList<Integer> tripleRewardIds;

  /**
   * Source id passed to show events and unlock dialogs. Like the guide fields below, it is read
   * from the argument bundle in updateConfig.
   */
  private String fromId;
  private String guideValue;
  private String guideAction;
  /**
   * Gift skin id. The simple download button tests it with StringUtils.containsId, and
   * scrollToGuideSkin looks it up with getSkinById and prefers it over guideSkinId.
   */
  private String giftId;
  private String guideSkinId;
  /**
   * Image that the chain works on. A gallery pick or a capture sets it, cropImage reads it, and a
   * successful crop passes it on as the data of the adjust activity.
   */
  private Uri pickedUri;
  /**
   * Destination of the crop, set by cropImage just before the crop activity starts. The crop
   * result reads it to pass "filePath" on, and a null value means the adjust step is skipped.
   */
  private File cropOutputFile = null;
  /**
   * Source of the current chain. The make-row click sets 1 for the gallery and 0 for the camera,
   * and a crop that ends without a result reopens that same source.
   */
  private int pendingCropType;
  /**
   * Target file for camera captures. Its name holds the creation time in milliseconds, and its Uri
   * is used when a capture result brings back no data Uri.
   */
  private File tempPhotoFile;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Built once per fragment instance, so every later capture in this instance writes to the same
    // path.
    tempPhotoFile = new File("/sdcard/", "tmp_pic_" + System.currentTimeMillis()+".jpg");

    // Every action this receiver handles is added here; an action missing from the filter never
    // reaches onReceive.
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.rendalia.latin.ime.tap.SKIN_UPDATE");
    filter.addAction("com.rendalia.latin.ime.tap.ACTION_SKIN_DOWNLOAD_START");
    filter.addAction("com.rendalia.latin.ime.tap.ACTION_SKIN_DOWNLOAD_PROGRESS");
    filter.addAction("com.rendalia.latin.ime.tap.ACTION_SKIN_DOWNLOAD_FAILED");
    filter.addAction("com.rendalia.latin.ime.tap.ACTION_SKIN_DOWNLOAD_SUCCESS");
    filter.addAction("com.rendalia.latin.ime.tap.SKIN_REMOVED");
    filter.addAction("com.rendalia.latin.ime.tap.SKIN_CHANGED");
    filter.addAction("com.rendalia.latin.ime.tap.EXTERNAL_SKIN_REMOVED");
    filter.addAction("com.rendalia.latin.ime.tap.EXTERNAL_SKIN_UPDATE");
    filter.addAction("com.rendalia.latin.ime.tap.ACTION_EXTERNAL_SKIN_DOWNLOAD_START");
    filter.addAction("com.rendalia.latin.ime.tap.ACTION_EXTERNAL_SKIN_DOWNLOAD_PROGRESS");
    filter.addAction("com.rendalia.latin.ime.tap.ACTION_EXTERNAL_SKIN_DOWNLOAD_FAILED");
    filter.addAction("com.rendalia.latin.ime.tap.ACTION_EXTERNAL_SKIN_DOWNLOAD_SUCCESS");
    filter.addAction("com.rendalia.latin.ime.tap.EXTERNAL_SKIN_CHANGED");
    filter.addAction("subscription_success");
    // Registered against the hosting activity and removed in onDestroy. Broadcasts keep arriving
    // while the fragment is paused or hidden, so the handlers check that views and adapters exist
    // before they act.
    DeviceInfo.registerReceiver(getActivity(), skinReceiver, filter);

    // Reads the arguments before skinUnlockHelper exists. If updateConfig calls refreshAdapters at
    // this point, that call returns at once because classicRecyclerView is still null.
    updateConfig(getArguments());
    skinUnlockHelper = new SkinUnlockHelper(this, 0);
  }

  @Override
  public void onResume() {
    super.onResume();
    LOG.debug("onResume");
    resumeTime = System.currentTimeMillis();
    // Sends false here and true in onPause, for the same page and tab type held by SkinManager.
    FeatureFlags.setPageState(SkinManager.getInstance().pageType, SkinManager.getInstance().tabType, false);
    LOG.debug("needToScroll() :" + SkinManager.getInstance().needToScroll());
    // One needToScroll flag starts both the guide or gift scroll and the pushed-skin scroll.
    // scrollToPushedSkins then clears its own push flag through setNeedToPush(false).
    if (SkinManager.getInstance().needToScroll()) {
      scrollToGuideSkin();
      scrollToPushedSkins();
    }
    // dis is the number of milliseconds since the stored "no_net_work_time". The restored-network
    // event below needs it to be at most 120,000 ms. Example: stored 90 s ago, now online, with 12
    // classic skins: 90,000 is within 120,000, so the event is logged.
    long dis = System.currentTimeMillis() - FeatureFlags.getLong("no_net_work_time");

    // Logged once at most: offline, with both lists empty, and with "first_enter" not yet set.
    // Setting the flag stops later resumes from logging it again.
    if (!NetworkChecker.isNetworkConnected(MainApp.getAppContext())
        && SkinManager.getInstance().getClassicSkins().size() == 0
        && SkinManager.getInstance().getSimpleSkins().size() == 0
        && !FeatureFlags.getBoolean("first_enter")) {

      FeatureFlags.putBoolean("first_enter", true);
      Analytics.skinEvents.logNoNetworkFirstEnter();

    }

    if (dis <= 2 * 60 * 1000 && NetworkChecker.isNetworkConnected(context)
        && (SkinManager.getInstance().getClassicSkins().size() != 0 || SkinManager.getInstance().getSimpleSkins().size() != 0)) {

      Analytics.skinEvents.logNetworkRestored();

    }
    // With false, only missing adapters are built. Adapters that already exist keep their data
    // until a broadcast asks for a rebuild.
    refreshAdapters(false);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }

  @Override
  public void onPause() {
    super.onPause();
    LOG.debug("onPause()");
    FeatureFlags.setPageState(SkinManager.getInstance().pageType, SkinManager.getInstance().tabType, true);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate.
    DeviceInfo.unregisterReceiver(getActivity(), skinReceiver);
  }

  /**
   * The bundle is read in onCreate through updateConfig and again in setUserVisibleHint for the
   * gift and guide ids.
   */
  public static SkinFragment newInstance(Bundle bundle) {
    SkinFragment f = new SkinFragment();
    f.setArguments(bundle);
    return f;
  }

  /**
   * A null bundle leaves every field as it was. Each field is overwritten with the bundle's value,
   * which is null for a missing key.
   */
  public void updateConfig(Bundle params) {
    if (params != null) {
      giftId = params.getString("gift_id");
      fromId = params.getString("from_id");
      guideSkinId = params.getString("guide_skin_id");
      guideValue = params.getString("guide_value");
      guideAction = params.getString("guide_action");
      tripleRewardIds = params.getIntegerArrayList("triple_reward_fragment_list_id");
      // The integer indexes are also passed to SkinUnlockHelper as strings, and a refresh follows
      // so tripleRewardSkins is filled. Example: [3, 7] becomes {"3", "7"}, and the simple skins
      // at list indexes 3 and 7 are added.
      if (tripleRewardIds != null && !tripleRewardIds.isEmpty()) {
        String[] strings = new String[tripleRewardIds.size()];
        for (int i = 0; i < tripleRewardIds.size(); i++) {
          strings[i] = String.valueOf(tripleRewardIds.get(i));
        }
        SkinUnlockHelper.setTripleRewardIds(strings);
        refreshAdapters(false);
      }

      LOG.debug("updateConfig  skin :  " + giftId + " mGuideId = " + guideSkinId + " fromId = " + fromId);
    }
  }

  /**
   * Does nothing until the simple grid exists. It then moves to tab 1 and waits for that grid to
   * lay out, because scrollToSkin needs the adapter and layout manager to be in place.
   */
  private void scrollToGuideSkin() {

    if (simpleRecyclerView == null) {
      return;
    }
    pageHelper.resetPages();
    switchTab(1);
    LOG.debug("needToScroll skin ");

    // Global layout fires on every layout pass. The listener does nothing until the grid has child
    // views, then removes itself, so the lookup and scroll happen once. A gift skin is scrolled to
    // and selected without unlock; otherwise a guide skin is scrolled to and goes through the
    // unlock dialog. When neither id matches a skin, only the scroll to tab 1 happens.
    simpleRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        if (simpleRecyclerView.getChildCount() > 0) {
          simpleRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          SkinInfo giftSkin = SkinManager.getInstance().getSkinById(giftId);
          SkinInfo guideSkin = SkinManager.getInstance().getSkinById(guideSkinId);
          if (giftSkin != null) {
            LOG.debug("showMoreNormalSkinGiftPosition: " + giftSkin.getId());
            scrollToSkin(giftSkin, true, true);
          } else if (guideSkin != null) {
            LOG.debug("showGiftPosition: " + guideSkin.getId() + " name: " + guideSkin.getName());
            scrollToSkin(guideSkin, false, true);
          }
        }
      }
    });

  }

  /**
   * Scrolls to the skin's row in the simple list. With select false
   * the method only scrolls. With skipUnlock true the skin is selected 1000 ms later without any
   * unlock step. With false it goes through the unlock dialog and is selected only once unlocked.
   */
  private void scrollToSkin(final SkinInfo skin, boolean skipUnlock, boolean select) {
    // Linear search by equals over adapter positions. Skin rows return a SkinInfo from getItem,
    // and ad rows return an id String or null, so only a skin row can match. The resulting index
    // is an adapter position, which already counts the make row at slot 0.
    int index = 0;
    while (index < simpleAdapter.getItemCount() && !skin.equals(simpleAdapter.getItem(index))) {
      index++;
    }

    GridLayoutManager simpleLayoutManager = (GridLayoutManager) simpleRecyclerView.getLayoutManager();
    // An offset of 0 puts the top of the found row at the top of the grid.
    simpleLayoutManager.scrollToPositionWithOffset(index, 0);

    if (select) {
      if (skipUnlock) {
        // Selection runs 1000 ms after the scroll is requested. It is posted on the grid view, so
        // it runs on that view's thread.
        simpleRecyclerView.postDelayed(new Runnable() {
          @Override
          public void run() {
            SkinManager.getInstance().selectSkin(skin.getId());
          }
        }, 1000);
      } else {
        skinUnlockHelper.withCallback(new SkinUnlockHelper.UnlockCallback() {
          @Override
          public void onUnlocked() {
            SkinManager.getInstance().selectSkin(skin.getId());
          }
        }).showUnlock(skin.getId(), skin.getDescImgUrl2(), skin.getName(), fromId, guideValue, guideAction);
      }
    }

  }

  /**
   * Returns early unless SkinManager reports pushed skins. Otherwise it switches to tab 1 and
   * scrolls once the simple grid has children.
   */
  private void scrollToPushedSkins() {
    SkinManager manager = SkinManager.getInstance();

    if (!manager.hasPushedSkins()) {
      return;
    }

    // A pushed classic or simple skin starts the scroll.
    final List<SkinRecord> classicSkins = SkinManager.getInstance().getPushedClassicSkins();
    final List<SkinInfo> simpleSkins = SkinManager.getInstance().getPushedSimpleSkins();
    if (classicSkins.size() > 0 || simpleSkins.size() > 0) {
      LOG.debug("needToPush");
      // Clearing the push flag here stops a later resume from repeating the push scroll.
      SkinManager.getInstance().setNeedToPush(false);
      pageHelper.resetPages();
      switchTab(1);
      // A pre-draw listener returning false cancels that frame's draw. While the grid has no
      // children, frames are held back. Once children exist the listener removes itself and
      // returns true, so drawing goes on whether or not a pushed skin is found.
      simpleRecyclerView.getViewTreeObserver().addOnPreDrawListener(
          new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
              if (simpleRecyclerView.getChildCount() > 0) {
                simpleRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                // The pushed id is first looked up as a classic record and then as a simple skin.
                // index is its place in the matching pushed list, not an adapter position.
                SkinRecord record = SkinManager.getInstance().getClassicPushedSkin(SkinManager.getInstance().getPushedSkinId());
                SkinInfo info = SkinManager.getInstance().getSimplePushedSkin(SkinManager.getInstance().getPushedSkinId());
                int index = -1;
                if (record != null) {
                  index = classicSkins.indexOf(record);
                } else if (info != null) {
                  index = simpleSkins.indexOf(info);
                } else {
                  return true;
                }
                LOG.debug("externalIndex: " + index);
                LOG.debug("externalIndex newExternalSkins.size(): " + simpleSkins.size());
                GridLayoutManager simpleLayoutManager = (GridLayoutManager) simpleRecyclerView.getLayoutManager();
                // With 10 or more pushed simple skins the target is always position 9. Otherwise
                // it is index plus the pushed simple count. Example: 3 pushed simple skins, with
                // the pushed id at index 1 of its list, gives position 4.
                if (simpleSkins.size() >= 10) {
                  simpleLayoutManager.scrollToPositionWithOffset(9, 0);
                } else {
                  simpleLayoutManager.scrollToPositionWithOffset(index
                      + simpleSkins.size(), 0);
                }
                return true;
              }
              return false;
            }
          });
    }
  }

  @Override
  protected void loadData() {
    // The first load opens tab 0, the classic grid.
    loadTab(0);
  }


  @Override
  protected void initView(LayoutInflater inflater) {
    // Both grids start with plain two-column managers. When refreshAdapters creates an adapter,
    // the matching setup method replaces the manager with one that has a span lookup for
    // full-width rows.
    classicRecyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_common, null);
    classicRecyclerView.setLayoutManager(new GridLayoutManager(rootView.getContext(), 2));
    simpleRecyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_common, null);
    simpleRecyclerView.setLayoutManager(new GridLayoutManager(rootView.getContext(), 2));

    // Image loads pause while the list is dragged or settling and resume when it is idle. The
    // scroll state is saved on every state change, so a later refreshAdapters(true) can bring the
    // user back to the same row.
    classicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
          case RecyclerView.SCROLL_STATE_DRAGGING:
          case RecyclerView.SCROLL_STATE_SETTLING:
            ImageLoader.getInstance().pauseRequests();
            break;

          case RecyclerView.SCROLL_STATE_IDLE:
            ImageLoader.getInstance().resumeRequests();
            break;
        }
        saveClassicScrollState();
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        PageStatUtil.trackScroll();

      }
    });

    simpleRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
          case RecyclerView.SCROLL_STATE_DRAGGING:
          case RecyclerView.SCROLL_STATE_SETTLING:
            ImageLoader.getInstance().pauseRequests();
            break;

          case RecyclerView.SCROLL_STATE_IDLE:
            ImageLoader.getInstance().resumeRequests();
            break;
        }
        saveSimpleScrollState();
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        PageStatUtil.trackScroll();
      }
    });
    // Builds the adapters right away when download states are already known, instead of waiting
    // for resume or a tab show.
    if (downloadStates.size() > 0) {
      refreshAdapters(false);
    }
  }

  /**
   * Uses the first attached child. getTop is negative when that row is partly scrolled off, and
   * restoring with that offset puts the row back at the same pixel. With no attached child nothing
   * is saved. The cast works because GridLayoutManager is a LinearLayoutManager.
   */
  private void saveClassicScrollState() {
    LinearLayoutManager layout = (LinearLayoutManager) classicRecyclerView.getLayoutManager();

    View view = layout.getChildAt(0);
    if (view != null) {
      classicScrollOffset = view.getTop();
      classicScrollPosition = layout.getPosition(view);
    }
  }

  private void restoreClassicScrollState() {
    // The saved position is never set below 0, so this check passes whenever a layout manager is
    // attached.
    if (classicRecyclerView.getLayoutManager() != null && classicScrollPosition >= 0) {
      LinearLayoutManager layout = (LinearLayoutManager) classicRecyclerView.getLayoutManager();
      layout.scrollToPositionWithOffset(classicScrollPosition, classicScrollOffset);
    }
  }

  private void saveSimpleScrollState() {
    LinearLayoutManager layout = (LinearLayoutManager) simpleRecyclerView.getLayoutManager();
    View view = layout.getChildAt(0);
    if (view != null) {
      simpleScrollOffset = view.getTop();
      simpleScrollPosition = layout.getPosition(view);
    }
  }

  private void restoreSimpleScrollState() {

    if (simpleRecyclerView.getLayoutManager() != null && simpleScrollPosition >= 0) {
      LinearLayoutManager layout = (LinearLayoutManager) simpleRecyclerView.getLayoutManager();
      layout.scrollToPositionWithOffset(simpleScrollPosition, simpleScrollOffset);
    }
  }

  @Override
  protected void initTabs() {
    setTabTitles(R.string.title_classic, R.string.title_simple);
  }

  /**
   * A non-empty download map rebuilds missing adapters. The classic tab-show event is skipped on
   * the first call only; every later call logs it.
   */
  @Override
  protected void onClassicTabShown() {
    if (downloadStates.size() > 0) {
      refreshAdapters(false);
    }
    PageStatUtil.trackScroll();
    if (firstResume) {
      firstResume = false;
    } else {
      Analytics.logClassicTabShow();
    }
  }

  /**
   * Logs the show event of the current tab when the fragment becomes visible. With arguments
   * present, it reads the gift and guide ids again from the original bundle, not from any later
   * updateConfig bundle, and reruns the guide scroll if SkinManager still asks for one.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    if (isVisibleToUser) {
      switch (currentTab) {
        case 0:
          Analytics.logClassicTabShow();
          break;
        case 1:
          Analytics.logSimpleTabShow();
          break;
      }
    }

    if (isVisibleToUser && getArguments() != null) {
      giftId = getArguments().getString("gift_id");
      guideSkinId = getArguments().getString("guide_skin_id");
      if (SkinManager.getInstance().needToScroll()) {
        scrollToGuideSkin();
      }
    }
  }

  @Override
  protected void onSimpleTabShown() {
    Analytics.logSimpleTabShow();
    if (downloadStates.size() > 0) {
      refreshAdapters(false);
    }
    PageStatUtil.trackScroll();
  }


  /**
   * Returns early while the view is not created. With clearScroll false it only builds missing
   * adapters. With true it saves both scroll states, and for each adapter that already exists it
   * installs a fresh span-aware layout manager, rebuilds its slot maps with setData and restores
   * both saved scroll states.
   */
  private void refreshAdapters(boolean clearScroll) {
    if (classicRecyclerView == null) {
      return;
    }
    if (clearScroll) {
      saveClassicScrollState();
      saveSimpleScrollState();
    }
    List<SkinRecord> classicSkins = SkinManager.getInstance().getClassicSkins();
    if (classicAdapter == null) {
      // When an adapter is first created, its layout manager is installed before setAdapter, so
      // the span lookup can read the new adapter from the first layout on.
      classicAdapter = new ClassicSkinAdapter(getActivity(), classicSkins);
      setupClassicLayoutManager();
      classicRecyclerView.setAdapter(classicAdapter);
    } else if (clearScroll) {
      setupClassicLayoutManager();
      classicAdapter.setData(classicSkins);
      restoreClassicScrollState();
      restoreSimpleScrollState();
    }

    List<SkinInfo> simpleSkins = SkinManager.getInstance().getSimpleSkins();
    if (simpleAdapter == null) {
      simpleAdapter = new SimpleSkinAdapter(getActivity(), simpleSkins);
      setupSimpleLayoutManager();
      simpleRecyclerView.setAdapter(simpleAdapter);
    } else if (clearScroll) {
      setupSimpleLayoutManager();
      simpleAdapter.setData(simpleSkins);
      restoreClassicScrollState();
      restoreSimpleScrollState();
    }

    // Indexes come from arguments and are not range-checked. An index outside the simple list
    // throws, and the catch keeps the skins added before it. Each call appends again, on top of
    // earlier calls.
    try {
      if (tripleRewardIds != null && !tripleRewardIds.isEmpty()) {
        for (Integer i : tripleRewardIds) {
          LOG.debug("triple reward index : " + i + " skinPackageRecords.size: " + simpleSkins.size());
          tripleRewardSkins.add(simpleSkins.get(i));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * getPackageInfo throws NameNotFoundException when the skin package is not installed; the method
   * then returns without starting anything. Otherwise it starts the plugin action inside that
   * package, passing this app's package name. Any other failure, such as no activity answering the
   * action, falls back to an explicit launcher intent for GuideActivity in that package.
   */
  private void launchSkinPlugin(SkinRecord record) {
    String packageName = record.getSkinPackage().getPackageName();

    try {
      MainApp.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
      Intent intent = new Intent();

      intent.setAction("com.rendalia.ime.plugin.MAIN");
      intent.putExtra("ime_package_name", getActivity().getPackageName());
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setPackage(packageName);
      startActivity(intent);
    } catch (PackageManager.NameNotFoundException e) {
      return;
    } catch (Exception e) {
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      intent.setComponent(new ComponentName(packageName, "com.rendalia.ime.skin.activity.GuideActivity"));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    }
  }

  /**
   * Acts only while the simple tab is shown; on the classic tab the broadcast changes nothing.
   * findViewHolder returns a holder only for an attached row of that id and kind, so rows off
   * screen get their state from SkinManager.isDownloading when they are next bound.
   */
  private void showDownloadStart(String skinId, int downType) {
    switch (currentTab) {
      case 0:
        break;

      case 1:
        RecyclerView.ViewHolder holder = ScreenUtil.findViewHolder(simpleRecyclerView, simpleAdapter, skinId, downType);
        if (holder != null) {
          SimpleSkinAdapter.SimpleSkinViewHolder skinHolder = (SimpleSkinAdapter.SimpleSkinViewHolder) holder;
          skinHolder.downloadButton.setVisibility(View.GONE);
          skinHolder.pauseContainer.setVisibility(View.VISIBLE);
          skinHolder.downloadLockIcon.setVisibility(View.GONE);
          simpleAdapter.resetSkinProgressViews(skinHolder);
          // A progress of 0 out of 1 resets the bar and text to 0%. A total of 0 would be ignored
          // by setProgress.
          skinHolder.setProgress(0, 1);

        }
        break;
    }
  }

  /**
   * Only an attached simple row is updated. Example: size 2,500,000 of total 10,000,000 shows 25%.
   */
  private void updateDownloadProgress(String skinId, long total, long size, int downType) {
    switch (currentTab) {
      case 0:
        break;

      case 1:
        RecyclerView.ViewHolder holder = ScreenUtil.findViewHolder(simpleRecyclerView, simpleAdapter, skinId, downType);
        if (holder != null) {
          SimpleSkinAdapter.SimpleSkinViewHolder skinHolder = (SimpleSkinAdapter.SimpleSkinViewHolder) holder;
          skinHolder.setProgress(size, total);
        }
        break;
    }
  }

  /**
   * Brings back the download button on a found row, and on the simple tab also hides the pause
   * container. If no matching row is attached, it returns before the toast. The toast shows
   * errorMsg only when the download was not cancelled.
   */
  private void showDownloadFailed(String skinId, boolean cancelled, String errorMsg, int downType) {
    LOG.debug( "id:" + skinId + "cancelled:" + cancelled + "msg:" + errorMsg + "downType:" + downType);
    switch (currentTab) {
      case 0:
        RecyclerView.ViewHolder classicHolder = ScreenUtil.findViewHolder(classicRecyclerView, classicAdapter, skinId, downType);
        if (classicHolder != null) {
          ClassicSkinAdapter.ClassicSkinViewHolder skinHolder = (ClassicSkinAdapter.ClassicSkinViewHolder) classicHolder;
          skinHolder.downloadButton.setVisibility(View.VISIBLE);

        } else {
          return;
        }
        break;

      case 1:
        RecyclerView.ViewHolder simpleHolder = ScreenUtil.findViewHolder(simpleRecyclerView, simpleAdapter, skinId, downType);
        if (simpleHolder != null) {
          SimpleSkinAdapter.SimpleSkinViewHolder skinHolder = (SimpleSkinAdapter.SimpleSkinViewHolder) simpleHolder;
          skinHolder.downloadButton.setVisibility(View.VISIBLE);
          skinHolder.pauseContainer.setVisibility(View.GONE);
        } else {
          return;
        }
        break;
    }

    if (!cancelled) {
      Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Hides the pause container of an attached simple row. The refresh that follows on success
   * rebuilds the rest of the row's state.
   */
  private void hideDownloadProgress(String skinId, int downType) {
    switch (currentTab) {
      case 0:
        break;

      case 1:
        RecyclerView.ViewHolder holder = ScreenUtil.findViewHolder(simpleRecyclerView, simpleAdapter, skinId, downType);
        if (holder != null) {
          SimpleSkinAdapter.SimpleSkinViewHolder skinHolder = (SimpleSkinAdapter.SimpleSkinViewHolder) holder;
          skinHolder.pauseContainer.setVisibility(View.GONE);
        }
        break;
    }
  }

  /**
   * Header, empty, banner and bottom rows take both columns; skin, mid-ad, card and filler rows
   * take one. A slot with no entry in viewTypes reads as 0, which is ITEM_TYPE_HEADER, and so
   * spans both columns. The lookup reads classicAdapter when layout runs, so the adapter must
   * exist by then.
   */
  private void setupClassicLayoutManager() {
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        switch (classicAdapter.getItemViewType(position)) {
          case ClassicSkinAdapter.ITEM_TYPE_HEADER:
          case ClassicSkinAdapter.ITEM_TYPE_EMPTY:
          case ClassicSkinAdapter.ITEM_TYPE_FB_BANNER:
          case ClassicSkinAdapter.ITEM_TYPE_BOTTOM:
            return 2;

          default:
            return 1;
        }
      }
    });
    classicRecyclerView.setLayoutManager(layoutManager);
  }

  /**
   * Same rule as the classic grid, with the make row also taking the full width.
   */
  private void setupSimpleLayoutManager() {
    GridLayoutManager simpleLayoutManager = new GridLayoutManager(rootView.getContext(), 2);
    simpleLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        switch (simpleAdapter.getItemViewType(position)) {
          case SimpleSkinAdapter.ITEM_TYPE_HEADER:
          case SimpleSkinAdapter.ITEM_TYPE_EMPTY:
          case SimpleSkinAdapter.ITEM_SKIN_MAKE:
          case SimpleSkinAdapter.ITEM_TYPE_BOTTOM:
          case SimpleSkinAdapter.ITEM_TYPE_FB_BANNER:
            return 2;

          default:
            return 1;
        }
      }
    });

    simpleRecyclerView.setLayoutManager(simpleLayoutManager);
  }

  /**
   * The skin is removed only on yes, and the dialog is dismissed before the removal and the event.
   * No closes the dialog and changes nothing.
   */
  private void confirmDelete(final String skinId, final String source, final String column) {
    final ConfirmDialog dialog = new ConfirmDialog(this.getActivity());
    dialog.setTitle(R.string.lbl_tips);
    dialog.setMessage(R.string.lbl_confirm_cancel);
    dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        SkinManager.getInstance().removeSkin(skinId);
        Analytics.logSkinDeleted(skinId, source, column);
      }
    });
    dialog.setNegativeButton(R.string.no, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  /**
   * Every action is tested by its own if, and at most one matches a given intent. A return inside
   * a branch ends the whole onReceive. Actions that are registered but have no branch, such as
   * SKIN_REMOVED, fall through with no effect.
   */
  private BroadcastReceiver skinReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      final String action = intent.getAction();
      String id;
      // A new catalogue rebuilds the lists, which may already exist (empty).
      if (action.equals("com.rendalia.latin.ime.tap.SKIN_UPDATE")) {
        refreshAdapters(true);
      }

      // Plain skin downloads use TYPE_DOWN_SKIN when the row is looked up.
      if ("com.rendalia.latin.ime.tap.ACTION_SKIN_DOWNLOAD_START".equals(action)) {
        id = StickerUtil.getSkinId(intent);
        showDownloadStart(id, TYPE_DOWN_SKIN);
      }

      if ("com.rendalia.latin.ime.tap.ACTION_SKIN_DOWNLOAD_PROGRESS".equals(action)) {
        id = StickerUtil.getSkinId(intent);
        long total = StickerUtil.getTotalSize(intent);
        long size = StickerUtil.getDownloadedSize(intent);
        updateDownloadProgress(id, total, size, TYPE_DOWN_SKIN);
      }

      if ("com.rendalia.latin.ime.tap.ACTION_SKIN_DOWNLOAD_FAILED".equals(action)) {
        boolean cancelled = StickerUtil.isCancelled(intent);
        String errorMsg = StickerUtil.getErrorMessage(intent);
        id = StickerUtil.getSkinId(intent);
        showDownloadFailed(id, cancelled, errorMsg, TYPE_DOWN_SKIN);
        // An unlock type of "2" from skinUnlockHelper picks the unlock-type variant of the failure
        // event; any other value, empty or null picks the plain one.
        String status = skinUnlockHelper.getUnlockType(id);
        if (!TextUtils.isEmpty(status) && status.equals("2")) {
          Analytics.logUnlockTypeDownloadFailed(id);
        } else {
          Analytics.logSkinDownloadFailed(id);
        }

      }

      if ("com.rendalia.latin.ime.tap.ACTION_SKIN_DOWNLOAD_SUCCESS".equals(action)) {
        try {
          // The interstitial is shown before the row update, and any exception from it is caught,
          // so the progress hide, the refresh and the success event still run.
          WrapperInterstitialAd.getInstance().showNormalInterstitialAd(false);
        } catch (Exception e) {
          e.printStackTrace();
        }
        id = StickerUtil.getSkinId(intent);
        long currentTime = System.currentTimeMillis();
        long downloadTime = FeatureFlags.getLong("download_skin_success");
        String downloadedId = FeatureFlags.getString("download_skin_id");
        String packageName = FeatureFlags.getString("download_skin_packagename");
        LOG.debug("packageName :    ---" + packageName);

        // Push attribution needs the id to equal the stored pushed-download id and the success to
        // come within 300,000 ms (5 minutes) of the stored click time. The classic download click
        // writes these values. Example: click at T, success at T plus 4 minutes, logged; success
        // at T plus 6 minutes, not logged.
        if (id.equals(downloadedId) && currentTime - downloadTime <= 5 * 60 * 1000) {
          Analytics.skinEvents.logPushSkinDownloaded(packageName);
        }

        hideDownloadProgress(StickerUtil.getSkinId(intent), TYPE_DOWN_SKIN);
        // Rebuilding with clearScroll true keeps the scroll position while the finished row
        // switches to its use or update state.
        refreshAdapters(true);
        String status = skinUnlockHelper.getUnlockType(id);
        if (!TextUtils.isEmpty(status) && status.equals("2")) {
          Analytics.logUnlockTypeDownloadSuccess(id);
        } else {
          Analytics.logSkinDownloadSuccess(id);
        }
      }

      // A subscription can change the lock and VIP state shown on rows, so both lists are rebuilt.
      if ("subscription_success".equals(action)) {
        refreshAdapters(true);
      }

      if ("com.rendalia.latin.ime.tap.SKIN_CHANGED".equals(action)) {
      }

      if ("com.rendalia.latin.ime.tap.EXTERNAL_SKIN_REMOVED".equals(action)) {
        refreshAdapters(true);
      }


      // External start broadcasts are ignored for an empty id, and also when SkinManager already
      // holds a download status record for that id, so the row keeps whatever it shows.
      if ("com.rendalia.latin.ime.tap.ACTION_EXTERNAL_SKIN_DOWNLOAD_START".equals(action)) {
        id = StickerUtil.getSkinId(intent);
        if (StringUtils.isEmpty(id)) {
          return;
        }
        RecordDownloadStatus downloadStatus = SkinManager.getInstance().getDownloadStatus(id);
        if (downloadStatus != null) {
          return;
        }
        showDownloadStart(id, TYPE_DOWN_EXTERNAL);
      }


      // Only the empty-id check guards progress; any attached simple row with this id and the
      // external kind is updated.
      if ("com.rendalia.latin.ime.tap.ACTION_EXTERNAL_SKIN_DOWNLOAD_PROGRESS".equals(action)) {
        id = StickerUtil.getSkinId(intent);
        if (StringUtils.isEmpty(id)) {
          return;
        }
        long total = StickerUtil.getTotalSize(intent);
        long size = StickerUtil.getDownloadedSize(intent);
        updateDownloadProgress(id, total, size, TYPE_DOWN_EXTERNAL);
      }

      if ("com.rendalia.latin.ime.tap.ACTION_EXTERNAL_SKIN_DOWNLOAD_FAILED".equals(action)) {
        id = StickerUtil.getSkinId(intent);
        if (StringUtils.isEmpty(id)) {
          return;
        }
        // A status record in any other state, or no record at all, lets the failure through.
        RecordDownloadStatus downloadStatus = SkinManager.getInstance().getDownloadStatus(id);
        if (downloadStatus != null) {
          // A paused download suppresses the row reset, the toast and the failure event.
          if (downloadStatus.getStatus() == RecordDownloadStatus.PAUSED) {
            return;
          }
        }
        boolean cancelled = StickerUtil.isCancelled(intent);
        String errorMsg = StickerUtil.getErrorMessage(intent);
        showDownloadFailed(id, cancelled, errorMsg, TYPE_DOWN_EXTERNAL);
        String status = skinUnlockHelper.getUnlockType(id);
        if (!TextUtils.isEmpty(status) && status.equals("2")) {
          Analytics.logUnlockTypeDownloadFailed(id);
        } else {
          Analytics.logSkinDownloadFailed(id);
        }
      }

      // Unlike the plain success branch, this one does the attribution check before the
      // interstitial. An empty id stops everything, including the refresh.
      if ("com.rendalia.latin.ime.tap.ACTION_EXTERNAL_SKIN_DOWNLOAD_SUCCESS".equals(action)) {
        id = StickerUtil.getSkinId(intent);
        if (StringUtils.isEmpty(id)) {
          return;
        }

        long currentTime = System.currentTimeMillis();
        long downloadTime = FeatureFlags.getLong("download_skin_success");
        String downloadedId = FeatureFlags.getString("download_skin_id");
        String packageName = FeatureFlags.getString("download_skin_packagename");
        LOG.debug("packageName :    ---" + packageName);

        if (id.equals(downloadedId) && currentTime - downloadTime <= 5 * 60 * 1000) {
          Analytics.skinEvents.logPushSkinDownloaded(packageName);
        }

        try {
          WrapperInterstitialAd.getInstance().showNormalInterstitialAd(false);
        } catch (Exception e) {
          e.printStackTrace();
        }

        hideDownloadProgress(id, TYPE_DOWN_EXTERNAL);
        refreshAdapters(true);
        String status = skinUnlockHelper.getUnlockType(id);
        if (!TextUtils.isEmpty(status) && status.equals("2")) {
          Analytics.logUnlockTypeDownloadSuccess(id);
        } else {
          Analytics.logSkinDownloadSuccess(id);
        }

      }
    }
  };


  /**
   * super.onActivityResult runs after every case except a successful pick that returns no Uri,
   * which returns early.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case REQUEST_CODE_PICK_IMAGE:
        // A successful pick with a Uri goes straight to the crop. A cancelled pick ends the chain.
        if (resultCode == Activity.RESULT_OK && data != null) {
          pickedUri = data.getData();
          if (pickedUri != null) {
            cropImage(pickedUri);
            break;
          }
          return;
        }
        break;

      case REQUEST_CODE_CROP_IMAGE:
        // A crop with RESULT_OK and data opens the adjust activity with the original Uri, the
        // cropped file path and the source type. Any other outcome, including OK with null data,
        // reopens the source: 0 opens the camera again, any other value the gallery. So backing
        // out of the crop returns to the picker.
        if (resultCode == Activity.RESULT_OK && data != null) {
          if (cropOutputFile != null) {
            final Intent intent = new Intent(MainApp.getAppContext(), ImgFontAdjustActivity.class);
            intent.setData(pickedUri);
            intent.putExtra("filePath", cropOutputFile.getPath());
            intent.putExtra("type", pendingCropType);
            startActivity(intent);
          }
        } else {
          if (pendingCropType == 0) {
            takePhoto();
          } else {
            pickImageFromGallery();
          }
        }
        break;

      case REQUEST_CODE_TAKE_PHOTO:
        // A capture with no data Uri uses the file passed into the capture intent. A capture that
        // is not OK does nothing.
        if (resultCode == Activity.RESULT_OK) {
          if (data == null || data.getData() == null) {
            pickedUri = Uri.fromFile(tempPhotoFile);
            cropImage(pickedUri);
          } else {
            pickedUri = data.getData();
            cropImage(pickedUri);
          }
        }
        break;

      default:
        // Request codes not handled above are taken to belong to the unlock flow.
        skinUnlockHelper.handleActivityResult(requestCode, resultCode, data);
        break;
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  private void pickImageFromGallery() {
    try {
      Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    } catch (Exception e1) {
      CoinBroadcaster.logException(e1);
      try {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
      } catch (Exception e2) {
        CoinBroadcaster.logException(e2);
      }
    }
  }

  /**
   * A null Uri does nothing. The crop box has the aspect of screen width over keyboard preview
   * height, and the output is that many pixels. Example: width 1080 and preview 720 give aspectX
   * 1.5, aspectY 1 and an output of 1080 by 720. The result goes to a file in the private "skins"
   * directory, named by the current time in milliseconds.
   */
  public void cropImage(Uri uriToCrop) {
    if (uriToCrop != null) {
      Intent intent = new Intent(MainApp.getAppContext(), CropImageActivity.class);
      intent.setData(uriToCrop);
      Bundle extras = new Bundle();
      Resources resources = getResources();
      float w = resources.getDisplayMetrics().widthPixels;
      float h = KeyboardMetrics.getInstance().getPreviewHeight();
      extras.putFloat("aspectX", w / h);
      extras.putFloat("aspectY", 1f);
      extras.putInt("outputX", (int) w);
      extras.putInt("outputY", (int) h);
      extras.putBoolean("scale", true);
      extras.putBoolean("scaleUpIfNeeded", true);
      cropOutputFile = MainApp.getAppContext().getDir("skins", Context.MODE_PRIVATE);
      cropOutputFile = new File(cropOutputFile.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
      extras.putParcelable("output", Uri.fromFile(cropOutputFile));
      intent.putExtras(extras);
      startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }
  }


  /**
   * Classic grid adapter. buildItemLayout turns the skin list and four ad maps into per-slot type
   * and data-index maps, and every later call to getItemViewType, getItem and the bind methods
   * reads those maps. With no skins, it shows a single empty row.
   */
  class ClassicSkinAdapter extends BaseSkinAdapter {
    private static final int ITEM_TYPE_INVALID = -1;
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_EXTERNAL = 1;
    private static final int ITEM_TYPE_EMPTY = 2;
    private static final int ITEM_TYPE_BOTTOM = 3;
    private static final int ITEM_TYPE_MIDDLE = 5;
    private static final int ITEM_TYPE_FB_BANNER = 6;
    private static final int ITEM_TYPE_FB_CARD = 7;
    /**
     * Copy of the list given to buildItemLayout, so later changes to the SkinManager list do not
     * shift the rows until setData runs again.
     */
    private List<SkinRecord> skins;
    private int itemCount;
    private boolean hasData;
    /**
     * Ad maps keyed by walk step, holding placement or item ids. They are read again on each
     * rebuild, so new ad placements show only after setData.
     */
    private SparseArray<String> topBanners;
    private SparseArray<String> topCards;
    private SparseArray<String> topAds;
    private SparseArray<String> midAds;
    /**
     * viewTypes maps an adapter slot to a row type, and dataPositions maps it to a skin index or
     * an ad key. SparseIntArray returns 0 for a slot with no entry, which reads as
     * ITEM_TYPE_HEADER with key 0.
     */
    private SparseIntArray viewTypes;
    private SparseIntArray dataPositions;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindItem((BaseSkinViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createItemViewHolder(parent, viewType);
    }

    /**
     * A null context, such as a detached fragment's activity, falls back to the application
     * context for inflation.
     */
    public ClassicSkinAdapter(Context context, List<SkinRecord> records) {
      LOG.debug("ClassicAdapter");
      this.context = context;
      if (this.context == null) {
        this.context = MainApp.getAppContext();
      }
      buildItemLayout(records);
    }

    /**
     * Rebuilds the slot maps and then redraws every row; no item-level change events are sent.
     */
    public void setData(List<SkinRecord> records) {
      LOG.debug("setData");
      buildItemLayout(records);
      this.notifyDataSetChanged();
    }

    /**
     * hasData is false for a null or empty list, which leaves the slot maps empty and the adapter
     * showing one empty row. Otherwise totalSize starts as skins plus all ads, and each slot is
     * decided in one pass.
     */
    private void buildItemLayout(List<SkinRecord> records) {
      skins = CollectionHelper.copy(records);
      topBanners = AdClickManager.getInstance().getTopBanners();
      topCards = AdClickManager.getInstance().getTopCards();
      topAds = InnerAdManager.getInstance().getTopAds();
      midAds = InnerAdManager.getInstance().getMidAds();
      viewTypes = new SparseIntArray();
      dataPositions = new SparseIntArray();
      if (records == null) {
        hasData = false;
      } else {
        if (records.size() == 0) {
          hasData = false;
        } else {
          hasData = true;
        }
      }

      if (hasData) {
        int bannerFbCount = topBanners == null ? 0 : topBanners.size();
        int cardFbCount = topCards == null ? 0 : topCards.size();
        int topAdSize = topAds == null ? 0 : topAds.size();
        int midAdSize = midAds == null ? 0 : midAds.size();
        int skinSize = records == null ? 0 : records.size();
        int adSize = topAdSize + midAdSize + bannerFbCount + cardFbCount;
        int placedAds = 0;
        int totalSize = skinSize + adSize;
        int step = 0;
        // position is the adapter slot and step counts the slots walked. Both advance
        // together, and a filler bumps them together too. placedAds counts the ad slots placed
        // so far, so step - placedAds is the skin index for a plain slot.
        for (int position = 0; position < totalSize; position++, step++) {
          // Once step reaches the number of skins plus the ads placed so far, every remaining slot
          // is an appended ad. The first topBanners plus topAds of them are top slots, banner
          // first; the rest are card or mid slots, card first. When no ad is found for a slot, it
          // gets no entry and reads as type 0.
          if (step >= skinSize + placedAds) {
            placedAds++;
            if (placedAds <= topBanners.size() + topAds.size()) {
              // When placedAds + position is odd, an ITEM_TYPE_INVALID filler takes this slot
              // and fills one of the two grid columns. The ad then moves to the next slot, and
              // totalSize grows by one so the loop still reaches the end. Example with two skins
              // and topAds keyed 0 and 9: slots 0 to 2 are the header, skin 0 and skin 1. At slot
              // 3 placedAds becomes 2, and 2 + 3 is odd, so slot 3 is a filler. The appended ad
              // goes to slot 4 and the bottom row to slot 5.
              if ((placedAds + position) % 2 != 0) {
                viewTypes.put(position, ITEM_TYPE_INVALID);
                dataPositions.put(position, ITEM_TYPE_INVALID);
                position++;
                step++;
                totalSize++;
              }
              // getPositionByCount picks a key from the given map for the current placedAds count;
              // a banner at that key wins over a top ad found the same way.
              int fbPosition = InnerAdManager.getInstance().getPositionByCount(placedAds, topBanners);
              int headerPosition = InnerAdManager.getInstance().getPositionByCount(placedAds, topAds);
              if (AdClickManager.getInstance().getTopBanners().get(fbPosition) != null) {
                viewTypes.put(position, ITEM_TYPE_FB_BANNER);
                dataPositions.put(position, fbPosition);
                LOG.debug("position : " + position + ", type : bannerFb");
              } else {
                if (InnerAdManager.getInstance().getTopAds().get(headerPosition) != null) {
                  viewTypes.put(position, ITEM_TYPE_HEADER);
                  dataPositions.put(position, headerPosition);
                  LOG.debug("position : " + position + ", type : header");
                }
              }
            } else {
              // cardCount and midCount are the same number: the ads placed beyond the top ads and
              // banners.
              int cardCount = placedAds - topBanners.size() - topAds.size();
              int midCount = placedAds - topBanners.size() - topAds.size();
              int fbPosition = InnerAdManager.getInstance().getPositionByCount(cardCount, topCards);
              int midPosition = InnerAdManager.getInstance().getPositionByCount(midCount, midAds);
              if (AdClickManager.getInstance().getTopCards().get(fbPosition) != null) {
                viewTypes.put(position, ITEM_TYPE_FB_CARD);
                dataPositions.put(position, fbPosition);
                LOG.debug("position : " + position + ", type : cardFb");
              } else {
                if (InnerAdManager.getInstance().getMidAds().get(midPosition) != null) {
                  viewTypes.put(position, ITEM_TYPE_MIDDLE);
                  dataPositions.put(position, midPosition);
                  LOG.debug("position : " + position + ", type : middle");
                }
              }
            }
            continue;
          }

          // Within range, a slot whose step is a key in topAds, midAds, topBanners or topCards,
          // tested in that order, becomes that ad with step as its key. Otherwise it is skin
          // number step minus placedAds. Example: skins A, B, C and topAds key 1: step 0 is A,
          // step 1 is the ad, steps 2 and 3 are B and C, and itemCount is 5.
          if (topAds.get(step) != null) {
            placedAds++;
            viewTypes.put(position, ITEM_TYPE_HEADER);
            dataPositions.put(position, step);
            LOG.debug("position : " + position + ", type : header");
          } else if (midAds.get(step) != null) {
            placedAds++;
            viewTypes.put(position, ITEM_TYPE_MIDDLE);
            dataPositions.put(position, step);
            LOG.debug("position : " + position + ", type : middle");
          } else if (topBanners.get(step) != null) {
            placedAds++;
            viewTypes.put(position, ITEM_TYPE_FB_BANNER);
            dataPositions.put(position, step);
            LOG.debug("position : " + position + ", type : bannerFb");
          } else if (topCards.get(step) != null) {
            placedAds++;
            viewTypes.put(position, ITEM_TYPE_FB_CARD);
            dataPositions.put(position, step);
            LOG.debug("position : " + position + ", type : cardFb");
          } else if (step < skinSize + placedAds) {
            viewTypes.put(position, ITEM_TYPE_EXTERNAL);
            dataPositions.put(position, step - placedAds);
          } else {
            viewTypes.put(position, ITEM_TYPE_INVALID);
            dataPositions.put(position, ITEM_TYPE_INVALID);
          }

        }

        // The bottom row takes the slot after the last walked slot, so itemCount is totalSize plus
        // 1.
        itemCount = totalSize + 1;
        viewTypes.put(itemCount - 1, ITEM_TYPE_BOTTOM);
        dataPositions.put(itemCount - 1, ITEM_TYPE_INVALID);

        LOG.debug("setAdapterData : dataSize : " + itemCount + ", bannerFbCount : " + bannerFbCount
            + ", cardFbCount : " + cardFbCount + ", adTopSize : " + topAdSize + ", midTopSize : " + midAdSize + ", skinSize : "
            + skinSize + ", normalSkin : ");
      }
    }

    /**
     * Unknown types, including the filler type -1, fall into the skin layout through the default
     * label. bindItem then leaves them unbound because their data is null. The bottom row starts
     * its native ad when the holder is created, while mid and header rows load when they are
     * bound.
     */
    @Override
    public BaseSkinViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
      BaseSkinViewHolder holder = null;
      LOG.debug("ClassicAdapter onCreateViewHolder type : " + viewType);
      switch (viewType) {
        default:
        case ITEM_TYPE_EXTERNAL:
          View v = LayoutInflater.from(context).inflate(R.layout.adapter_hot_new_skin, null);
          ClassicSkinViewHolder classicSkinViewHolder = new ClassicSkinViewHolder(v);
          holder = classicSkinViewHolder;
          classicSkinViewHolder.hotTag = (TextView) v.findViewById(R.id.recommend_skin_hot);
          classicSkinViewHolder.newTag = (TextView) v.findViewById(R.id.recommend_skin_new);
          classicSkinViewHolder.layoutContainer = (LinearLayout) v.findViewById(R.id.layout_container);
          classicSkinViewHolder.skinIcon = (ImageView) v.findViewById(R.id.skin_icon);
          classicSkinViewHolder.skinName = (TextView) v.findViewById(R.id.recommend_skin_name);
          classicSkinViewHolder.downloadButton = v.findViewById(R.id.recommend_skin_down_btn);
          classicSkinViewHolder.normalIcon = (ImageView) v.findViewById(R.id.skin_normal_icon);
          classicSkinViewHolder.updateButton = (ViewGroup) v.findViewById(R.id.recommend_skin_update_btn);
          classicSkinViewHolder.useButton = (ViewGroup) v.findViewById(R.id.recommend_skin_use_btn);
          classicSkinViewHolder.inUseButton = (ViewGroup) v.findViewById(R.id.recommend_skin_in_use);
          classicSkinViewHolder.downloadLockIcon = (ImageView) v.findViewById(R.id.image_download_lock);
          classicSkinViewHolder.rootView = (ViewGroup) v.findViewById(R.id.rootView);
          break;

        case ITEM_TYPE_BOTTOM:
          ViewGroup container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_inner_normal_ad, null);
          ClassicNativeAdViewHolder nativeAdHolder = new ClassicNativeAdViewHolder(container);
          holder = nativeAdHolder;
          WrapperNativeAd.getInstance().showBottomNativeAd(nativeAdHolder.container, R.layout.layout_native_ad_view_sample);
          break;

        case ITEM_TYPE_MIDDLE:
          container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_inner_normal_ad, null);
          holder = new ClassicMidAdViewHolder(container);
          break;

        case ITEM_TYPE_EMPTY:
          v = LayoutInflater.from(context).inflate(R.layout.layout_skin_empty, null);
          ClassicEmptyViewHolder errorHolder = new ClassicEmptyViewHolder(v);
          holder = errorHolder;
          errorHolder.errorLayout = (EmptyLayout) v.findViewById(R.id.skin_error_layout);
          break;

        case ITEM_TYPE_HEADER:
          container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_inner_normal_ad, null);
          holder = new ClassicNormalAdViewHolder(container);
          break;

        case ITEM_TYPE_FB_BANNER:
          container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_fb_pull, null);
          holder = new ClassicFbViewHolder(container);
          break;

        case ITEM_TYPE_FB_CARD:
          container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_fb_card_pull, null);
          holder = new ClassicFbViewHolder(container);
          break;
      }
      return holder;
    }



    /**
     * Binding the last slot asks for a swipe interstitial on every such bind; exceptions are
     * printed and binding goes on.
     */
    public void bindItem(BaseSkinViewHolder holder, final int position) {
      if (position == getItemCount() - 1) {
        try {
          WrapperInterstitialAd.getInstance().showSwipeInterstitialAd(false);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      long needTime = System.currentTimeMillis() - resumeTime;
      // Any non-null data counts, so the first bound ad row can also set the flag. Example:
      // resumed at T and bound at T plus 850 ms logs "850".
      if (!FeatureFlags.getBoolean(FIRST_ENTER) && getItem(position) != null) {
        FeatureFlags.putBoolean(FIRST_ENTER, true);
        Analytics.skinEvents.logFirstSkinShowTime(String.valueOf(needTime));
      }

      final int type = getItemViewType(position);
      final Object data = getItem(position);
      // Rows with null data are skipped, except empty, banner and card rows, which take their
      // content from network state or the pull config instead of getItem.
      if (data == null && type != ITEM_TYPE_EMPTY && type != ITEM_TYPE_FB_BANNER && type!= ITEM_TYPE_FB_CARD) {
        LOG.debug("onBindViewHolder data is null : " + position + ", type : " + getItemViewType(position));
        return;
      }

      LOG.debug("ClassicAdapter onBindViewHolder position : " + position + ", type : " + type);
      switch (type) {
        case ITEM_TYPE_EXTERNAL:
          bindSkinItem(holder, data);
          break;

        case ITEM_TYPE_EMPTY:
          LOG.debug("show emptyLayout");
          if (holder == null || !(holder instanceof ClassicEmptyViewHolder)) {
            return;
          }
          final EmptyLayout emptyLayout = ((ClassicEmptyViewHolder) holder).errorLayout;
          // When connected, the empty row shows loading, and so does the helper while there is
          // no data. Offline, it binds with whatever state it already had.
          if (NetworkChecker.isNetworkConnected(SkinFragment.this.context)) {
            emptyLayout.setErrorType(EmptyLayout.STATE_LOADING);

            if (!hasData) {
              EmptyStateHelper.getInstance().showLoadingState();
            }
          }
          // The helper binds the layout under the "skin" key after the state is set, so it can
          // override the loading state.
          EmptyStateHelper.getInstance().bindEmptyLayout("skin", emptyLayout);
          emptyLayout.setRetryListener(new EmptyLayout.RetryListener() {
            @Override
            public void onRetry() {
              if (emptyLayout.getErrorState() == EmptyLayout.STATE_ERROR) {
                Analytics.skinEvents.logEmptyRetryOnError();
              } else {
                Analytics.skinEvents.logEmptyRetry();
              }

              // Offline retries show a 1000 ms toast; online retries set loading and bind again.
              // Either way the pull flags and the click time are written and the helper is asked
              // to show loading.
              if (!NetworkChecker.isNetworkConnected(MainApp.getAppContext())) {
                CoinBroadcaster.showToast(MainApp.getAppContext(), getString(R.string.lbl_empty_page_network_error), 1000);
              } else {
                emptyLayout.setErrorType(EmptyLayout.STATE_LOADING);
                EmptyStateHelper.getInstance().bindEmptyLayout("skin", emptyLayout);
              }
              FeatureFlags.putLong("click_time_skin_hot", System.currentTimeMillis());
              FeatureFlags.putBoolean("pull_skin", true);
              FeatureFlags.putBoolean("skin_pull_data_success", true);
              EmptyStateHelper.getInstance().showLoadingState();
            }
          });
          break;

        case ITEM_TYPE_MIDDLE:
          String midId = data.toString();
          LOG.debug("showSkinMiddleAd : " + position + ", is ClassicSkinsMidAdHolder : " + (holder instanceof ClassicMidAdViewHolder));
          if (StringUtils.isEmpty(midId) || holder == null || !(holder instanceof ClassicMidAdViewHolder)) {
            return;
          }
          WrapperNativeAd.getInstance().showSkinAd(midId, ((ClassicMidAdViewHolder) holder).container);
          break;

        case ITEM_TYPE_HEADER:
          final String headId = data.toString();
          if (StringUtils.isEmpty(headId) || holder == null || !(holder instanceof ClassicNormalAdViewHolder)) {
            return;
          }
          WrapperNativeAd.getInstance().showAdByPlacement(headId, ((ClassicNormalAdViewHolder) holder).container, R.layout.layout_keyboard_ad);
          break;

        case ITEM_TYPE_FB_BANNER:
          // Every non-null pull item logs a show and is written into the same holder, so the last
          // non-null item is the one left displayed and clickable.
          final List<PullItem> topBannerItems = AppConfigHolder.getInstance().getPullConfig().getClassicBanners();
          if (holder == null || !(holder instanceof ClassicFbViewHolder)) {
            return;
          }

          for (final PullItem item : topBannerItems) {
            if (item != null) {
              Analytics.logPullItemShow(item.getId(), "Banner", position, "ClassicSkin");

              ClassicFbViewHolder fbHolder = (ClassicFbViewHolder) holder;
              fbHolder.articleImage.setTag(R.id.glide_url_id, item.getImageUrl());
              fbHolder.articleTitle.setText(item.getTitle());
              ImageLoader.getInstance().loadImage(SkinFragment.this, item.getImageUrl(), R.drawable.preview_default, fbHolder.articleImage);

              fbHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  AdClickManager.getInstance().onAdClick(item.getId(), item.getType(), item.getTargetUrl(), "Banner", position, "ClassicSkin");
                }
              });
            }
          }

          break;

        case ITEM_TYPE_FB_CARD:
          // Card rows set only the click target and the show event. The image and title are not
          // filled here.
          final List<PullItem> topCardItems = AppConfigHolder.getInstance().getPullConfig().getClassicCards();
          if (holder == null || !(holder instanceof ClassicFbViewHolder)) {
            return;
          }

          for (final PullItem item : topCardItems) {
            if (item != null) {
              Analytics.logPullItemShow(item.getId(), "Card", position, "ClassicSkin");
              ClassicFbViewHolder fbHolder = (ClassicFbViewHolder) holder;
              fbHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  AdClickManager.getInstance().onAdClick(item.getId(), item.getType(), item.getTargetUrl(), "Card", position, "ClassicSkin");
                }
              });
            }
          }

          break;

        default:
          break;
      }
    }



    /**
     * Ignores holders and data of the wrong type. Action buttons follow downloadStates: a
     * downloaded skin shows in use, update or use; any other skin shows download, with the lock
     * icon only when SkinUnlockHelper reports it locked and the user is not VIP.
     */
    private void bindSkinItem(final BaseSkinViewHolder holder, final Object data) {
      if (holder == null || !(holder instanceof ClassicSkinViewHolder) || !(data instanceof SkinRecord)) {
        return;
      }
      final SkinRecord skin = (SkinRecord) data;
      Analytics.logSkinShow(skin.getId(), fromId);

      ClassicSkinViewHolder skinHolder = (ClassicSkinViewHolder) holder;
      Analytics.logSkinViewed(skin.getId(), TAB_HOT);
      skinHolder.skinName.setText(skin.getName());
      skinHolder.normalIcon.setVisibility(View.GONE);

      if (skin.getDescImgUrlLarge() != null) {
        skinHolder.skinIcon.setTag(R.id.glide_url_id, skin.getDescImgUrlLarge());
        ImageLoader.getInstance().loadImage(SkinFragment.this, skin.getDescImgUrlLarge(), R.drawable.preview_default, skinHolder.skinIcon);
      }

      if (downloadStates.get(skin.getId()) != null && downloadStates.get(skin.getId())) {
        if (SkinManager.getInstance().isSkinInUse(skin)) {
          skinHolder.downloadButton.setVisibility(View.GONE);
          skinHolder.updateButton.setVisibility(View.GONE);
          skinHolder.useButton.setVisibility(View.GONE);
          skinHolder.inUseButton.setVisibility(View.VISIBLE);
          skinHolder.downloadLockIcon.setVisibility(View.GONE);
        } else if (!skin.isUpToDate()) {
          skinHolder.downloadButton.setVisibility(View.GONE);
          skinHolder.updateButton.setVisibility(View.VISIBLE);
          skinHolder.useButton.setVisibility(View.GONE);
          skinHolder.inUseButton.setVisibility(View.GONE);
          skinHolder.downloadLockIcon.setVisibility(View.GONE);
        } else {
          skinHolder.downloadButton.setVisibility(View.GONE);
          skinHolder.updateButton.setVisibility(View.GONE);
          skinHolder.useButton.setVisibility(View.VISIBLE);
          skinHolder.inUseButton.setVisibility(View.GONE);
          skinHolder.downloadLockIcon.setVisibility(View.GONE);
        }
      } else {
        skinHolder.downloadButton.setVisibility(View.VISIBLE);
        skinHolder.updateButton.setVisibility(View.GONE);
        skinHolder.useButton.setVisibility(View.GONE);
        skinHolder.inUseButton.setVisibility(View.GONE);

        if (SkinUnlockHelper.isLocked(skin.getId())
            && !isKeyboardVip()) {
          skinHolder.downloadLockIcon.setVisibility(View.VISIBLE);
        } else {
          skinHolder.downloadLockIcon.setVisibility(View.GONE);
        }
      }

      long firstInstallTime = InstallTimeUtil.getFirstInstallTime();
      long currentTime = System.currentTimeMillis();
      // After 21,600,000 ms (6 hours) since first install, the hot tag is hidden and the new tag
      // shown with the self background. Before that the tags are not changed here.
      if (currentTime - firstInstallTime > 6 * 60 * 60 * 1000) {
        skinHolder.hotTag.setVisibility(View.GONE);
        skinHolder.newTag.setBackgroundResource(R.drawable.ic_new_self_bg);
        skinHolder.newTag.setVisibility(View.VISIBLE);
      }
      LOG.debug("firstInstallTime: " + firstInstallTime + " currentTime: " + currentTime);

      skinHolder.downloadButton.setOnClickListener(new SkinActionListener(context) {
        @Override
        public void onStatClick(View v) {
          // Records push attribution only while the push button flag is set and this is the pushed
          // skin. The success broadcast reads the time, id and package stored here. For any other
          // skin the flag is cleared.
          Analytics.logSkinDownloadClick(skin.getId(), TAB_HOT);
          if (FeatureFlags.getBoolean("push_skin_down_btn") && skin.getId().equals(SkinManager.getInstance().getPushedSkinId())) {
            FeatureFlags.putLong("download_skin_success", System.currentTimeMillis());
            FeatureFlags.putString("download_skin_id", skin.getId());
            FeatureFlags.putString("download_skin_packagename", skin.getSkinPackage().getPackageName());
            Analytics.skinEvents.logPushSkinDownloadClick(skin.getSkinPackage().getPackageName());
          } else {
            FeatureFlags.putBoolean("push_skin_down_btn", false);
          }
        }

        @Override
        public void onActionClick(View v) {
          LOG.debug(skin.getSkinPackage().getPackageName());
          // VIP users open the package, apply the skin and start the download at once; others run
          // the same three calls from the unlock callback.
          if (isKeyboardVip()) {
            DeviceInfo.openSkinPackage(SkinFragment.this.context, skin.getSkinPackage().getPackageName());
            SkinManager.getInstance().applySkin(skin.getId(), TAB_HOT);
            SkinManager.getInstance().downloadSkinPackage(skin.getId());
          } else {

            skinUnlockHelper.withCallback(new SkinUnlockHelper.UnlockCallback() {
              @Override
              public void onUnlocked() {
                DeviceInfo.openSkinPackage(SkinFragment.this.context, skin.getSkinPackage().getPackageName());
                SkinManager.getInstance().applySkin(skin.getId(), TAB_HOT);
                SkinManager.getInstance().downloadSkinPackage(skin.getId());
              }
            }).showUnlock(skin.getId(), skin.getDescImgUrlLarge(), skin.getName(), fromId, guideValue, guideAction);
          }
        }
      });

      skinHolder.updateButton.setOnClickListener(new SkinActionListener(context) {
        @Override
        public void onStatClick(View v) {
          Analytics.logSkinUpdateClick(skin.getId());
        }

        @Override
        public void onActionClick(View v) {
          // The update button downloads the package again and opens it.
          SkinManager.getInstance().downloadSkinPackage(skin.getId());
          DeviceInfo.openSkinPackage(SkinFragment.this.context, skin.getSkinPackage().getPackageName());
        }
      });

      skinHolder.useButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Analytics.logSkinUseClick(skin.getId(), TAB_HOT);
          launchSkinPlugin(skin);
        }
      });

      skinHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
          // Delete is offered only for owned skins or skins with a download status record.
          // Returning false leaves the long click unconsumed.
          if (SkinManager.isSkinOwned(skin.getId())
              || SkinManager.getInstance().getDownloadStatus(skin.getId()) != null) {
            confirmDelete(skin.getId(), TAB_HOT, "");
          }
          return false;
        }
      });

    }

    /**
     * Without data, it always returns null. Ad types return the id stored under the slot's key in
     * their map, and filler and bottom types return null.
     */
    @Override
    public Object getItem(int position) {
      Object data = null;
      if (hasData) {
        int index = dataPositions.get(position);
        int type = getItemViewType(position);
        LOG.debug("getItem position : " + position + ", dataPosition : " + index + ", dataType : " + type);
        switch (type) {
          case ITEM_TYPE_EXTERNAL:
            data = skins.get(index);
            break;

          case ITEM_TYPE_MIDDLE:
            data = midAds.get(index);
            break;

          case ITEM_TYPE_HEADER:
            data = topAds.get(index);
            break;

          case ITEM_TYPE_FB_BANNER:
            data = topBanners.get(index);
            break;

          case ITEM_TYPE_FB_CARD:
            data = topCards.get(index);
            break;

          default:
            break;
        }
      }
      return data;
    }

    @Override
    public int getItemCount() {
      // A single empty row stands in for the whole list while there is no data.
      return !hasData ? 1 : itemCount;
    }

    @Override
    public int getItemViewType(int position) {
      return !hasData ? ITEM_TYPE_EMPTY : viewTypes.get(position);
    }


    //View Holder of normal skins
    class ClassicSkinViewHolder extends BaseSkinViewHolder {
      private ImageView skinIcon;
      private TextView skinName;
      private LinearLayout layoutContainer;
      private View downloadButton;
      private ViewGroup updateButton;
      private ViewGroup rootView;
      private ImageView normalIcon;
      private TextView hotTag;
      private TextView newTag;
      private ViewGroup useButton;
      private ViewGroup inUseButton;
      private ImageView downloadLockIcon;

      public ClassicSkinViewHolder(View v) {
        super(v, true);
      }
    }

    //View Holder of inline ads
    class ClassicNormalAdViewHolder extends BaseSkinViewHolder {
      private ViewGroup container;

      public ClassicNormalAdViewHolder(ViewGroup v) {
        super(v);
        container = v;
      }
    }

    class ClassicMidAdViewHolder extends BaseSkinViewHolder {
      private ViewGroup container;

      public ClassicMidAdViewHolder(ViewGroup v) {
        super(v);
        this.container = v;
      }
    }

    class ClassicNativeAdViewHolder extends BaseSkinViewHolder {
      private ViewGroup container;

      public ClassicNativeAdViewHolder(ViewGroup v) {
        super(v);
        container = v;
      }
    }

    class ClassicEmptyViewHolder extends BaseSkinViewHolder {
      private EmptyLayout errorLayout;

      public ClassicEmptyViewHolder(View v) {
        super(v);
      }
    }

    /**
     * Banner and card rows share this holder; they differ in the layout inflated for them.
     */
    class ClassicFbViewHolder extends BaseSkinViewHolder {
      private ViewGroup container;
      private ImageView articleImage;
      private TextView articleTitle;

      public ClassicFbViewHolder(ViewGroup v) {
        super(v);
        container = v;
        articleImage = (ImageView) v.findViewById(R.id.article_img);
        articleTitle = (TextView) v.findViewById(R.id.article_title);
      }
    }
  }

  /**
   * Simple grid adapter, built like the classic one but with the make row fixed at slot 0,
   * download progress shown on skin rows and its own ad maps. It also handles clicks on the make
   * row's two buttons.
   */
  class SimpleSkinAdapter extends BaseSkinAdapter implements View.OnClickListener{
    private static final int ITEM_TYPE_INVALID = -1;
    private static final int ITEM_TYPE_HEADER = 0x00;
    private static final int ITEM_TYPE_EMPTY = 0x02;
    private static final int ITEM_SKIN_MAKE = 0x06;
    private static final int ITEM_TYPE_BOTTOM = 0x03;
    private static final int ITEM_TYPE_NORMAL = 0x04;
    private static final int ITEM_TYPE_MIDDLE = 0x05;
    private static final int ITEM_TYPE_FB_BANNER = 0x07;
    private static final int ITEM_TYPE_FB_CARD = 0x08;
    private List<SkinInfo> skins;
    private int itemCount;
    /**
     * Package-visible, unlike the classic field, and read the same way: false means one empty row.
     */
    boolean hasData;
    private SparseArray<String> secondTopAds;
    private SparseArray<String> secondMidAds;
    private SparseArray<String> midBanners;
    private SparseArray<String> midCards;
    private SparseIntArray viewTypes;
    private SparseIntArray dataPositions;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindItem((BaseSkinViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createItemViewHolder(parent, viewType);
    }

    public SimpleSkinAdapter(Context context, List<SkinInfo> records) {
      this.context = context;
      if (this.context == null) {
        this.context = MainApp.getAppContext();
      }
      buildItemLayout(records);
    }

    public void setData(List<SkinInfo> records) {
      buildItemLayout(records);
      this.notifyDataSetChanged();
    }

    /**
     * Same walk as the classic adapter, with every slot shifted by one because slot 0 is always
     * the ITEM_SKIN_MAKE row. Here step is the walk counter, and step + 1 is the slot.
     * Example with three skins and no ads: slot 0 is the make row, slots 1 to 3 hold skins 0 to 2,
     * totalSize is 3, and itemCount is 5 with the bottom at slot 4.
     */
    private void buildItemLayout(List<SkinInfo> records) {
      skins = CollectionHelper.copy(records);
      secondTopAds = InnerAdManager.getInstance().getSecondTopAds();
      secondMidAds = InnerAdManager.getInstance().getSecondMidAds();
      midBanners = AdClickManager.getInstance().getMidBanners();
      midCards = AdClickManager.getInstance().getMidCards();
      viewTypes = new SparseIntArray();
      dataPositions = new SparseIntArray();

      if (records == null) {
        hasData = false;
      } else {
        if (records.size() == 0) {
          hasData = false;
        } else {
          hasData = true;
        }
      }

      if (hasData) {
        // Null ad maps count as zero here.
        int midBannerSize = midBanners == null ? 0 : midBanners.size();
        int midCardSize = midCards == null ? 0 : midCards.size();
        int topAdSize = secondTopAds == null ? 0 : secondTopAds.size();
        int midAdSize = secondMidAds == null ? 0 : secondMidAds.size();
        int skinSize = records == null ? 0 : records.size();
        int adSize = topAdSize + midAdSize + midBannerSize + midCardSize;
        int placedAds = 0;
        int totalSize = skinSize + adSize;
        int step = 0;
        // Slot 0 is written before the loop and never overwritten, since the loop only writes to
        // step + 1.
        viewTypes.put(step, ITEM_SKIN_MAKE);
        dataPositions.put(step, ITEM_TYPE_INVALID);
        LOG.debug("setAdapterData preColumnSize : " + totalSize );

        for (step = 0; step < totalSize; step++) {
          if (step >= skinSize + placedAds) {
            placedAds++;
            // The top section covers secondTopAds plus midBanners, banner first; later appended
            // ads are cards first, then mid ads.
            if (placedAds <= secondTopAds.size() + midBanners.size()) {
              // The parity test uses the walk counter, placedAds + step, while the filler
              // itself goes into slot step + 1.
              if ((placedAds + step) % 2 != 0) {
                viewTypes.put(step + 1, ITEM_TYPE_INVALID);
                dataPositions.put(step + 1, ITEM_TYPE_INVALID);
                step++;
                totalSize++;
              }
              int fbPosition = InnerAdManager.getInstance().getPositionByCount(placedAds, midBanners);
              int headerPosition = InnerAdManager.getInstance().getPositionByCount(placedAds, secondTopAds);
              if (AdClickManager.getInstance().getMidBanners().get(fbPosition) != null) {
                viewTypes.put(step + 1, ITEM_TYPE_FB_BANNER);
                dataPositions.put(step + 1, fbPosition);
                LOG.debug("position : " + step + 1 + ", type : bannerFb");
              } else {
                if (InnerAdManager.getInstance().getSecondTopAds().get(headerPosition) != null) {
                  viewTypes.put(step + 1, ITEM_TYPE_HEADER);
                  dataPositions.put(step + 1, headerPosition);
                  LOG.debug("position : " + step + 1 + ", type : header");
                }
              }
            } else {
              int cardCount = placedAds - midBanners.size() - secondTopAds.size();
              int midCount = placedAds - midBanners.size() - secondTopAds.size();
              int fbPosition = InnerAdManager.getInstance().getPositionByCount(cardCount, midCards);
              int midPosition = InnerAdManager.getInstance().getPositionByCount(midCount, secondMidAds);
              if (AdClickManager.getInstance().getMidCards().get(fbPosition) != null) {
                viewTypes.put(step + 1, ITEM_TYPE_FB_CARD);
                dataPositions.put(step + 1, fbPosition);
                LOG.debug("position : " + step + 1 + ", type : cardFb");
              } else {
                if (InnerAdManager.getInstance().getSecondMidAds().get(midPosition) != null) {
                  viewTypes.put(step + 1, ITEM_TYPE_MIDDLE);
                  dataPositions.put(step + 1, midPosition);
                  LOG.debug("position : " + (step + 1) + ", type : middle");
                }
              }
            }
            continue;
          }

          // Same test order as the classic adapter, with keys still matched against the walk step
          // and rows written to step plus 1. Example: two skins and a secondTopAds key at 0: slot
          // 1 is the ad and slots 2 and 3 are skins 0 and 1.
          if (secondTopAds.get(step) != null) {
            placedAds++;
            viewTypes.put(step + 1, ITEM_TYPE_HEADER);
            dataPositions.put(step + 1, step);
            LOG.debug("position : " + step + 1 + ", type : header");
          } else if (secondMidAds.get(step) != null) {
            placedAds++;
            viewTypes.put(step + 1, ITEM_TYPE_MIDDLE);
            dataPositions.put(step + 1, step);
            LOG.debug("position : " + (step + 1) + ", type : middle");
          } else if (midBanners.get(step) != null) {
            placedAds++;
            viewTypes.put(step + 1, ITEM_TYPE_FB_BANNER);
            dataPositions.put(step + 1, step);
            LOG.debug("position : " + step + 1 + ", type : bannerFb");
          } else if (midCards.get(step) != null) {
            placedAds++;
            viewTypes.put(step + 1, ITEM_TYPE_FB_CARD);
            dataPositions.put(step + 1, step);
            LOG.debug("position : " + step + 1 + ", type : cardFb");
          } else if (step < skinSize + placedAds) {
            viewTypes.put(step + 1, ITEM_TYPE_NORMAL);
            dataPositions.put(step + 1, step - placedAds);
          } else {
            viewTypes.put(step + 1, ITEM_TYPE_INVALID);
            dataPositions.put(step + 1, ITEM_TYPE_INVALID);
          }

        }

        // Walked slots plus the make row plus the bottom row.
        itemCount = totalSize + 1 + 1;
        LOG.debug("setAdapterData pre mDataSize: " + itemCount);

        if (itemCount % 2 == 0) {
          viewTypes.put(itemCount-1, ITEM_TYPE_INVALID);
          dataPositions.put(itemCount-1, ITEM_TYPE_INVALID);
        }

        // The bottom row always ends up in the last slot, whatever was stored there before.
        viewTypes.put(itemCount-1, ITEM_TYPE_BOTTOM);
        dataPositions.put(itemCount-1, ITEM_TYPE_INVALID);

        LOG.debug("setAdapterData : dataSize : " + itemCount + ", adTopSize : " + topAdSize + ", midTopSize : " + midAdSize
            + ", skinSize : " + skinSize + ", normalSkin : " + skinSize);
      }
    }

    @Override
    public BaseSkinViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
      ViewGroup container;
      BaseSkinViewHolder holder = null;

      View v = null;
      switch (viewType) {
        default:
        case ITEM_TYPE_NORMAL:
          v = LayoutInflater.from(context).inflate(R.layout.adapter_hot_new_skin, null);
          SimpleSkinViewHolder skinHolder = new SimpleSkinViewHolder(v);
          holder = skinHolder;
          skinHolder.hotTag = (TextView) v.findViewById(R.id.recommend_skin_hot);
          skinHolder.newTag = (TextView) v.findViewById(R.id.recommend_skin_new);
          skinHolder.layoutContainer = (LinearLayout) v.findViewById(R.id.layout_container);
          skinHolder.skinIcon = (ImageView) v.findViewById(R.id.skin_icon);
          skinHolder.skinName = (TextView) v.findViewById(R.id.recommend_skin_name);
          skinHolder.downloadButton = v.findViewById(R.id.recommend_skin_down_btn);
          skinHolder.pauseContainer = (ViewGroup) v.findViewById(R.id.recommend_skin_pause);
          skinHolder.progressBar = (ProgressBar) v.findViewById(R.id.recommend_skin_progress);
          skinHolder.progressText = (TextView) v.findViewById(R.id.skin_progress_tv);
          skinHolder.normalIcon = (ImageView) v.findViewById(R.id.skin_normal_icon);
          skinHolder.updateButton = (ViewGroup) v.findViewById(R.id.recommend_skin_update_btn);
          skinHolder.useButton = (ViewGroup) v.findViewById(R.id.recommend_skin_use_btn);
          skinHolder.installButton = (ViewGroup) v.findViewById(R.id.recommend_skin_install);
          skinHolder.inUseButton = (ViewGroup) v.findViewById(R.id.recommend_skin_in_use);
          skinHolder.pauseBackground = v.findViewById(R.id.skin_pause_bg);
          skinHolder.pauseIcon = v.findViewById(R.id.pause_icon);
          skinHolder.downloadLockIcon = (ImageView) v.findViewById(R.id.image_download_lock);
          skinHolder.rootView = (ViewGroup) v.findViewById(R.id.rootView);

          break;
        // The bottom row reuses the make-row holder only as a container for the native ad, which
        // starts when the holder is created.
        case ITEM_TYPE_BOTTOM:
          container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_inner_normal_ad, null);
          SimpleSkinMakeViewHolder simpleAdHolder = new SimpleSkinMakeViewHolder(container);
          holder = simpleAdHolder;
          WrapperNativeAd.getInstance().showBottomNativeAd(simpleAdHolder.container, R.layout.layout_native_ad_view_sample);
          break;

        case ITEM_TYPE_MIDDLE:
          container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_inner_normal_ad, null);
          holder = new SimpleMidAdViewHolder(container);
          break;

        case ITEM_TYPE_EMPTY:
          v = LayoutInflater.from(context).inflate(R.layout.layout_skin_empty, null);
          SimpleEmptyViewHolder errorHolder = new SimpleEmptyViewHolder(v);
          holder = errorHolder;
          errorHolder.errorLayout = (EmptyLayout) v.findViewById(R.id.skin_error_layout);
          break;

        case ITEM_TYPE_HEADER:
          container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_inner_normal_ad, null);
          holder = new SimpleNormalAdViewHolder(container);
          break;

        case ITEM_TYPE_FB_BANNER:
          v = LayoutInflater.from(context).inflate(R.layout.layout_fb_pull, null);
          holder = new SimpleFbViewHolder((ViewGroup) v);
          break;

        case ITEM_TYPE_FB_CARD:
          v = LayoutInflater.from(context).inflate(R.layout.layout_fb_card_pull, null);
          holder = new SimpleFbViewHolder((ViewGroup) v);
          break;

        // Both buttons send clicks to this adapter's onClick, which tells them apart by view id.
        case ITEM_SKIN_MAKE:
          v = LayoutInflater.from(context).inflate(R.layout.skin_make_layout, null);
          View cropBtn = v.findViewById(R.id.btn_crop);
          cropBtn.setOnClickListener(this);
          View cropCamera = v.findViewById(R.id.btn_crop_camera);
          cropCamera.setOnClickListener(this);
          holder = new SimpleSkinMakeViewHolder((ViewGroup) v);
          break;

      }
      return holder;
    }


    /**
     * Same gating as the classic bind: a swipe interstitial on the last slot, and rows with null
     * data skipped except empty, banner and card rows. No first-show timing is logged here.
     */
    public void bindItem(BaseSkinViewHolder holder, final int position) {
      if (position == getItemCount() - 1) {
        try {
          WrapperInterstitialAd.getInstance().showSwipeInterstitialAd(false);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      final int type = getItemViewType(position);
      final Object data = getItem(position);

      if (data == null && type != ITEM_TYPE_EMPTY && type!= ITEM_TYPE_FB_BANNER && type != ITEM_TYPE_FB_CARD) {
        LOG.debug("onBindViewHolder data is null : " + position + ", type : " + getItemViewType(position));
        return;
      }

      switch (type) {
        case ITEM_TYPE_NORMAL:
          bindSkinItem(holder, data);
          break;

        case ITEM_TYPE_EMPTY:
          if (holder == null || !(holder instanceof SimpleEmptyViewHolder)) {
            return;
          }
          final EmptyLayout emptyLayout = ((SimpleEmptyViewHolder) holder).errorLayout;
          if (NetworkChecker.isNetworkConnected(SkinFragment.this.context)) {
            emptyLayout.setErrorType(EmptyLayout.STATE_LOADING);

            if (!hasData) {
              EmptyStateHelper.getInstance().showLoadingState();
            }
          }
          EmptyStateHelper.getInstance().bindEmptyLayout("skin", emptyLayout);
          emptyLayout.setRetryListener(new EmptyLayout.RetryListener() {
            @Override
            public void onRetry() {
              if (emptyLayout.getErrorState() == EmptyLayout.STATE_ERROR) {
                Analytics.skinEvents.logEmptyRetryOnError();
              } else {
                Analytics.skinEvents.logEmptyRetry();
              }

              if (!NetworkChecker.isNetworkConnected(MainApp.getAppContext())) {
                CoinBroadcaster.showToast(MainApp.getAppContext(), getString(R.string.lbl_empty_page_network_error), 1000);
              } else {
                emptyLayout.setErrorType(EmptyLayout.STATE_LOADING);
                EmptyStateHelper.getInstance().bindEmptyLayout("skin", emptyLayout);
              }
              FeatureFlags.putLong("click_time_skin_hot", System.currentTimeMillis());
              FeatureFlags.putBoolean("pull_skin", true);
              FeatureFlags.putBoolean("skin_pull_data_success", true);
              EmptyStateHelper.getInstance().showLoadingState();
            }
          });

          break;

        case ITEM_TYPE_MIDDLE:
          String midId = data.toString();
          if (StringUtils.isEmpty(midId) || holder == null || !(holder instanceof SimpleMidAdViewHolder)) {
            return;
          }
          WrapperNativeAd.getInstance().showSkinAd(midId, ((SimpleMidAdViewHolder) holder).container);
          break;

        case ITEM_TYPE_HEADER:
          String headId = data.toString();
          if (StringUtils.isEmpty(headId) || holder == null || !(holder instanceof SimpleNormalAdViewHolder)) {
            return;
          }
          WrapperNativeAd.getInstance().showAdByPlacement(headId, ((SimpleNormalAdViewHolder) holder).container, R.layout.layout_keyboard_ad);
          break;

        case ITEM_TYPE_FB_BANNER:
          final List<PullItem> midBannerItems = AppConfigHolder.getInstance().getPullConfig().getSimpleBanners();
          if (holder == null || !(holder instanceof SimpleFbViewHolder)) {
            return;
          }

          // As in the classic banner, the last non-null item stays displayed and clickable after
          // every item has logged a show.
          for (final PullItem item : midBannerItems) {
            if (item != null) {
              Analytics.logPullItemShow(item.getId(), "Banner", position, "SimpleSkin");

              SimpleFbViewHolder fbHolder = (SimpleFbViewHolder) holder;
              fbHolder.articleImage.setTag(R.id.glide_url_id, item.getImageUrl());
              fbHolder.articleTitle.setText(item.getTitle());
              ImageLoader.getInstance().loadImage(SkinFragment.this, item.getImageUrl(), R.drawable.preview_default, fbHolder.articleImage);

              fbHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  AdClickManager.getInstance().onAdClick(item.getId(), item.getType(), item.getTargetUrl(), "Banner", position, "SimpleSkin");
                }
              });
            }
          }
          break;

        case ITEM_TYPE_FB_CARD:
          final List<PullItem> midCardItems = AppConfigHolder.getInstance().getPullConfig().getSimpleCards();
          if (holder == null || !(holder instanceof SimpleFbViewHolder)) {
            return;
          }

          for (final PullItem item : midCardItems) {
            if (item != null) {
              Analytics.logPullItemShow(item.getId(), "Card", position, "SimpleSkin");

              ((SimpleFbViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  AdClickManager.getInstance().onAdClick(item.getId(), item.getType(), item.getTargetUrl(), "Card", position, "SimpleSkin");
                }
              });
            }
          }
          break;

        default:
          break;
      }

    }

    /**
     * Used when a download starts, so the row shows the percent text and drops the paused
     * background and icon.
     */
    private void resetSkinProgressViews(SimpleSkinViewHolder holder) {
      holder.pauseBackground.setVisibility(View.GONE);
      holder.pauseIcon.setVisibility(View.GONE);
      holder.progressText.setVisibility(View.VISIBLE);
    }

    /**
     * Row state follows a fixed order: in use, then downloading with progress from SkinManager's
     * byte count, then downloaded with update or use, then the download button with a lock for
     * locked non-VIP skins. Only the first matching state applies.
     */
    private void bindSkinItem(final BaseSkinViewHolder holder, final Object data) {
      if (holder == null || !(holder instanceof SimpleSkinViewHolder) || !(data instanceof SkinInfo)) {
        return;
      }

      final SkinInfo skin = (SkinInfo) data;
      Analytics.logSkinShow(skin.getId(), fromId);

      SimpleSkinViewHolder skinHolder = (SimpleSkinViewHolder) holder;

      skinHolder.layoutContainer.setVisibility(View.VISIBLE);
      skinHolder.skinName.setText(skin.getName());
      skinHolder.normalIcon.setVisibility(View.GONE);

      if (skin.getDescImgUrl2() != null) {
        skinHolder.skinIcon.setTag(R.id.glide_url_id, skin.getDescImgUrl2());
        ImageLoader.getInstance().loadImage(SkinFragment.this, skin.getDescImgUrl2(), R.drawable.preview_default, skinHolder.skinIcon);
      }

      long packageLength = skin.getPackageInfoLength();
      long downloadedLength = SkinManager.getDownloadedBytes(skin.getId());
      if (SkinManager.getInstance().isSkinInUse(skin)) {
        skinHolder.inUseButton.setVisibility(View.VISIBLE);
        skinHolder.pauseContainer.setVisibility(View.GONE);
        skinHolder.downloadButton.setVisibility(View.GONE);
        skinHolder.updateButton.setVisibility(View.GONE);
        skinHolder.useButton.setVisibility(View.GONE);
        skinHolder.downloadLockIcon.setVisibility(View.GONE);
      } else if (SkinManager.isDownloading(skin.getId())) {
        // A package length of 0 leaves the bar and text as they were.
        skinHolder.setProgress(downloadedLength, packageLength);
        skinHolder.pauseContainer.setVisibility(View.VISIBLE);
        skinHolder.downloadButton.setVisibility(View.GONE);
        skinHolder.inUseButton.setVisibility(View.GONE);
        skinHolder.updateButton.setVisibility(View.GONE);
        skinHolder.useButton.setVisibility(View.GONE);
        skinHolder.downloadLockIcon.setVisibility(View.GONE);
      } else if (skin.isDownloaded()) {
        if (!skin.isUpToDate()) {
          skinHolder.pauseContainer.setVisibility(View.GONE);
          skinHolder.downloadButton.setVisibility(View.GONE);
          skinHolder.updateButton.setVisibility(View.VISIBLE);
          skinHolder.useButton.setVisibility(View.GONE);
          skinHolder.downloadLockIcon.setVisibility(View.GONE);
        } else {
          skinHolder.pauseContainer.setVisibility(View.GONE);
          skinHolder.downloadButton.setVisibility(View.GONE);
          skinHolder.updateButton.setVisibility(View.GONE);
          skinHolder.useButton.setVisibility(View.VISIBLE);
          skinHolder.downloadLockIcon.setVisibility(View.GONE);
        }
        skinHolder.inUseButton.setVisibility(View.GONE);
      } else {
        skinHolder.pauseContainer.setVisibility(View.GONE);
        skinHolder.downloadButton.setVisibility(View.VISIBLE);
        skinHolder.inUseButton.setVisibility(View.GONE);
        skinHolder.updateButton.setVisibility(View.GONE);
        skinHolder.useButton.setVisibility(View.GONE);
        if (SkinUnlockHelper.isLocked(skin.getId())
            && !isKeyboardVip()) {
          skinHolder.downloadLockIcon.setVisibility(View.VISIBLE);
        } else {
          skinHolder.downloadLockIcon.setVisibility(View.GONE);
        }
      }


      long firstInstallTime = InstallTimeUtil.getFirstInstallTime();
      long currentTime = System.currentTimeMillis();
      if (currentTime - firstInstallTime > 6 * 60 * 60 * 1000) {
        skinHolder.hotTag.setVisibility(View.GONE);
        skinHolder.newTag.setBackgroundResource(R.drawable.ic_new_self_bg);
        skinHolder.newTag.setVisibility(View.VISIBLE);
      }
      LOG.debug("firstInstallTime: " + firstInstallTime + " currentTime: " + currentTime);

      skinHolder.downloadButton.setOnClickListener(new SkinActionListener(context) {
        @Override
        public void onStatClick(View v) {
          FeatureFlags.putString("skin_resource", "app");
          Analytics.skinEvents.logDownloadClick(2, skin.getId(), "app");
        }

        @Override
        public void onActionClick(View v) {
          // Select order: a gift id list that contains this skin, then the triple reward list,
          // then VIP; each selects directly. Everything else goes through the unlock dialog and
          // selects only once unlocked.
          if (!StringUtils.isEmpty(giftId) && StringUtils.containsId(giftId, skin.getId())) {

            SkinManager.getInstance().selectSkin(skin.getId());

          } else if (!tripleRewardSkins.isEmpty()
              && tripleRewardSkins.contains(skin)){

            SkinManager.getInstance().selectSkin(skin.getId());

          } else if (isKeyboardVip()) {

            SkinManager.getInstance().selectSkin(skin.getId());

          } else {

            skinUnlockHelper.withCallback(new SkinUnlockHelper.UnlockCallback() {
              @Override
              public void onUnlocked() {
                SkinManager.getInstance().selectSkin(skin.getId());
              }
            }).showUnlock(skin.getId(), skin.getDescImgUrl2(), skin.getName(), fromId, guideValue, guideAction);

          }
        }
      });

      // Pausing only asks SkinManager; the row changes when a broadcast or rebind arrives.
      skinHolder.pauseContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          SkinManager.getInstance().pauseSkinDownload(skin.getId());
          Analytics.skinEvents.logDownloadPause(2, skin.getId());
        }
      });

      skinHolder.updateButton.setOnClickListener(new SkinActionListener(context) {
        @Override
        public void onStatClick(View v) {
          FeatureFlags.putString("skin_resource", "app");
          Analytics.skinEvents.logDownloadClick(2, skin.getId(), "app");
        }

        @Override
        public void onActionClick(View v) {
          SkinManager.getInstance().selectSkin(skin.getId());
        }
      });

      // Applies the skin and redraws every row, so the in-use state moves to this row at once.
      skinHolder.useButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PageStatUtil.trackSkinUse();
          Analytics.logSkinUse(skin.getName());
          SkinManager.getInstance().applySkin(skin);
          SimpleSkinAdapter.this.notifyDataSetChanged();
        }
      });

    }

    /**
     * Same slot-to-data mapping as the classic getItem, using the simple adapter's ad maps.
     */
    @Override
    public Object getItem(int position) {
      Object data = null;
      if (hasData) {
        int index = dataPositions.get(position);
        int type = getItemViewType(position);
        LOG.debug("getItem position : " + position + ", dataPosition : " + index + ", dataType : " + type);
        switch (type) {
          case ITEM_TYPE_NORMAL:
            data = skins.get(index);
            break;

          case ITEM_TYPE_MIDDLE:
            data = secondMidAds.get(index);
            break;

          case ITEM_TYPE_HEADER:
            data = secondTopAds.get(index);
            break;

          case ITEM_TYPE_FB_BANNER:
            data = midBanners.get(index);
            break;

          case ITEM_TYPE_FB_CARD:
            data = midCards.get(index);
            break;

          default:
            break;
        }
      }
      return data;
    }

    @Override
    public int getItemCount() {
      return !hasData ? 1 : itemCount;
    }

    @Override
    public int getItemViewType(int position) {
      return !hasData ? ITEM_TYPE_EMPTY : viewTypes.get(position);
    }

    /**
     * The launch calls return before any result comes back, so pendingCropType is set in time for
     * onActivityResult: 1 for the gallery, 0 for the camera.
     */
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.btn_crop:
          Analytics.logCropClick();
          pickImageFromGallery();
          pendingCropType = 1;
          break;

        case R.id.btn_crop_camera:
          Analytics.logCameraClick();
          takePhoto();
          pendingCropType = 0;
          break;
      }
    }


    class SimpleSkinViewHolder extends BaseSkinViewHolder {
      private ImageView skinIcon;
      private TextView skinName;
      private LinearLayout layoutContainer;
      private View downloadButton;
      private ViewGroup pauseContainer;
      private ProgressBar progressBar;
      private View pauseBackground;
      private View pauseIcon;
      private TextView progressText;
      private ViewGroup updateButton;
      private ViewGroup installButton;
      private ImageView normalIcon;
      private TextView hotTag;
      private TextView newTag;
      private ViewGroup rootView;
      private ViewGroup useButton;
      private ViewGroup inUseButton;
      private ImageView downloadLockIcon;

      public SimpleSkinViewHolder(View v) {
        super(v, true);
      }

      /**
       * A total of 0 is skipped, which avoids a division by zero. The product is computed as a
       * long and then narrowed to int. Example: 3,000 of 12,000 bytes gives 25, shown as "25%".
       */
      public void setProgress(long downloaded, long total) {
        if (progressBar != null && progressText != null && total != 0) {
          int progress = (int) (100 * downloaded / total);
          progressBar.setProgress(progress);
          progressText.setText(progress + "%");
        }
      }
    }

    class SimpleNormalAdViewHolder extends BaseSkinViewHolder {
      private ViewGroup container;

      public SimpleNormalAdViewHolder(ViewGroup v) {
        super(v);
        container = v;
      }
    }

    class SimpleMidAdViewHolder extends BaseSkinViewHolder {
      private ViewGroup container;

      public SimpleMidAdViewHolder(ViewGroup v) {
        super(v);
        container = v;
      }
    }

    class SimpleEmptyViewHolder extends BaseSkinViewHolder {
      private EmptyLayout errorLayout;

      public SimpleEmptyViewHolder(View v) {
        super(v);
      }
    }

    class SimpleFbViewHolder extends BaseSkinViewHolder {
      private ViewGroup container;
      private ImageView articleImage;
      private TextView articleTitle;

      public SimpleFbViewHolder(ViewGroup v) {
        super(v);
        container = v;
        articleImage = (ImageView) v.findViewById(R.id.article_img);
        articleTitle = (TextView) v.findViewById(R.id.article_title);
      }
    }

    class SimpleSkinMakeViewHolder extends BaseSkinViewHolder {
      private ViewGroup container;

      public SimpleSkinMakeViewHolder(ViewGroup v) {
        super(v);
        container = v;
      }
    }
  }

  private void takePhoto() {
    // Uses request code 2. On grant it checks the camera permission and the code again, then
    // starts a capture into tempPhotoFile. Exceptions are printed, and a denial does nothing.
    PermissionHelper.requestPermission(this, 2, RuntimePermissions.CAMERA, new PermissionHelper.PermissionCallback() {
      @Override
      public void onGranted(int requestCode) {
        try {
          if (PermissionManager.getInstance().checkPermission(context, Manifest.permission.CAMERA).isGranted() && requestCode == 2) {
              Intent intent = ImageCaptureUtil.buildCaptureIntent(context, tempPhotoFile);
              startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onDenied(int requestCode) {
      }
    });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
    super.onRequestPermissionsResult(requestCode, permissions, results);
    // Forwards the result so PermissionHelper can call back the onGranted or onDenied passed in
    // takePhoto.
    PermissionHelper.handlePermissionResult(this, requestCode, permissions, results);
  }

  /**
   * VIP status comes from the "keyboard_vip" flag. It hides the lock icon and skips the unlock
   * dialog in both adapters.
   */
  public boolean isKeyboardVip() {
    return FeatureFlags.getBoolean("keyboard_vip");
  }
}
