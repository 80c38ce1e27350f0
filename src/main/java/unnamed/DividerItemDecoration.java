/*
 * Draws a drawable divider after each visible child of a RecyclerView, and reserves room for it,
 * either below each item for a vertical list or to its right for a horizontal one. getItemOffsets
 * makes the gap, and onDraw paints the divider inside that gap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

  public static final int HORIZONTAL_LIST = 0;

  public static final int VERTICAL_LIST = 1;
  private int orientation;

  private Drawable divider;
  private Context context;


  /**
   * setOrientation checks the value, so a bad orientation fails here rather than while drawing.
   */
  public DividerItemDecoration(Context context, int orientation) {
    this.context = context;
    setOrientation(orientation);
  }

  /**
   * Must be called before the list lays out or draws, because getItemOffsets and both draw methods
   * read the divider's intrinsic size.
   */
  public void setDividerResource(int resource) {
    divider = context.getResources().getDrawable(resource);
  }

  public void setOrientation(int orientation) {
    // Only the two constants are accepted. Any other int throws.
    if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
      throw new IllegalArgumentException("invalid orientation");
    }
    this.orientation = orientation;
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent) {
    if (orientation == VERTICAL_LIST) {
      drawVertical(c, parent);
    } else {
      drawHorizontal(c, parent);
    }

  }

  /**
   * Each divider spans the parent's width inside its padding and starts just past the child's
   * bottom margin. For example, a child bottom of 200 with margin 8 and divider height 2 gives
   * bounds [208, 210).
   */
  public void drawVertical(Canvas c, RecyclerView parent) {
    final int left = parent.getPaddingLeft();
    final int right = parent.getWidth() - parent.getPaddingRight();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
          .getLayoutParams();
      final int top = child.getBottom() + params.bottomMargin;
      final int bottom = top + divider.getIntrinsicHeight();
      divider.setBounds(left, top, right, bottom);
      divider.draw(c);
    }
  }

  /**
   * Mirrors drawVertical on the other axis. The divider spans the padded height and starts after
   * the child's right margin.
   */
  public void drawHorizontal(Canvas c, RecyclerView parent) {
    final int top = parent.getPaddingTop();
    final int bottom = parent.getHeight() - parent.getPaddingBottom();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
          .getLayoutParams();
      final int left = child.getRight() + params.rightMargin;
      final int right = left + divider.getIntrinsicWidth();
      divider.setBounds(left, top, right, bottom);
      divider.draw(c);
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
    // Only the trailing side gets an offset, so the space equals the divider's thickness and the
    // first item has none before it.
    if (orientation == VERTICAL_LIST) {
      outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    } else {
      outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
    }
  }

}
