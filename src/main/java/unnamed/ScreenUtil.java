package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/** Screen metrics and unit helpers. */
public class ScreenUtil {
  public static int getStatusBarHeight(Context context) {
    Resources res = context.getResources();
    int id = res.getIdentifier("status_bar_height", "dimen", "android");
    return id > 0 ? res.getDimensionPixelSize(id) : 0;
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  public static int dpToPx(Context context, float dp) {
    return toPx(context.getResources().getDisplayMetrics(), dp);
  }

  /** Uses the system density. */
  public static int dpToPxDefault(int dp) {
    return toPx(Resources.getSystem().getDisplayMetrics(), dp);
  }

  private static int toPx(DisplayMetrics metrics, float dp) {
    return (int) (dp * metrics.density + 0.5f);
  }

  /** Opens the uri in the app that handles it, else the fallback url. */
  public static void openUrlOrFallback(Context context, String uri, String fallbackUrl) {
    try {
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    } catch (ActivityNotFoundException e) {
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
    }
  }

  /**
   * The laid-out skin row whose item has the id, or null. downType (0 skin, 1 external skin) only
   * tells the sender; both kinds of row are matched by id.
   */
  public static RecyclerView.ViewHolder findViewHolder(RecyclerView list, BaseSkinAdapter adapter, String skinId, int downType) {
    for (int i = 0; list != null && adapter != null && i < list.getChildCount(); i++) {
      RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
      int position = holder.getAdapterPosition();
      if (!(holder instanceof BaseSkinAdapter.BaseSkinViewHolder) || !((BaseSkinAdapter.BaseSkinViewHolder) holder).skinItem
          || position == RecyclerView.NO_POSITION) {
        continue;
      }
      Object item = adapter.getItem(position);
      String id = item instanceof SkinInfo ? ((SkinInfo) item).getId() : item instanceof SkinRecord ? ((SkinRecord) item).getId() : null;
      if (id != null && id.equals(skinId)) {
        return holder;
      }
    }
    return null;
  }
}
