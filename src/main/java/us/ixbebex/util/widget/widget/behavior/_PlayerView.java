/*
 * A FrameLayout that gets its content in one of two ways: by adding an already inflated view, or
 * by inflating its own layout into itself. Both paths end in bindViews during construction, before
 * any subclass field initializers run. So bindViews and getLayoutResId must not depend on subclass
 * fields.
 */
package us.ixbebex.util.widget.widget.behavior;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A media player view: inflates {@link #getLayoutResId()} (or adopts a view already inflated from it)
 * and then calls {@link #bindViews()}.
 */
public abstract class _PlayerView extends FrameLayout {
    public _PlayerView(View inflatedView) {
        super(inflatedView.getContext());
        addView(inflatedView);
        bindViews();
    }

    public _PlayerView(Context context) {
        this(context, null);
    }

    public _PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public _PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, getLayoutResId(), this);
        bindViews();
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract void bindViews();

    public abstract boolean isPlaying();

    public abstract void setPlaying(boolean playing);
}
