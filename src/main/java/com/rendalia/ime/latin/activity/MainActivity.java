/*
 * Runs the keyboard app's main screen: a tab pager of content pages (skin, sticker, and a third
 * page that is earn-cash or language depending on FeatureSwitch and the VIP flag) above a
 * sliding-up panel whose management fragment follows the selected tab. onCreate hands the launch
 * intent to handleIntent, which packs its extras into a LaunchState and calls initMainViews; that
 * method creates the fragments from a shared guide Bundle and wires the tabs, pager and panel.
 * pageFragments, pageTitles, pageIcons, manageFragments and manageTitles are parallel lists
 * indexed by tab position, so every builder must apply the same VIP and earn-cash branches.
 * onResume sends the user to setup while the input method is disabled; otherwise it shows a
 * one-time billing prompt or steps through notification, app-usage, overlay and storage permission
 * requests. Title-bar icons open the wheel, a reward video or billing, and a subscription
 * broadcast rebuilds the pages through refreshConfig.
 */
package com.rendalia.ime.latin.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalia.billing.BillingActivity;
import com.rendalia.ime.latin.R;
import com.rendalia.ime.latin.fragment.CoinRewardManagerFragment;
import com.rendalia.ime.latin.fragment.GoldRewardFragment;
import com.rendalia.ime.latin.fragment.LanguageFragment;
import com.rendalia.ime.latin.fragment.SkinFragment;
import com.rendalia.ime.latin.fragment.SkinMgrFragment;
import com.rendalia.ime.latin.fragment.StickerFragment;
import com.rendalia.ime.latin.fragment.StickerMgrFragment;
import com.rendalia.ime.latin.fragment.ThesaurusMgrFragment;
import com.rendalia.ime.latin.setup.SetupActivity;
import com.rendalia.ime.latin.setup.SetupGuideActivity;
import com.rendalia.service.NotificationMonitorService;
import com.rendalia.ui.activity.BaseAppCompatActivity;
import com.nineoldandroids.animation.Animator;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mobi.android.permissionsdk.Permission;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AdSlotIds;
import unnamed.Analytics;
import unnamed.AnimUtil;
import unnamed.AppConfigHolder;
import unnamed.CoinManager;
import unnamed.CollectionHelper;
import unnamed.DeviceInfo;
import unnamed.EventDispatcher;
import unnamed.FeatureFlags;
import unnamed.FeatureSwitch;
import unnamed.ImageLoader;
import unnamed.ImeIconManager;
import unnamed.InputMethodUtil;
import unnamed.LaunchState;
import unnamed.LoadingDialog;
import unnamed.MainPagerAdapter;
import unnamed.NetworkChecker;
import unnamed.OverlayPermissionUtil;
import unnamed.PageStatUtil;
import unnamed.PermissionCallback;
import unnamed.PermissionDialog;
import unnamed.PermissionHelper;
import unnamed.PermissionManager;
import unnamed.RewardAdLoader;
import unnamed.RewardCoinDialog;
import unnamed.RuntimePermissions;
import unnamed.ScreenUtil;
import unnamed.SettingsHelper;
import unnamed.SkinManager;
import unnamed.StickerDownloadManager;
import unnamed.StickerUtil;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.WrapperInterstitialAd;
import unnamed.WrapperNativeAd;
import unnamed.WrapperRewardAd;

public class MainActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Source codes carried in the FROM_ID extra and reported by reportPageBegin: START_FROM_APP is
     * used when the intent has no from id, and START_FROM_OUTSIDE replaces it for CLEAN and EXIT
     * launches.
     */
    public static final String START_FROM_CASH_DOWNLOAD = "1";
    public static final String START_FROM_REWARD_DOWNLOAD = "2";
    public static final String START_FROM_APP = "3";
    public static final String START_FROM_KEYBOARD = "4";
    public static final String START_FROM_OUTSIDE = "5";

    /**
     * TAB is the same string as START_ACTIVITY_FROM_WHICH_TAB_KEY, so the tab written by the
     * static start helpers is the one handleIntent and onNewIntent read back. TAB_* values are
     * positions in the pager and in the parallel fragment lists. Index 2 (TAB_COIN) holds the
     * language manager instead when the user is VIP.
     */
    public static final String TAB = "tab";
    public static final int TAB_COIN = 2;
    public static final int TAB_SKIN = 0;
    public static final int TAB_STICKER = 1;
    public static final String FROM_ID = "from_id";
    public static final String FROM_EARN_COIN = "from_earn_coin";
    /**
     * Preference key under which the overlay-permission flows store the time of the last refusal.
     * The interval below is 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
     */
    public static final String ALERT_PERMISSION_TIME_KEY = "alert_permission_time_key";
    public static final int ALERT_PERMISSION_TIME_INTERVAL = 24 * 60 * 60 * 1000;
    static final Logger log = LoggerFactory.getLogger("MainActivity");
    /**
     * Static, so every instance of the activity shares it. onDestroy removes all of its pending
     * callbacks, including the delayed billing launch and the delayed reward-ad display.
     */
    private static Handler handler = new Handler();
    /**
     * Set in onCreate and cleared in onDestroy. isActivityGone treats null as gone, so permission
     * requests stop after destruction.
     */
    private Activity activity;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SlidingUpPanelLayout slidingLayout;
    private ImageView titleArrow;
    private ImageView titleIcon;
    private TextView titleContent;
    private ImageView panelMaskImage;
    private PopupWindow menuPopup;
    private ImageView wheelGifImage;
    private ImageView coinGifImage;
    private ImageView coinImage;
    private ImageView wheelImage;
    private ImageView keyboardVipImage;
    private MainPagerAdapter pagerAdapter;
    private SkinFragment skinFragment;
    private StickerFragment stickerFragment;
    private GoldRewardFragment goldRewardFragment;
    private LanguageFragment languageFragment;
    private SkinMgrFragment skinMgrFragment;
    private StickerMgrFragment stickerMgrFragment;
    private CoinRewardManagerFragment coinRewardManagerFragment;
    private ThesaurusMgrFragment languageManageFragment;
    private PermissionDialog permissionDialog;
    private LoadingDialog loadingDialog;
    /**
     * Index of the selected pager page. The page listener, reportPageBegin/End and the panel state
     * listener all use it to index pageFragments or manageFragments.
     */
    private int currentPage = 0;
    /**
     * Set when notification access is granted. The next onResume reports whether the service is
     * enabled, continues the permission chain and then clears the flag.
     */
    private boolean awaitingNotificationResult = false;
    /**
     * pageFragments and pageTitles feed the pager adapter. manageFragments, pageIcons and
     * manageTitles feed the panel and title bar, and all five must hold the same entry at each
     * position.
     */
    private List<Fragment> pageFragments = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();
    private List<Fragment> manageFragments = new ArrayList<>();
    private List<Integer> pageIcons = new ArrayList<>();
    private List<String> manageTitles = new ArrayList<>();
    /**
     * Holds the running title-switch animation so that the next switch can cancel it before
     * starting its own.
     */
    Animator switchAnimator;
    /**
     * Receives the "subscription_success" broadcast registered in onCreate and rebuilds the pages,
     * icons and tabs, because the VIP flag may have changed. It is unregistered in onDestroy.
     */
    private BroadcastReceiver subscriptionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshConfig();
        }
    };

    /**
     * The page-key extra must equal START_ACTIVITY_WITHOUT_RESULT_PAGE, together with one of the
     * actions below, for a launch to open a guided skin or sticker page. The custom-data extra
     * carries the id being guided to.
     */
    private static final String START_ACTIVITY_FROM_WHICH_PAGE_KEY = "whether_with_result_page_key";
    private static final String START_ACTIVITY_FROM_WHICH_TAB_KEY = "tab";
    private static final String START_ACTIVITY_FROM_APP_CUSTOM_DATA_KEY = "app_custom_data";

    /**
     * CLEAN guides to a skin (page 0) and EXIT guides to a sticker (page 1). Both are also logged
     * as launch sources.
     */
    private static final String START_ACTIVITY_EXIT = "mobi.android.START_ACTIVITY_ACTION_EXIT";
    private static final String START_ACTIVITY_CLEAN = "mobi.android.START_ACTIVITY_ACTION_CLEAN";
    private static final String START_ACTIVITY_WITHOUT_RESULT_PAGE = "target_activity_without_result_page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is only printed, and the activity stays open with whatever
        // fields had been set before the failure.
        try {
            activity = this;
            setContentView(R.layout.activity_main);

            // From Lollipop on, the management panel's top margin grows by the status bar height
            // so the panel content starts below the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LinearLayout layout = (LinearLayout) findViewById(R.id.layout_panel_manage);
                if (layout != null && layout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
                    lp.topMargin += ScreenUtil.getStatusBarHeight(this);
                    layout.setLayoutParams(lp);
                }
            }
            Intent intent = getIntent();
            // Builds the entire UI, including fragments, tabs and the initial page, from the
            // launch intent; everything that follows assumes the views exist.
            handleIntent(intent);

            Analytics.tracker.init(AppConfigHolder.getInstance().getAppId(), AppConfigHolder.getInstance()
                    .getChannel());
            Analytics.logEvent("AppStart");
            WrapperRewardAd.getInstance().preloadAllRewardAds();

            WrapperInterstitialAd.getInstance().showNormalInterstitialAd(false);

            //创建桌面快捷方式
            if (ImeIconManager.getInstance().isHidden()) {
                addShortcutIfNeeded(this);
            } else {
                addImeIconListener(new ImeIconManager.Listener() {
                    @Override
                    public void onHidden() {
                        addShortcutIfNeeded(MainActivity.this);
                    }
                });
            }
            preloadThemeAd();

            WrapperRewardAd.getInstance().preloadRewardAdAlt();

            // 接收订阅成功广播
            IntentFilter subscriptionFilter = new IntentFilter();
            subscriptionFilter.addAction("subscription_success");
            DeviceInfo.registerReceiver(this, subscriptionReceiver, subscriptionFilter);

            // Launch-source logging for CLEAN and EXIT. Unlike onNewIntent, this check does not
            // require the page-key extra to match.
            if (intent != null){
                String action = intent.getAction();
                if (StringUtils.equals(action, START_ACTIVITY_CLEAN)) {
                        Analytics.logCleanAction();
                } else if (StringUtils.equals(action, START_ACTIVITY_EXIT)) {
                    Analytics.logExitAction();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from preloading are printed and ignored. onNewIntent calls this again on each new
     * intent.
     */
    private void preloadThemeAd() {
        try {
            WrapperNativeAd.getInstance().preloadThemeAd();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null intent builds no views at all. A missing tab extra defaults to TAB_SKIN, and every
     * extra goes into a LaunchState that createFragments later turns into the guide Bundle.
     */
    private void handleIntent(Intent intent) {
        if (intent != null){
            String action = intent.getAction();
            String value = intent.getStringExtra(START_ACTIVITY_FROM_WHICH_PAGE_KEY); // target_activity_without_result_page
            String guideAction = intent.getStringExtra(START_ACTIVITY_FROM_APP_CUSTOM_DATA_KEY);

            int tab = intent.getIntExtra(START_ACTIVITY_FROM_WHICH_TAB_KEY, TAB_SKIN);
            String giftId = intent.getStringExtra("gift_id");
            String fromId = intent.getStringExtra(FROM_ID); // from
            String fromEarnCoin = intent.getStringExtra(FROM_EARN_COIN); // from_earn_coin
            String tripleType = intent.getStringExtra("triple_reward_type"); // 领取类型
            ArrayList<Integer> rewardIdList = intent.getIntegerArrayListExtra("triple_reward_list_id"); // 领取ID列表
            // 完整配置状态
            LaunchState launchState = LaunchState.builder().setValue(value).setAction(action).setTab(tab).setGiftId(giftId)
                    .setFromId(fromId).setFromEarnCoin(fromEarnCoin)
                    .setTripleRewardType(tripleType).setTripleRewardIds(rewardIdList).build();
            log.debug("handleGuidePage launchState : " + launchState.toString() + " value = " + value + " action = " + action);

            // The views are built on every path: CLEAN or EXIT whose value matches
            // START_ACTIVITY_WITHOUT_RESULT_PAGE choose their page and pass their guide data; an
            // empty action, any other action or any other value opens the default page.
            if (START_ACTIVITY_WITHOUT_RESULT_PAGE.equals(value) // value = "target_activity_without_result_page"
                    && (START_ACTIVITY_CLEAN.equals(action) || START_ACTIVITY_EXIT.equals(action))) {
                // Both cases mark the launch as coming from outside and put the custom-data id
                // into exactly one of the guide skin or guide sticker slots, clearing the other
                // one.
                switch (action) {
                    case START_ACTIVITY_CLEAN: // clean
                        launchState.setFromId(START_FROM_OUTSIDE);
                        launchState.setGuideSkinId(guideAction);
                        launchState.setGuideStickerId("");
                        initMainViews(launchState);
                        // Runs after initMainViews, which already selected launchState's tab, so a
                        // guided clean launch always ends on the skin page whatever tab extra was
                        // sent.
                        viewPager.setCurrentItem(TAB_SKIN);
                        break;
                    case START_ACTIVITY_EXIT: // exit
                        launchState.setFromId(START_FROM_OUTSIDE);
                        launchState.setGuideSkinId("");
                        launchState.setGuideStickerId(guideAction);
                        initMainViews(launchState);
                        // Likewise, a guided exit launch always ends on the sticker page.
                        viewPager.setCurrentItem(TAB_STICKER);
                        break;
                }
            } else {
                launchState.setGuideSkinId("");
                launchState.setGuideStickerId("");
                initMainViews(launchState); // 进入应用 默认 Fragment
            }
        }
    }

    /**
     * NEW_TASK lets callers without an activity context start this screen. CLEAR_TOP removes any
     * activities above an existing instance, and when the intent reaches that instance,
     * onNewIntent applies the tab.
     */
    public static void startWithTab(Context context, int tab, String fromId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(TAB, tab);
        intent.putExtra(FROM_ID, fromId);
        context.startActivity(intent);
    }
    /**
     * @param context 上下文
     * @param tab 标签
     * @param fromEarnCash 从哪里提现来
     */
    public static void startWithTabAndEarnCoin(Context context, int tab, String fromClickIcon, String fromEarnCash) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(TAB, tab);
        intent.putExtra(FROM_ID, fromClickIcon);
        intent.putExtra(FROM_EARN_COIN, fromEarnCash);
        context.startActivity(intent);
    }

    /**
     * Before starting, this enables download of giftId in the skin manager for tab 0 or in the
     * sticker manager for tab 1. Any other tab only carries the gift_id extra.
     */
    public static void startWithGift(Context context, int tab, String giftId, String from) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(TAB, tab);
        intent.putExtra("gift_id", giftId);
        if (!StringUtils.isEmpty(giftId)){
            if (tab==0){
                SkinManager.getInstance().setDownloadEnabled(true, giftId);
            }
            else if (tab==1){
                StickerDownloadManager.getInstance().setDownloadEnabled(true, giftId);
            }
        }

        intent.putExtra(FROM_ID, from);
        context.startActivity(intent);
    }

    /**
     * Opens on the skin tab, recording fromId as the source.
     */
    public static void startFromId(Context context, String fromId) {
        startWithTab(context, TAB_SKIN, fromId);
    }

    /**
     * Passes the reward type and id list that fillGuideBundle forwards to the fragments as
     * triple_reward_fragment_type and triple_reward_fragment_list_id.
     */
    public static void startWithTripleReward(Context context, int tab,
                                             String rewardType, ArrayList<Integer> rewardIdList,
                                             String from, String fromEarnCoin) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TAB, tab);
        intent.putExtra("triple_reward_type", rewardType);
        //fromEarnCoin
        intent.putExtra(FROM_EARN_COIN, fromEarnCoin);
        intent.putIntegerArrayListExtra("triple_reward_list_id", rewardIdList);
        intent.putExtra(FROM_ID, from);
        context.startActivity(intent);
    }

    /**
     * The order matters. slidingLayout must be found before createFragments registers a panel
     * listener on it, and initTabsAndPager fills pageIcons and manageTitles before
     * showManageFragment reads them. launchState is captured by the page listener for the rest of
     * the activity's life.
     */
    private void initMainViews(final LaunchState launchState) {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        titleIcon = (ImageView) findViewById(R.id.title_icon);
        titleContent = (TextView) findViewById(R.id.title_content);
        titleArrow = (ImageView) findViewById(R.id.title_arrow);
        panelMaskImage = (ImageView) findViewById(R.id.img_panel_manage_mask);
        initMenuPopup();
        initCoinViews();
        addFragmentsToContainer(launchState);
        initTabsAndPager();

        // On each page change: close the old page's stats, open the new one's, update currentPage,
        // then swap the management fragment with the title animation.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PageStatUtil.clearPageState();
                reportPageEnd(currentPage);
                reportPageBegin(position);
                currentPage = position;
                // Cash-tab events are logged only for non-VIP users on page 2. Source "1" is
                // logged only when the launch carried no fromEarnCoin value.
                if (!isKeyboardVip()){
                    if (position == 2) {
                        Analytics.logCashTabShow();
                    }
                    if (position == 2 && StringUtils.isEmpty(launchState.getFromEarnCoin())) {
                        Analytics.logCashTabSource("1");
                    }
                }
                showManageFragment(position, true);
            }
        });

        // The mask covers the content while the panel is open, and tapping it collapses the panel.
        panelMaskImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapsePanel();
            }
        });
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // The arrow turns from 0 to 180 degrees as the panel opens; at offset 0.5 it sits
                // at 90 degrees. The mask's alpha follows the same offset.
                AnimUtil.setRotation(titleArrow, 180 * slideOffset);
                AnimUtil.setAlpha(panelMaskImage, slideOffset);
            }


            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState
                    newState) {
                try {
                    switch (newState) {
                        case COLLAPSED: //management panel dismiss
                            log.info("onPanelCollapsed");
                            // Indexes manageFragments by currentPage. If no manager exists at that
                            // index, the exception lands in the catch below and nothing is logged.
                            Analytics.logFragmentHidden(manageFragments.get(currentPage));
                            break;
                        case EXPANDED: // management panel show
                            log.info("onPanelExpanded");
                            Fragment manageFragment = manageFragments.get(currentPage);
                            log.debug("SkinFragment : "+(manageFragment instanceof StickerMgrFragment));
                            List stickerList
                                    = StickerUtil.filterInstalled(StickerDownloadManager.getInstance().getDownloadingList());

                            // When the sticker manager is opened and the filtered downloading list
                            // is empty, the "sticker_down_success" flag is cleared and a
                            // sticker-downloaded report is sent.
                            if (manageFragment instanceof StickerMgrFragment && stickerList.isEmpty()){
                                FeatureFlags.putBoolean("sticker_down_success",false);
                                Analytics.tracker.reportStickerDownloaded();
                            }

                            Analytics.logFragmentShown(manageFragment);
                            break;
                        default:
                            break;
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        });

        // If tab differs from the pager's current item, setCurrentItem also fires onPageSelected
        // above. The direct call then sets the title without animation.
        int tab = launchState.getTab();
        viewPager.setCurrentItem(tab);
        showManageFragment(tab, false);
        currentPage = tab;

        // Gives each tab view its index as a tag and adds a click listener that logs taps on the
        // earn-cash tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabItem = tabLayout.getTabAt(i);
            if (tabItem == null) break;
            Class tabClass = tabItem.getClass();
            try {
                // Reaches the tab's view by reflection. A missing field throws, and the catch below
                // skips only that tab.
                Field viewField = tabClass.getDeclaredField("view");
                viewField.setAccessible(true);
                //tabItem 的 view 值
                final View tabView = (View) viewField.get(tabItem);
                // A null view returns from the whole method, so tabs after it get no listener.
                if (tabView == null) return;
                tabView.setTag(i);
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int currentTab = (int) tabView.getTag();
                        log.debug("tab click " + currentPage);
                        // Logged only when tab 2 is tapped while another page is selected; tapping
                        // it while already on it logs nothing.
                        if (currentTab == 2 && currentPage != 2) {
                            log.debug("tab click  earnCashTapClick");
                            Analytics.logEarnCashTapClick();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * VIP users get no coin or wheel icons. Other users get the animated coin and the static
     * wheel, while the static coin and the wheel gif keep their layout visibility. The VIP icon is
     * loaded in both cases, and its show event fires only if the layout left it visible.
     */
    private void initCoinViews(){
        coinImage = (ImageView) findViewById(R.id.coin_img);
        wheelImage = (ImageView) findViewById(R.id.wheel_img);
        wheelGifImage = (ImageView) findViewById(R.id.wheel_img_gif);
        coinGifImage = (ImageView) findViewById(R.id.coin_img_gif);
        //VIP
        keyboardVipImage = (ImageView) findViewById(R.id.keyboard_vip);

        if (isKeyboardVip()) {
            coinImage.setVisibility(View.GONE);
            wheelImage.setVisibility(View.GONE);
            wheelGifImage.setVisibility(View.GONE);
            coinGifImage.setVisibility(View.GONE);
        }else{
            coinGifImage.setVisibility(View.VISIBLE);
            wheelImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(this, R.drawable.guide_coin_gif, coinGifImage);
        }

        wheelGifImage.setOnClickListener(this);
        coinGifImage.setOnClickListener(this);
        coinImage.setOnClickListener(this);
        wheelImage.setOnClickListener(this);

        keyboardVipImage.setOnClickListener(this);
        ImageLoader.getInstance().load(this, R.drawable.vippp, keyboardVipImage);
        if (keyboardVipImage.getVisibility()== View.VISIBLE){
            Analytics.logVipIconShow("app titlebar");
        }
    }

    /**
     * Called on each onResume. It logs a show event for the coin and for the wheel when either the
     * static or the animated version is visible.
     */
    private void reportCoinViews(){
        if (coinImage != null
                && coinGifImage != null
                && (coinImage.getVisibility() == View.VISIBLE||coinGifImage.getVisibility() == View.VISIBLE)) {
            Analytics.logCoinIconShow();
        }

        if (wheelImage != null
                && wheelGifImage != null
                && (wheelImage.getVisibility() == View.VISIBLE ||wheelGifImage.getVisibility() == View.VISIBLE)) {
            Analytics.logWheelIconShow();
        }
    }

    /**
     * Returns true only when the panel was expanded and has now been told to collapse; onKeyDown
     * relies on this to consume the back key.
     */
    private boolean collapsePanel() {
        boolean ret;
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            ret = true;
        } else {
            ret = false;
        }
        return ret;

    }

    /**
     * Requests storage with request code 16. Granted and denied results log the same event. The
     * result arrives through onRequestPermissionsResult.
     */
    private void requestSystemPermissions() {
        if (!isActivityGone()) {
            PermissionHelper.requestPermission(this, 16, RuntimePermissions.STORAGE, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted(int requestCode) {
                    Analytics.logPermissionSkip(MainActivity.this);
                }

                @Override
                public void onDenied(int requestCode) {
                    Analytics.logPermissionSkip(MainActivity.this);
                }
            });
        }
    }

    /**
     * Only one dialog exists at a time: the null check blocks a second one, and onPause dismisses
     * and clears it so a later resume can build a new one. Both confirm and cancel end by
     * requesting storage if overlay permission is still missing.
     */
    private void showPermissionDialog() {
        if (!isActivityGone() && permissionDialog == null) {
            permissionDialog = new PermissionDialog(this).setListener(new PermissionDialog.Listener() {
                @Override
                public void onConfirm() {
                    PermissionManager.getInstance().requestPermissions(MainActivity.this, new PermissionCallback() {
                        @Override
                        public void onResult(Permission[] permissions) {
                            // Only the SYSTEM_ALERT_WINDOW entry is examined. A refusal also
                            // stores the current time under ALERT_PERMISSION_TIME_KEY.
                            for (Permission permission : permissions) {
                                if (permission.getName().equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                                    if (permission.isGranted()) {
                                        Analytics.logPermissionResult(1, "");
                                    } else {
                                        // 拒绝权限时间逻辑
                                        FeatureFlags.putLong(ALERT_PERMISSION_TIME_KEY, System.currentTimeMillis());
                                        Analytics.logPermissionResult(0, "");
                                    }
                                    break;
                                }
                            }

                            if (!OverlayPermissionUtil.hasOverlayPermission(activity)) {
                                requestSystemPermissions();
                            }
                        }
                    });
                }

                @Override
                public void onCancel() {
                    // 拒绝权限时间逻辑
                    FeatureFlags.putLong(ALERT_PERMISSION_TIME_KEY, System.currentTimeMillis());

                    if (!OverlayPermissionUtil.hasOverlayPermission(activity)) {
                        requestSystemPermissions();
                    }
                }
            });
            permissionDialog.show();
        }
    }

    /**
     * True once onDestroy has cleared activity or once the activity is finishing.
     */
    private boolean isActivityGone() {
        return (activity == null || activity.isFinishing());
    }

    /**
     * Reads the current intent, which onNewIntent replaces, so the source follows the latest
     * launch. For example, an EXIT action reports "5", and an intent with no from id reports "3".
     */
    void reportPageBegin(int pageIndex) {
        log.debug("statOnPageBegin:" + pageIndex);
        String fromId = getIntent().getStringExtra(MainActivity.FROM_ID);
        String action = getIntent().getAction();
        if (START_ACTIVITY_CLEAN.equals(action) || START_ACTIVITY_EXIT.equals(action)) {
            fromId = START_FROM_OUTSIDE;
        }
        Analytics.logPageBegin(pageIndex,fromId == null ? START_FROM_APP : fromId);
        // With only two pages, index 2 fails this check and no fragment or page key is reported
        // for it.
        if (CollectionHelper.isValidIndex(pageFragments, pageIndex)) {
            Analytics.logFragmentShown(pageFragments.get(pageIndex));

            if (pageIndex == 0) {
               Analytics.tracker.setSkinPage(Analytics.pageKeys.getSkinPage());
            }

            if (pageIndex == 1){
                Analytics.tracker.setStickerPage(Analytics.pageKeys.getStickerPage());
            }
        }
    }

    void reportPageEnd(int pageIndex) {
        log.debug("statOnPageEnd:" + pageIndex);
        if (CollectionHelper.isValidIndex(pageFragments, pageIndex)) {
            Analytics.logFragmentHidden(pageFragments.get(pageIndex));
        }
    }

    /**
     * While the input method is not enabled, the setup guide opens and none of the other resume
     * work runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        log.debug("onResume");
        if (!InputMethodUtil.isEnabled(this, (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))) {
            openSetupGuide();
        } else {
            reportPageBegin(currentPage);
            // A panel left open when the user went away is closed on return.
            if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                collapsePanel();
            }


            // On the first resume with network, the flag is cleared before posting, so the billing
            // screen opens exactly once, 2000 ms later, with request code 107. The permission
            // chain is skipped on that resume and resumes from onActivityResult.
            boolean permissionFirstStart = FeatureFlags.getBoolean("permission_first_start", true);
            if (NetworkChecker.isNetworkConnected(this) && permissionFirstStart) {
                FeatureFlags.putBoolean("permission_first_start", false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent  intent = new Intent(MainActivity.this, BillingActivity.class);
                        intent.putExtra("from_page","app first start");
                        startActivityForResult(intent, 107);
                        Analytics.logBillingEntry("app first start");
                    }
                }, 2000);
            }else {
                checkOverlayPermissions();
                // The user is returning from the notification-access settings. The result is
                // logged, and the chain continues with app usage, otherwise overlay (via the
                // storage request).
                if (awaitingNotificationResult) {
                    boolean enabled = NotificationMonitorService.isEnabled(this);
                    Analytics.logNotificationPermission(enabled);
                    awaitingNotificationResult = false;
                    if (enabled) {
                        Analytics.logEvent("NotificationManagePermissionApplySuccess");
                    }
                    if (!OverlayPermissionUtil.hasAppUsagePermission(getApplication())) {
                        showPermissionDialog();
                    } else if (!OverlayPermissionUtil.hasOverlayPermission(activity)) {
                        requestSystemPermissions();
                    }
                }
            }


            reportCoinViews();
        }
    }

    /**
     * The popup is screen-sized and placed at the anchor's on-screen coordinates, so pos holds the
     * x and y filled by getLocationOnScreen.
     */
    private void togglePopupMenu(View v) {
        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else {
            try {
                int[] pos = new int[2];
                v.getLocationOnScreen(pos);
                menuPopup.showAtLocation(v, Gravity.NO_GRAVITY, pos[0], pos[1]);
            } catch (Exception e) {
                log.warn("popup:", e);
            }
        }
    }

    /**
     * The popup covers the whole screen with a transparent background, which outside-touch
     * dismissal needs on older platform versions. Tapping the empty area dismisses it, and the
     * three menu rows go to onClick.
     */
    @SuppressLint("InflateParams")
    private void initMenuPopup() {
        View content = getLayoutInflater().inflate(R.layout.layout_menu, null);
        content.findViewById(R.id.layout_share).setOnClickListener(this);
        content.findViewById(R.id.layout_setting).setOnClickListener(this);
        content.findViewById(R.id.layout_like).setOnClickListener(this);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMenuPopup();
            }
        });
        menuPopup = new PopupWindow(content, ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this));
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViewById(R.id.img_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopupMenu(v);
            }
        });
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }


    /**
     * Titles and icons are filled first because the adapter is built from pageFragments and
     * pageTitles, which createFragments and initTabTitles must already have populated.
     */
    @SuppressLint("InflateParams")
    private void initTabsAndPager() {
        initTabTitles();
        initTabIcons();
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), pageFragments, pageTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }

    /**
     * Also fills manageTitles. The branches match initTabTitles and createFragments: earn-cash
     * without VIP adds the coin entries, VIP adds the language entries, and otherwise both lists
     * hold two entries, so index 2 does not exist.
     */
    private void initTabIcons() {
        pageIcons.clear();
        pageIcons.add(R.drawable.title_icon_skin);
        pageIcons.add(R.drawable.title_icon_sticker);
        if (FeatureSwitch.isEarnCashEnabled() && !isKeyboardVip()) {
            pageIcons.add(R.drawable.title_icon_coin);
        } else if (isKeyboardVip()) {
            pageIcons.add(R.drawable.title_icon_language);
        }
            manageTitles.clear();
            manageTitles.add(getString(R.string.lbl_manage_skin));

            manageTitles.add(getString(R.string.lbl_manage_sticker));

            if (FeatureSwitch.isEarnCashEnabled() && !isKeyboardVip()) {
            manageTitles.add(getString(R.string.lbl_manage_coin));
            } else if (isKeyboardVip()) {
                manageTitles.add(getString(R.string.lbl_manage_language));
            }
    }

    /**
     * Builds up to three tabs tagged 0 to 2. The third tab is added only when one of the two
     * branches created it.
     */
    private void initTabTitles() {
        pageTitles.clear();
        tabLayout.removeAllTabs();
        pageTitles.add(getString(R.string.lbl_skin));
        pageTitles.add(getString(R.string.lbl_sticker));
        if (FeatureSwitch.isEarnCashEnabled() && !isKeyboardVip()) {
            pageTitles.add(getString(R.string.lbl_earn_cash));
        } else if (isKeyboardVip()) {
            pageTitles.add(getString(R.string.lbl_language));
        }

        TabLayout.Tab firstTab = tabLayout.newTab().setText(pageTitles.get(0));
        TabLayout.Tab secondTab = tabLayout.newTab().setText(pageTitles.get(1));
        TabLayout.Tab earnCashTab = null, languageTab = null;
        // The third title becomes earnCashTab for earn-cash and languageTab for VIP users.
        if (FeatureSwitch.isEarnCashEnabled() && !isKeyboardVip()) {
            earnCashTab = tabLayout.newTab().setText(pageTitles.get(2));
        } else if (isKeyboardVip()) {
            languageTab = tabLayout.newTab().setText(pageTitles.get(2));
        }
        firstTab.setTag(0);
        secondTab.setTag(1);
        if (FeatureSwitch.isEarnCashEnabled() && earnCashTab != null && !isKeyboardVip()) {
            earnCashTab.setTag(2);
        } else if (languageTab != null) {
            languageTab.setTag(2);
        }

        tabLayout.addTab(firstTab);
        tabLayout.addTab(secondTab);
        if (FeatureSwitch.isEarnCashEnabled() && earnCashTab != null && !isKeyboardVip()) {
            tabLayout.addTab(earnCashTab);
        } else if (isKeyboardVip() && languageTab != null) {
            tabLayout.addTab(languageTab);
        }
    }

    /**
     * Adds each manager fragment to the panel container, tagged with its class name. Both branches
     * add index TAB_COIN, which holds the coin manager or the language manager as createFragments
     * chose. commitAllowingStateLoss avoids an exception if state has already been saved.
     */
    private void addFragmentsToContainer(LaunchState launchState) {
        createFragments(launchState);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.layout_manage_container, manageFragments.get(TAB_SKIN), manageFragments.get(TAB_SKIN).getClass().getName());
        ft.add(R.id.layout_manage_container, manageFragments.get(TAB_STICKER), manageFragments.get(TAB_STICKER).getClass().getName());
        if (FeatureSwitch.isEarnCashEnabled() && !isKeyboardVip()) {
            ft.add(R.id.layout_manage_container, manageFragments.get(TAB_COIN), manageFragments.get(TAB_COIN).getClass().getName());
        } else if (isKeyboardVip()) {
            ft.add(R.id.layout_manage_container, manageFragments.get(TAB_COIN), manageFragments.get(TAB_COIN).getClass().getName());
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Every fragment receives the same guide Bundle. tab -1 keeps fillGuideBundle from enabling
     * gift downloads here. All four manager fragments are created, but only those matching the VIP
     * and earn-cash branch go into manageFragments.
     */
    private void createFragments(LaunchState launchState) {
        pageFragments.clear();
        manageFragments.clear();

        Bundle guideBundle = new Bundle();
        log.debug("guideSkinId : " + launchState.getGuideSkinId() + " guideSticker: " + launchState.getGuideStickerId());
        fillGuideBundle(launchState, guideBundle, -1);
        skinFragment = SkinFragment.newInstance(guideBundle);
        stickerFragment = StickerFragment.newInstance(guideBundle);
        pageFragments.add(skinFragment);
        pageFragments.add(stickerFragment);
        if (FeatureSwitch.isEarnCashEnabled() && !isKeyboardVip()) {
            goldRewardFragment = GoldRewardFragment.newInstance(guideBundle);
            pageFragments.add(goldRewardFragment);
        } else if (isKeyboardVip()) {
            languageFragment = LanguageFragment.newInstance(guideBundle);
            pageFragments.add(languageFragment);
        }

        skinMgrFragment = SkinMgrFragment.newInstance(guideBundle);
        stickerMgrFragment = StickerMgrFragment.newInstance(guideBundle);
        coinRewardManagerFragment = CoinRewardManagerFragment.newInstance(guideBundle);
        languageManageFragment = ThesaurusMgrFragment.newInstance(guideBundle);
        // The language manager loads its list when the panel opens.
        slidingLayout.addPanelSlideListener(languageManageFragment);
        manageFragments.add(skinMgrFragment);
        manageFragments.add(stickerMgrFragment);

        if (FeatureSwitch.isEarnCashEnabled() && !isKeyboardVip()) {
            manageFragments.add(coinRewardManagerFragment);
        } else if (isKeyboardVip()) {
            manageFragments.add(languageManageFragment);
        }

    }

    /**
     * Replaces the panel content with the manager at position; an index outside manageFragments
     * does nothing. pageIcons and manageTitles must hold the same index. On the sticker page, the
     * IME icon click is bound to that manager.
     */
    private void showManageFragment(final int position, boolean animate) {
        if (CollectionHelper.isValidIndex(manageFragments, position)) {
            final Fragment target = manageFragments.get(position);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.layout_manage_container, target);
            ft.commitAllowingStateLoss();
            if (position == 1) { // 贴图管理
                ImeIconManager.getInstance().bindClickListener(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StickerFragment.bindFragment(target);
                    }
                });
            }

            if (!animate) {
                titleIcon.setImageResource(pageIcons.get(position));
                titleContent.setText(manageTitles.get(position));
            } else {
                // Cancelling the previous animation keeps a fast second switch from running both
                // animations and leaving the title half faded.
                if (switchAnimator != null) {
                    AnimUtil.cancel(switchAnimator);
                    switchAnimator = null;
                }

                // Upward offset of 10 dp in pixels. The title slides and fades out over 300 ms,
                // the icon and text are swapped, then it slides back and fades in over 100 ms
                // each.
                float slideDelta = -ScreenUtil.dpToPx(MainActivity.this, 10.0F);
                switchAnimator = AnimUtil.parallel(
                        AnimUtil.chain(
                                AnimUtil.parallel(
                                        AnimUtil.slide(300, slideDelta, titleIcon, titleContent),
                                        AnimUtil.fadeTo(300, 0, titleIcon, titleContent)
                                ),
                                AnimUtil.callback(new Runnable() {
                                    @Override
                                    public void run() {
                                        titleIcon.setImageResource(pageIcons.get(position));
                                        titleContent.setText(manageTitles.get(position));
                                    }
                                }),
                                AnimUtil.slide(100, 0, titleIcon, titleContent),
                                AnimUtil.fadeTo(100, 1, titleIcon, titleContent)
                        )
                );
                switchAnimator.start();
            }
        }
    }

    private void dismissMenuPopup() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    /**
     * Shares a plain-text message through the system chooser. NEW_TASK is set on the send intent.
     */
    private void shareApp() {
        String shareContent = getString(R.string.lbl_share_hint) + "\n" + "https://app.appsflyer.com/YOUR_APP_ID?pid=share&c=share";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "subject");
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getString(R.string.lbl_share)));
    }

    /**
     * Pending analytics events are flushed before settings opens.
     */
    private void openSettings() {
        Analytics.eventLogger.flush();
        Analytics.logSettingsOpen();
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    /**
     * Hands an app-scheme link and a web link to ScreenUtil.openUrlOrFallback.
     */
    private void openFacebookPage() {
        Analytics.logFacebookClick();
        ScreenUtil.openUrlOrFallback(this, "fb://page/FACEBOOK_PAGE_ID?ref=hl", "https://www.facebook.com/FACEBOOK_PAGE_ID");
    }

    /**
     * Clearing permissionDialog lets showPermissionDialog build a new one after resume.
     * reportPageEnd pairs with the reportPageBegin call in onResume.
     */
    @Override
    protected void onPause() {
        EventDispatcher.getInstance().unregister(this);
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        super.onPause();
        reportPageEnd(currentPage);
    }

    /**
     * On grant, this enables the monitor service and sets awaitingNotificationResult, which the
     * next onResume reads. On denial, the chain jumps to the storage request.
     */
    private void requestNotificationPermission() {
        if (!isActivityGone()) {
            OverlayPermissionUtil.requestNotificationAccess(this, new OverlayPermissionUtil.Callback() {
                @Override
                public void onGranted() {
                    NotificationMonitorService.enable(MainActivity.this);
                    SettingsHelper.apply(MainActivity.this, SettingsHelper.NOTIFICATION_ACCESS);
                    awaitingNotificationResult = true;
                }

                @Override
                public void onDenied() {
                    requestSystemPermissions();
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
        log.debug("onDestroy");
        // Drops every pending runnable, so a billing launch or reward ad scheduled before
        // destruction never runs.
        handler.removeCallbacksAndMessages(null);
        DeviceInfo.unregisterReceiver(this, subscriptionReceiver);
    }

    /**
     * Back closes the open panel first; only when it is already collapsed does the normal back
     * handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (collapsePanel()) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openSetupGuide() {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, SetupGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        MainActivity.this.startActivity(intent);
    }

    /**
     * VIP users skip all of this. A missing tab extra yields -1 and leaves the page unchanged.
     * setIntent makes reportPageBegin read the new source, and updateFromIntent pushes a new guide
     * Bundle to the existing fragments.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!isKeyboardVip() && intent != null) {
        String action = intent.getAction();
        String value = intent.getStringExtra(START_ACTIVITY_FROM_WHICH_PAGE_KEY);
        if (StringUtils.equals(value, START_ACTIVITY_WITHOUT_RESULT_PAGE)) {
            if (StringUtils.equals(action, START_ACTIVITY_CLEAN)) {
                Analytics.logCleanAction();
            } else if (StringUtils.equals(action, START_ACTIVITY_EXIT)) {
                Analytics.logExitAction();
            }
        }
        int tab = intent.getIntExtra(START_ACTIVITY_FROM_WHICH_TAB_KEY, -1);
        if (tab != -1) {
            viewPager.setCurrentItem(tab);
        }
        setIntent(intent);
        preloadThemeAd();
        updateFromIntent(intent, action, value, tab);
    }
    }

    /**
     * Unlike createFragments, this passes the real tab, so a gift id enables a skin download for
     * tab 0 or a sticker download for tab 1. An empty action gives empty guide ids. Any other
     * action, or CLEAN/EXIT without the page-key value, sends an empty Bundle.
     */
    private void updateFromIntent(Intent intent, String action, String value, int tab) {
        ArrayList<Integer> rewardIdList = intent.getIntegerArrayListExtra("triple_reward_list_id"); // 领取ID列表
        String tripleType = intent.getStringExtra("triple_reward_type"); // 领取类型
        String giftId = intent.getStringExtra("gift_id");
        String fromClickIcon = intent.getStringExtra(MainActivity.FROM_ID); // from
        String fromEarnCoin = intent.getStringExtra(MainActivity.FROM_EARN_COIN); // fromEarnCoin
        String newGuideAction =  intent.getStringExtra(START_ACTIVITY_FROM_APP_CUSTOM_DATA_KEY);
        LaunchState launchState = LaunchState.builder().setValue(value).setAction(action)
                .setTripleRewardIds(rewardIdList).setTripleRewardType(tripleType)
                .setGiftId(giftId).setFromId(fromClickIcon).setFromEarnCoin(fromEarnCoin).build();
        log.debug("updateConfig triple  launchState: " + launchState.toString());
        Bundle guideBundle = new Bundle();

        if (!StringUtils.isEmpty(action)) {
            switch (action) {
                case START_ACTIVITY_CLEAN:
                    if (START_ACTIVITY_WITHOUT_RESULT_PAGE.equals(value)) {
                        // For example, CLEAN with the page-key value moves to page 0 and sends the
                        // custom-data id as guide_skin_id.
                        viewPager.setCurrentItem(0);
                        launchState.setGuideSkinId(newGuideAction);
                        launchState.setGuideStickerId("");
                        fillGuideBundle(launchState,guideBundle,tab);
                    }
                    break;
                case START_ACTIVITY_EXIT:
                    if (START_ACTIVITY_WITHOUT_RESULT_PAGE.equals(value)) {
                        viewPager.setCurrentItem(1);
                        launchState.setGuideSkinId("");
                        launchState.setGuideStickerId(newGuideAction);
                        fillGuideBundle(launchState,guideBundle,tab);
                    }
                    break;
                default:
                    break;
            }
        } else {
            launchState.setGuideSkinId("");
            launchState.setGuideStickerId("");
            fillGuideBundle(launchState, guideBundle,tab);
        }

        // Only the content fragments are updated. The gold page gets the Bundle only when
        // earn-cash is on and that fragment was created.
        skinFragment.updateConfig(guideBundle);
        stickerFragment.updateConfig(guideBundle);
        if(FeatureSwitch.isEarnCashEnabled() && goldRewardFragment!= null){
            goldRewardFragment.updateConfig(guideBundle);
        }
    }

    /**
     * Fills the Bundle every fragment reads. When both guide ids are set, only the sticker
     * download is enabled, because of the else-if.
     */
    private void fillGuideBundle(LaunchState launchState, Bundle guideBundle,int tab) {
        guideBundle.putString("triple_reward_fragment_type", // 领取类型
                launchState.getTripleRewardFragmentType());
        String giftId = launchState.getGiftId();
        guideBundle.putString("gift_id", giftId);

        guideBundle.putString("guide_skin_id", launchState.getGuideSkinId());
        guideBundle.putString("guide_sticker_id", launchState.getGuideStickerId());

        guideBundle.putString("guide_value", launchState.getGuideValue());
        guideBundle.putString("guide_action", launchState.getGuideAction());

        if (!StringUtils.isEmpty(launchState.getGuideStickerId())){
            StickerDownloadManager.getInstance().setDownloadEnabled(true, launchState.getGuideStickerId());
        }

        else if (!StringUtils.isEmpty(launchState.getGuideSkinId())){
            SkinManager.getInstance().setDownloadEnabled(true, launchState.getGuideSkinId());
        }

        if (!StringUtils.isEmpty(giftId)){
            // tab selects which manager gets the gift download: 0 for skin, 1 for sticker.
            // createFragments passes -1, so neither runs there.
            if (tab==0){
                SkinManager.getInstance().setDownloadEnabled(true, giftId);
            }
            else if (tab==1){
                StickerDownloadManager.getInstance().setDownloadEnabled(true, giftId);
            }
        }

        guideBundle.putString("from_id", launchState.getFromId());//记录上次跳转到本界面的来源
        guideBundle.putString("from_earn_coin", launchState.getFromEarnCoin());//fromEarnCoin
        guideBundle.putIntegerArrayList("triple_reward_fragment_list_id", launchState.getTripleRewardIds());
    }

    /**
     * The "add_shortcut" flag is set before the attempt, so a shortcut is tried at most once even
     * if creation fails. The outcome is stored under "is_add_shortcut".
     */
    private void addShortcutIfNeeded(final Activity activity) {
        log.debug("add_shortcut: "+!FeatureFlags.getBoolean("add_shortcut"));
        log.debug("addShortcut system: "+FeatureSwitch.isSystemSupported());

        if (!FeatureFlags.getBoolean("add_shortcut") && FeatureSwitch.isShortcutEnabled() && FeatureSwitch.isSystemSupported()) {
            FeatureFlags.putBoolean("add_shortcut", true);
            Intent actionIntent = DeviceInfo.buildShortcutIntent(activity);
            actionIntent = DeviceInfo.attachShortcutIntent(activity, actionIntent);
            boolean addResult = DeviceInfo.createShortcut(activity, SetupActivity.class,
                    R.drawable.ic_launcher_keyboard, actionIntent);
            FeatureFlags.putBoolean("is_add_shortcut", addResult);
            log.debug("isShortCutExist: "+DeviceInfo.isShortcutExisting(activity)+"addShortcut:" + addResult);
        }
    }

    private void addImeIconListener(ImeIconManager.Listener listener) {
        log.debug("addImeIconListener");

        // The shortcut switch is read here only for logging; it does not change whether the
        // listener is added.
        boolean shortcutEnable = FeatureSwitch.isShortcutEnabled();
        log.debug("hide icon: "+shortcutEnable);

        ImeIconManager.getInstance().addListener(listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        // Forwarded so the callback passed to PermissionHelper.requestPermission receives the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handlePermissionResult(this, requestCode, permissions, grantResults);
    }


    /**
     * Asks for at most one permission per call, in the order notification, app usage, overlay.
     * Each request is recorded with markPermissionShown, and the later ones follow through the
     * callbacks and onResume.
     */
    private void checkOverlayPermissions() {
        if (OverlayPermissionUtil.needsPermissionCheck()) {

            if (!OverlayPermissionUtil.hasNotificationPermission(getApplication())) {
                OverlayPermissionUtil.markPermissionShown();
                requestNotificationPermission();
            } else if (!OverlayPermissionUtil.hasAppUsagePermission(getApplication())) {
                OverlayPermissionUtil.markPermissionShown();
                showPermissionDialog();
            } else if (!OverlayPermissionUtil.hasOverlayPermission(activity)) {
                OverlayPermissionUtil.markPermissionShown();
                requestSystemPermissions();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_share:
                shareApp();
                dismissMenuPopup();
                break;
            case R.id.layout_setting:
                openSettings();
                dismissMenuPopup();
                break;
            case R.id.layout_like:
                openFacebookPage();
                dismissMenuPopup();
                break;
            // Source "9" is set before the wheel starts. The static icon then hides until the
            // views are rebuilt.
            case R.id.wheel_img:
                WheelActivity.LaunchSource.setSource("9");
                WheelActivity.start(this);
                wheelImage.setVisibility(View.GONE);
                Analytics.logWheelClick();
                break;

            case R.id.coin_img://金币图标点击
                Analytics.logCoinIconClick();
                showRewardVideo();

                coinImage.setVisibility(View.GONE);
                break;

            // Tapping the animated coin hides both coin icons and brings in the animated wheel.
            // The wheel show event is logged only if that gif was not already visible.
            case R.id.coin_img_gif:
                coinGifImage.setVisibility(View.GONE);
                coinImage.setVisibility(View.GONE);
                if (wheelGifImage.getVisibility() == View.GONE || wheelGifImage.getVisibility() == View.INVISIBLE){
                    Analytics.logWheelIconShow();
                }
                wheelGifImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().load(this, R.drawable.guide_wheel_gif, wheelGifImage);
                Analytics.logCoinIconClick();
                showRewardVideo();
                break;
            case R.id.wheel_img_gif:
                WheelActivity.LaunchSource.setSource("9");
                WheelActivity.start(this);
                wheelGifImage.setVisibility(View.GONE);
                wheelImage.setVisibility(View.GONE);
                Analytics.logWheelClick();
                break;
            // The billing screen's "from_page" extra is "app titlebar", while the logged entry
            // name is "app title bar".
            case R.id.keyboard_vip:
                Intent intent = new Intent(this, BillingActivity.class);
                intent.putExtra("from_page","app titlebar");

                startActivity(intent);
                Analytics.logBillingEntry("app title bar");
                break;
        }
    }

    /**
     * The loading dialog shows first. If an ad is ready, it is shown after 2000 ms; otherwise one
     * is loaded first. Either way the ad runs only if the dialog is still up, so cancelling the
     * dialog skips it.
     */
    private void showRewardVideo() {
        showLoadingDialog();
        final WrapperRewardAd rewardAd = WrapperRewardAd.getInstance();
        final String slotId = AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][37];
        final boolean isRewardAdAvailable = rewardAd.canShow(slotId);
        if (isRewardAdAvailable){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLoadingDialogShowing()) {
                        hideLoadingDialog();
                        showRewardVideoAd(rewardAd);
                    }
                }
            }, 2000);
        }else{
            loadRewardVideo(rewardAd);
        }
    }

    /**
     * A loaded ad waits 1000 ms behind the dialog. A failed load closes the dialog and shows an
     * error toast. Exceptions thrown while starting the load are printed only.
     */
    private void loadRewardVideo(final WrapperRewardAd rewardAd) {
        try {
            rewardAd.loadRewardAdAlt(new RewardAdLoader.AdLoadListener() {
                @Override
                public void onLoaded(String slotId) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isLoadingDialogShowing()) {
                                hideLoadingDialog();
                                showRewardVideoAd(rewardAd);
                            }
                        }
                    }, 1000);
                }

                @Override
                public void onLoadFailed(String slotId, String errorMsg) {
                    if (isLoadingDialogShowing()) {
                        hideLoadingDialog();
                    }
                    ToastUtil.make(MainActivity.this, R.string.error_toast, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A completed ad adds 1000 coins, shows the reward dialog and moves to page 2. Reported status
     * is "1" for success and "2" otherwise; cancelling the loading dialog reports "3".
     */
    private void showRewardVideoAd(final WrapperRewardAd rewardAd) {
        rewardAd.showRewardAdAlt(new RewardAdLoader.AdShowListener() {
            @Override
            public void onAdShown(String slotId) {
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onAdClosed(String slotId, boolean success) {
                if (success) {
                    int count = 1000;
                    CoinManager.getInstance().addCoins(count);
                    final RewardCoinDialog rewardDialog = new RewardCoinDialog(MainActivity.this);
                    rewardDialog.setReward(count, false);
                    rewardDialog.setListener(new RewardCoinDialog.RewardCoinDialogListener() {
                        @Override
                        public void onClose() {

                        }
                    });
                    rewardDialog.show();

                    viewPager.setCurrentItem(2);
                }
                Analytics.logRewardVideoStatus(success ? "1":"2");
            }

            @Override
            public void onAdShowFailed(String slotId, String errorMsg) {
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Each call replaces loadingDialog, so hide and isShowing always refer to the most recent
     * dialog.
     */
    private void showLoadingDialog() {
        if (!isDestroyed()) {
            loadingDialog = new LoadingDialog(this, R.drawable.reward_video_loading, 1000);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Analytics.logRewardVideoStatus("3");//点击取消按钮或返回键关闭加载弹层
                }
            });
            loadingDialog.show();
        }
    }

    private void hideLoadingDialog() {
        if (!isDestroyed() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Parsed as (!isDestroyed() && loadingDialog != null) ? isShowing : false, so a destroyed
     * activity or a missing dialog reads as not showing.
     */
    private boolean isLoadingDialogShowing() {
        return !isDestroyed() && loadingDialog != null ? loadingDialog.isShowing() : false;
    }

    /**
     * 功能描述：访问storage，判断是否为会员
     */
    public boolean isKeyboardVip() {
        return FeatureFlags.getBoolean("keyboard_vip");
    }

    /**
     * Rebuilds from an empty LaunchState, so no guide ids or gift downloads are carried over.
     * Fragments come first because the adapter update reads pageFragments and pageTitles.
     */
    private void refreshConfig() {
        createFragments(LaunchState.builder().build());
        initCoinViews();
        initTabTitles();
        initTabIcons();
        pagerAdapter.updateData(pageFragments, pageTitles);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 107 is the first-start billing screen. A result code of 108 restarts the permission
        // chain that was skipped on that resume.
        if (requestCode == 107 &&
                resultCode == 108){
            checkOverlayPermissions();
        }
    }
}
