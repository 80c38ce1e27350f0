package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the skin store's grid adapters: rows are skins, ads, promotions and fillers, and
 * getItem gives the object behind a row.
 */
public abstract class BaseSkinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public abstract BaseSkinViewHolder createItemViewHolder(ViewGroup parent, int viewType);

  public abstract Object getItem(int position);

  public static class BaseSkinViewHolder extends RecyclerView.ViewHolder {
    /** True for a skin row, the only kind a download update can target. */
    public final boolean skinItem;

    public BaseSkinViewHolder(View v) {
      this(v, false);
    }

    public BaseSkinViewHolder(View v, boolean skinItem) {
      super(v);
      this.skinItem = skinItem;
    }
  }
}
