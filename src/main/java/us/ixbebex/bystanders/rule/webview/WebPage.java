/*
 * Shows one of the app's own pages, an HTML asset chosen by its type, in a WebView.
 */
package us.ixbebex.bystanders.rule.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.webkit.WebView;

import us.ixbebex.bystanders.rule.R;

public class WebPage extends Activity {
    private static final String EXTRA_TYPE = "WEB_VIEW_TYPE";

    /**
     * Each constant pairs an HTML file in the app's assets with the string shown as the screen
     * title.
     */
    public enum WebViewType {
        ABOUT("about.html", R.string.web_page_about),
        TERMS("terms.html", R.string.web_page_terms),
        PRIVACY("privacy.html", R.string.web_page_privacy),
        RIGHTS("rights.html", R.string.menu_rights),
        HELP("help.html", R.string.menu_help);

        private final String mAsset;
        @StringRes
        private final int mTitleResId;

        WebViewType(String asset, @StringRes int titleResId) {
            mAsset = asset;
            mTitleResId = titleResId;
        }
    }

    public static void startMeUp(Activity activity, WebViewType type) {
        // The type travels as its constant name and is turned back with valueOf in onCreate.
        activity.startActivity(new Intent(activity, WebPage.class).putExtra(EXTRA_TYPE, type.name()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // valueOf throws for a name that is not a constant, and throws on null when the extra is
        // missing. The screen must therefore be opened through startMeUp.
        WebViewType type = WebViewType.valueOf(getIntent().getStringExtra(EXTRA_TYPE));
        setTitle(type.mTitleResId);
        WebView vWebView = new WebView(this);
        setContentView(vWebView);
        // The asset prefix resolves to the app's assets folder, so HELP loads help.html from
        // there.
        vWebView.loadUrl("file:///android_asset/" + type.mAsset);
    }
}
