/*
 * Draws the theme's list divider after every row of a RecyclerView and reserves room for it.
 * getItemOffsets adds the divider's intrinsic thickness below each row, or to its right when
 * horizontal, and onDraw paints the divider into that gap, so rows never overlap it.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's list divider between rows, inset by offset dp at the start of each divider.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    private final int offset;

    public MyDividerItemDecoration(Context context, int orientation, int offset) {
        // The attribute is read from the context's theme, and recycle must follow the read to
        // return the TypedArray.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
        // offset arrives in dp and is stored in pixels: 16 dp at density 2.0 gives 32 px, and 5 dp
        // at density 1.5 gives 7.5, rounded to 8.
        this.offset = Math.round(offset * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A theme without a list divider draws nothing and, in getItemOffsets, reserves no space.
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The last visible row also gets a divider below it.
                int top = child.getBottom();
                divider.setBounds(parent.getPaddingLeft() + offset, top,
                        parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                divider.setBounds(left, parent.getPaddingTop() + offset,
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
