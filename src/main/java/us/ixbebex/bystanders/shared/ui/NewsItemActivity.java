/*
 * Shows one news item's title, content and image, all taken from the launching intent's extras.
 * start(Activity, Bundle) launches it with those extras, and Back leads to the news list.
 */
package us.ixbebex.bystanders.shared.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.aclu.mobile.justice.nc.R;

public class NewsItemActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_item);
        // Expects the extras title, content and image_url, as start(Activity, Bundle) puts them; a
        // missing key, or no extras at all as start(Activity) gives, leaves null text.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        TextView tv = (TextView) findViewById(R.id.news_item_title);
        TextView content = (TextView) findViewById(R.id.news_item_content);
        ImageView img = (ImageView) findViewById(R.id.news_item_image);
        tv.setText(extras.getString("title"));
        content.setText(extras.getString("content"));
        // Loaded with the application context, so the request is not tied to this activity's
        // lifecycle.
        Glide.with(getApplicationContext())
                .load(extras.getString("image_url"))
                .into(img);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public static void start(Activity activity) {
        Intent i = new Intent(activity, NewsItemActivity.class);
        activity.startActivity(i);
    }

    /**
     * Copies only the three keys this screen reads; any other entries in extras are dropped.
     */
    public static void start(Activity activity, Bundle extras) {
        Intent i = new Intent(activity, NewsItemActivity.class);
        i.putExtra("title", extras.getString("title"));
        i.putExtra("content", extras.getString("content"));
        i.putExtra("image_url", extras.getString("image_url"));
        activity.startActivity(i);
    }

    /**
     * Starts the news list instead of calling super, so Back does not finish this activity itself.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, NewsItemsActivity.class);
        startActivity(intent);
    }
}
