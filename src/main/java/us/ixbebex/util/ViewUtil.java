/*
 * Helpers for the soft keyboard, theme attributes, drawable tinting and fonts on Android views.
 * Each static method works on the view or activity it is given; only the keyboard listener keeps
 * state, a shown flag inside its own anonymous listener.
 */
package us.ixbebex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class ViewUtil {
    /**
     * The share of the root view's height the visible frame must lose before the keyboard counts
     * as shown.
     */
    private static final float KEYBOARD_MIN_SHARE = 0.25f;

    private ViewUtil() {
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used instead, so the keyboard can
        // still be hidden.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The resource id that a theme attribute points at, e.g. the @color behind colorAccent.
     */
    public static int getResourceId(int attr, Context context) {
        TypedValue typedValue = new TypedValue();
        // The true flag follows references, so an attribute that points at another attribute
        // resolves to the final resource; if nothing resolves, resourceId stays 0.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId;
    }

    public static void tintCompoundDrawables(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                // mutate() gives this drawable its own state, so the tint does not spread to other
                // users of the same drawable resource; SRC_IN keeps the drawable's shape and
                // replaces its colors.
                drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Sets the font on a TextView, or on every TextView inside a ViewGroup.
     */
    public static void setFontForView(View view, String fontAssetPath) {
        setFontForView(view, Typeface.createFromAsset(view.getContext().getAssets(), fontAssetPath));
    }

    private static void setFontForView(View view, Typeface typeface) {
        // Subclasses of TextView such as Button and EditText are set here directly; only
        // containers are walked recursively.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setFontForView(viewGroup.getChildAt(i), typeface);
            }
        }
    }

    /**
     * Runs onShown when the soft keyboard takes a part of the root view's window, and onHidden
     * when it gives it back.
     */
    public static void addOnKeyboardShowHideListener(final View rootView, final Runnable onShown, final Runnable onHidden) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean mIsShown;

            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                rootView.getWindowVisibleDisplayFrame(visibleFrame);
                int screenHeight = rootView.getRootView().getHeight();
                // For example, with a root height of 2000 and a frame bottom of 1200, the gap of
                // 800 exceeds 500, so the keyboard counts as shown; a bottom of 1900 leaves 100,
                // so it counts as hidden.
                boolean isShown = screenHeight - visibleFrame.bottom > screenHeight * KEYBOARD_MIN_SHARE;
                // Global layout runs many times, so callbacks fire only on a change; the flag
                // starts false, so a keyboard that is hidden at the first layout fires nothing.
                if (isShown != mIsShown) {
                    mIsShown = isShown;
                    (isShown ? onShown : onHidden).run();
                }
            }
        });
    }
}
