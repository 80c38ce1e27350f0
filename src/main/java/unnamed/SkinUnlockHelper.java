package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.rendalia.ime.MainApp;
import com.rendalia.ime.latin.activity.SkinStickerDetailActivity;

import java.util.List;

/**
 * The lock on skins and stickers. A locked item opens SkinStickerDetailActivity, which unlocks it
 * by a rewarded video or coins; its result is kept per id (the unlock type, "1" video, "2" coins)
 * and the callback then runs. An unlocked item runs the callback at once.
 */
public class SkinUnlockHelper {
  private static String[] tripleRewardIds = new String[0];
  private final Fragment host;
  private final int type;
  private UnlockCallback callback;
  private String pendingId;

  public interface UnlockCallback {
    void onUnlocked();
  }

  /** type 0 is a theme, anything else a sticker. */
  public SkinUnlockHelper(Fragment host, int type) {
    this.host = host;
    this.type = type;
  }

  public SkinUnlockHelper withCallback(UnlockCallback callback) {
    this.callback = callback;
    return this;
  }

  public void showUnlock(String id, String imageUrl, String name, String fromId, String guideValue, String guideAction) {
    if (!isLocked(id)) {
      callback.onUnlocked();
      return;
    }
    pendingId = id;
    SkinStickerDetailActivity.start(host, requestCode(), type, id, name, imageUrl, guideValue, guideAction);
  }

  public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode != requestCode() || resultCode != SkinStickerDetailActivity.ACTIVITY_RESULT_CODE
        || data == null || pendingId == null) {
      return;
    }
    prefs().edit().putString(pendingId, data.getStringExtra(SkinStickerDetailActivity.DOWNLOAD_FROM_TYPE)).apply();
    pendingId = null;
    if (callback != null) {
      callback.onUnlocked();
    }
  }

  public String getUnlockType(String id) {
    return prefs().getString(id, null);
  }

  /** Unlocked once paid for, or while it is a triple-reward skin (positions in the simple list). */
  public static boolean isLocked(String id) {
    if (prefs().contains(id)) {
      return false;
    }
    List<SkinInfo> skins = SkinManager.getInstance().getSimpleSkins();
    for (String position : tripleRewardIds) {
      int i = Integer.parseInt(position);
      if (i >= 0 && i < skins.size() && skins.get(i).getId().equals(id)) {
        return false;
      }
    }
    return true;
  }

  public static void setTripleRewardIds(String[] ids) {
    tripleRewardIds = ids;
  }

  private int requestCode() {
    return type == 0 ? SkinStickerDetailActivity.SKIN_DETAIL_TAG : SkinStickerDetailActivity.STICKER_DETAIL_TAG;
  }

  private static SharedPreferences prefs() {
    return MainApp.getAppContext().getSharedPreferences("skin_unlock", Context.MODE_PRIVATE);
  }
}
