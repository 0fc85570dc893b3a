/*
 * Gives each RecyclerView item the same fixed offsets, which are set once in the constructor.
 */
package us.ixbebex.util.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Pads every item of a RecyclerView on both sides horizontally and vertically.
 */
public class PaddingItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHorizontal;
    private final int mVertical;

    public PaddingItemDecoration(int horizontal, int vertical) {
        mHorizontal = horizontal;
        mVertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets add up between neighbours: two stacked items with a vertical value of 8 sit 16
        // apart, while the list edges get 8.
        outRect.set(mHorizontal, mVertical, mHorizontal, mVertical);
    }
}
