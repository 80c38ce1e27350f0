/*
 * Robolectric tests for the skin store fragment, hosted in a plain activity and backed by a local
 * AppServer whose routes a test can override. Each test clears the SkinManager singleton by
 * reflection, hosts a fresh fragment and waits until the list load stops running. Helpers read
 * adapter view types and find views in bound rows by position. The tests cover the classic and
 * simple tabs through empty and retried loads, unlock then download, gift and pushed skins,
 * version updates, plugin use and removal, and the make-your-own crop path. The tall screen
 * qualifier keeps enough rows laid out for lookups by position to find them.
 */
package com.rendalia.ime.latin.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.DictionaryManagerTest.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalia.ime.latin.R;
import com.rendalia.ime.latin.activity.ImgFontAdjustActivity;
import com.rendalia.ime.latin.activity.SkinStickerDetailActivity;
import com.rendalia.ime.latin.imgcrop.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import unnamed.BaseSkinAdapter;
import unnamed.FeatureFlags;
import unnamed.SkinInfo;
import unnamed.SkinManager;
import unnamed.SkinRecord;

/** SkinFragment hosted in a plain activity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SkinFragmentTest {
  private AppServer server;
  private AppCompatActivity activity;
  private SkinFragment fragment;

  @Before
  public void setUp() throws Exception {
    server = AppServer.start();
    // Nulling the private static instance makes getInstance build a new manager, so state from a
    // previous test's manager is not reused.
    Field instance = SkinManager.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
  }

  @After
  public void tearDown() {
    // Drops any list override so later tests get the server's default list again.
    AppServer.ROUTES.remove("skin/list");
    server.stop();
  }

  private void host() throws Exception {
    activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    fragment = SkinFragment.newInstance(null);
    // Added into android.R.id.content so its lists are attached and laid out, and commitNow makes
    // the fragment exist before the wait.
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    // Blocks until the list load is no longer running, whether it ended done or in error.
    waitFor(() -> SkinManager.getInstance().getLoadState() != SkinManager.LOAD_RUNNING);
  }

  private static void awaitDownload(String id) throws Exception {
    waitFor(() -> !SkinManager.isDownloading(id));
  }

  /**
   * Reads the view type at every adapter position, including ad, banner and promotion rows that
   * hold no skin.
   */
  private static int[] types(RecyclerView list) {
    int[] types = new int[list.getAdapter().getItemCount()];
    for (int i = 0; i < types.length; i++) {
      types[i] = list.getAdapter().getItemViewType(i);
    }
    return types;
  }

  /**
   * Works only for positions bound in the current layout, because findViewHolderForAdapterPosition
   * returns null for any other position.
   */
  private static View row(RecyclerView list, int position, int id) {
    return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
  }

  private static boolean shown(RecyclerView list, int position, int id) {
    return row(list, position, id).getVisibility() == View.VISIBLE;
  }

  @Test
  public void storeListsTheServerSkinsWithAdAndPromotionRowsAndAnEmptyListRetries() throws Exception {
    // A "{}" body holds no skins, so the classic list shows a single type-2 row whose error layout
    // acts as a retry button.
    AppServer.ROUTES.put("skin/list", (exchange, s) -> "{}".getBytes(StandardCharsets.UTF_8));
    host();
    RecyclerView classic = fragment.classicRecyclerView;
    assertArrayEquals(new int[] {2}, types(classic));
    View empty = row(classic, 0, R.id.skin_error_layout);

    ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo online = network.getActiveNetworkInfo();
    // With no active network, a tap on the empty row shows the network error toast, and the wait
    // lets any load it started finish.
    shadowOf(network).setActiveNetworkInfo(null);
    empty.performClick();
    assertEquals(activity.getString(R.string.lbl_empty_page_network_error), ShadowToast.getTextOfLatestToast());
    waitFor(() -> SkinManager.getInstance().getLoadState() != SkinManager.LOAD_RUNNING);

    shadowOf(network).setActiveNetworkInfo(online);
    AppServer.ROUTES.remove("skin/list");
    // The row is looked up again because the adapter may have rebound it since the first lookup.
    row(classic, 0, R.id.skin_error_layout).performClick();
    waitFor(() -> SkinManager.getInstance().getLoadState() == SkinManager.LOAD_DONE);
    // Classic: top ad, skin, banner, two skins, the card keyed past the end, bottom ad.
    assertArrayEquals(new int[] {0, 1, 6, 1, 1, 7, 3}, types(classic));
    // Position 1, right after the top ad, holds the first classic skin.
    assertEquals("c1", ((SkinRecord) ((BaseSkinAdapter) classic.getAdapter()).getItem(1)).getId());
    // Simple: make row, skin, banner, three skins, the mid ad keyed past the end, bottom ad.
    RecyclerView simple = fragment.simpleRecyclerView;
    assertArrayEquals(new int[] {6, 4, 7, 4, 4, 4, 5, 3}, types(simple));
    // Skins fill positions 1, 3, 4 and 5, so position 5 holds the fourth simple skin.
    assertEquals("s4", ((SkinInfo) ((BaseSkinAdapter) simple.getAdapter()).getItem(5)).getId());

    // Pictures load again once a scroll comes to rest.
    classic.smoothScrollBy(0, 40);
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    assertEquals(RecyclerView.SCROLL_STATE_IDLE, classic.getScrollState());
    assertFalse(com.bumptech.glide.Glide.with(fragment).isPaused());
    // Switches to the simple tab so its list is the one scrolled next.
    fragment.loadTab(1);
    simple.smoothScrollBy(0, 40);
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    assertEquals(RecyclerView.SCROLL_STATE_IDLE, simple.getScrollState());
    assertFalse(com.bumptech.glide.Glide.with(fragment).isPaused());
  }

  @Test
  public void simpleSkinUnlocksDownloadsWithProgressAndIsUsed() throws Exception {
    host();
    fragment.loadTab(1);
    RecyclerView simple = fragment.simpleRecyclerView;
    // A locked simple skin shows the lock icon, and its download button opens the unlock screen
    // for a result instead of downloading.
    assertTrue(shown(simple, 1, R.id.image_download_lock));
    row(simple, 1, R.id.recommend_skin_down_btn).performClick();
    Intent unlock = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(SkinStickerDetailActivity.class.getName(), unlock.getComponent().getClassName());
    assertFalse(SkinManager.isSkinOwned("s1"));

    // Returns the unlock screen's result with type "1", the rewarded-video unlock, and the
    // fragment then starts the download.
    shadowOf(activity).receiveResult(unlock, SkinStickerDetailActivity.ACTIVITY_RESULT_CODE,
        new Intent().putExtra(SkinStickerDetailActivity.DOWNLOAD_FROM_TYPE, "1"));
    awaitDownload("s1");
    assertEquals("100%", ((TextView) row(simple, 1, R.id.skin_progress_tv)).getText().toString());
    assertTrue(shown(simple, 1, R.id.recommend_skin_in_use));

    // A gift skin downloads without the unlock screen and takes over.
    Bundle gift = new Bundle();
    gift.putString("gift_id", "s2");
    // Marks s2 as the gift, so its row at position 3 downloads directly and no activity is
    // started.
    fragment.updateConfig(gift);
    // Clears earlier started activities so the null check below sees only this click.
    shadowOf(activity.getApplication()).clearNextStartedActivities();
    row(simple, 3, R.id.recommend_skin_down_btn).performClick();
    assertNull(shadowOf(activity).getNextStartedActivity());
    awaitDownload("s2");
    assertTrue(shown(simple, 3, R.id.recommend_skin_in_use));
    // Once s2 is in use, s1 falls back to a use button, and tapping it swaps the two rows back.
    assertTrue(shown(simple, 1, R.id.recommend_skin_use_btn));
    row(simple, 1, R.id.recommend_skin_use_btn).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shown(simple, 1, R.id.recommend_skin_in_use));
    assertTrue(shown(simple, 3, R.id.recommend_skin_use_btn));
  }

  @Test
  public void classicSkinDownloadsUpdatesIsUsedAndALongPressRemovesIt() throws Exception {
    FeatureFlags.putBoolean("keyboard_vip", true);
    host();
    RecyclerView classic = fragment.classicRecyclerView;
    row(classic, 1, R.id.recommend_skin_down_btn).performClick();
    // The classic download button opens the plugin's store page and also starts the skin download.
    assertEquals("market://details?id=com.rendalia.ime.skin.midnight",
        shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    awaitDownload("c1");
    assertTrue(shown(classic, 1, R.id.recommend_skin_in_use));
    row(classic, 3, R.id.recommend_skin_down_btn).performClick();
    awaitDownload("c2");

    // The server moves c1 to version 2.
    String list = new String(server.file("skin/list"), StandardCharsets.UTF_8);
    // Serves the default list with its first "version": 1 raised to 2; the test relies on that
    // entry being c1, whose row then offers an update.
    AppServer.ROUTES.put("skin/list", (exchange, s) -> list.replaceFirst("\"version\": 1", "\"version\": 2").getBytes(StandardCharsets.UTF_8));
    SkinManager.getInstance().reload();
    waitFor(() -> SkinManager.getInstance().getLoadState() == SkinManager.LOAD_DONE);
    assertTrue(shown(classic, 1, R.id.recommend_skin_update_btn));
    row(classic, 1, R.id.recommend_skin_update_btn).performClick();
    awaitDownload("c1");
    assertTrue(shown(classic, 1, R.id.recommend_skin_use_btn));

    PackageInfo plugin = new PackageInfo();
    plugin.packageName = "com.rendalia.ime.skin.midnight";
    // With the plugin package installed, use sends the plugin MAIN action to that package instead
    // of opening the store page.
    shadowOf(activity.getPackageManager()).installPackage(plugin);
    shadowOf(activity.getApplication()).clearNextStartedActivities();
    row(classic, 1, R.id.recommend_skin_use_btn).performClick();
    Intent use = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.rendalia.ime.plugin.MAIN", use.getAction());
    assertEquals(plugin.packageName, use.getPackage());

    row(classic, 1, R.id.rootView).performLongClick();
    ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
    ((ViewGroup) ((ViewGroup) dialog.getChildAt(0)).getChildAt(2)).getChildAt(1).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(SkinManager.isSkinOwned("c1"));
    assertTrue(shown(classic, 1, R.id.recommend_skin_down_btn));
  }

  @Test
  public void aPushedSimpleSkinIsScrolledToOnce() throws Exception {
    host();
    SkinManager.getInstance().setPushedSkin(true, "s3");
    // The first resume acts on the pushed skin. After loadTab(0), a second resume must leave the
    // tab at 0, so the push is handled only once.
    fragment.onResume();
    fragment.loadTab(0);
    fragment.onResume();
    assertEquals(0, fragment.currentTab);
  }

  @Test
  @Config(qualifiers = "h400dp")
  public void aGiftSkinScrolledIntoViewStaysThereAfterItsDownload() throws Exception {
    // On the short 400dp screen the gift row starts off screen, so the automatic scroll can be
    // seen: first > 0 proves it moved.
    host();
    Bundle gift = new Bundle();
    gift.putString("gift_id", "s4");
    fragment.updateConfig(gift);
    // Enabling the download for s4 lets resume start it without a click.
    SkinManager.getInstance().setDownloadEnabled(true, "s4");
    fragment.onResume();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView simple = fragment.simpleRecyclerView;
    int first = ((GridLayoutManager) simple.getLayoutManager()).findFirstVisibleItemPosition();
    assertTrue(first > 0);
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    awaitDownload("s4");
    // The first visible position is unchanged after the download rebinds the row, so the list did
    // not jump.
    assertEquals(first, ((GridLayoutManager) simple.getLayoutManager()).findFirstVisibleItemPosition());
    assertTrue(shown(simple, 5, R.id.recommend_skin_in_use));
  }

  @Test
  public void makeYourOwnCropsTheGalleryPictureAndOpensTheAdjustScreen() throws Exception {
    host();
    fragment.loadTab(1);
    RecyclerView simple = fragment.simpleRecyclerView;
    // Position 0 of the simple tab is the make-your-own row.
    row(simple, 0, R.id.btn_crop).performClick();
    Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_PICK, pick.getAction());
    File photo = new File(activity.getCacheDir(), "photo.png");
    try (FileOutputStream out = new FileOutputStream(photo)) {
      // Writes a real 900x600 PNG so the cropper has an image to decode.
      Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    Uri picked = Uri.fromFile(photo);
    shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

    Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
    // create() alone is enough: the assert below shows the cropper already set an OK result while
    // being created.
    CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
    assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
    shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
    Intent adjust = shadowOf(activity).getNextStartedActivity();
    assertEquals(ImgFontAdjustActivity.class.getName(), adjust.getComponent().getClassName());
    assertEquals(picked, adjust.getData());
    assertEquals(1, adjust.getIntExtra("type", -1));
    Bitmap cropped = android.graphics.BitmapFactory.decodeFile(adjust.getStringExtra("filePath"));
    int previewHeight = activity.getResources().getDimensionPixelSize(R.dimen.keyboard_preview_height);
    // The cropped file is screen-wide and as tall as the keyboard preview, so the crop is sized
    // for the keyboard area.
    assertEquals(activity.getResources().getDisplayMetrics().widthPixels, cropped.getWidth());
    assertEquals(previewHeight, cropped.getHeight());
    ImgFontAdjustActivity adjuster = Robolectric.buildActivity(ImgFontAdjustActivity.class, adjust).setup().get();
    // The child index path follows the adjust screen's layout down to its picture view.
    ImageView picture = (ImageView) ((ViewGroup) ((ViewGroup) ((ViewGroup) adjuster.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(0);
    assertTrue(picture.getDrawable() instanceof BitmapDrawable);

    // The camera, once allowed, writes to the fragment's temp file, which is cropped the same way.
    shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    row(simple, 0, R.id.btn_crop_camera).performClick();
    Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
    // The capture returns no data because the photo is written to the temp file the fragment
    // chose, and that file is what gets cropped.
    shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    Intent cropPhoto = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(CropImageActivity.class.getName(), cropPhoto.getComponent().getClassName());
    assertTrue(cropPhoto.getData().getPath().startsWith("/sdcard/tmp_pic_"));
  }
}
