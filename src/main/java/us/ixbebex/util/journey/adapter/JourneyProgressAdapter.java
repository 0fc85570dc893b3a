/*
 * Drives a RecyclerView row of indicator images, one per item, where the item at mCurrentItem
 * shows the filled drawable and every other item the outline drawable. The caller sets the item
 * count and the current position through the setters. Each created ImageView posts a task that
 * records its width after layout, so getImageViewWidth reports -1 until a view has been laid out.
 */
package us.ixbebex.util.journey.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import us.ixbebex.util.journey.R;

public class JourneyProgressAdapter extends RecyclerView.Adapter<JourneyProgressAdapter.JourneyProgressViewHolder>
{

    private int mItemCount = 0;
    /**
     * -1 matches no position, so every indicator is drawn as an outline until setCurrentItem is
     * called.
     */
    private int mCurrentItem = -1;
    /**
     * Stays -1 until the posted task in onCreateViewHolder runs; each newly created view
     * overwrites it.
     */
    private int mImageViewWidth = -1;
    private int mColor;

    public JourneyProgressAdapter(int color) {
        mColor = color;
    }

    @Override
    public JourneyProgressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ImageView imageView = new ImageView(parent.getContext());
        // The width is read in a posted task because getWidth is 0 before the view has been
        // measured and laid out.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                mImageViewWidth = imageView.getWidth();
            }
        });

        return new JourneyProgressViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(JourneyProgressViewHolder holder, int position)
    {
        // Only an exact match is filled; for example, with mCurrentItem 2, position 2 is filled
        // and positions 0, 1 and 3 are outlines.
        boolean currentPosition = (position == mCurrentItem);
        holder.getImageView().setImageResource(currentPosition ? R.drawable.viewpager_filled: R.drawable.viewpager_outline);

    }

    @Override
    public int getItemCount() {
        return mItemCount;
    }

    public void setItemCount(int itemCount)
    {
        mItemCount = itemCount;
    }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
    }

    public int getImageViewWidth() {
        return mImageViewWidth;
    }

    static class JourneyProgressViewHolder extends RecyclerView.ViewHolder
    {
        ImageView mImageView;

        JourneyProgressViewHolder(ImageView imageView) {
            super(imageView);
            mImageView = imageView;
        }

        ImageView getImageView() {
            return mImageView;
        }
    }
}
