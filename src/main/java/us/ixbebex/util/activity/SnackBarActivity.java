package us.ixbebex.util.activity;

import android.view.View;

/**
 * An activity that names the view its snackbars hang from.
 */
public interface SnackBarActivity {
    View getSnackBarParent();
}
