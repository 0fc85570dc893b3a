/*
 * Lists news items fetched from the server and handles taps and shares. Every onResume calls
 * loadItems, which shows a loading dialog and asks the API for the news list asynchronously. On a
 * good response it installs a fresh newsItemsAdapter and a click listener on the ListView. Link
 * items open their external URL in a browser, text items open NewsItemActivity with their title,
 * content and image URL, and shareClicked sends an item's share URL through a chooser.
 */
package us.ixbebex.bystanders.shared.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.aclu.mobile.justice.nc.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import us.ixbebex.bystanders.rule.Bystander;
import us.ixbebex.bystanders.rule.api.BystanderApiV2;
import us.ixbebex.bystanders.rule.api.helper.RetrofitHelper;
import us.ixbebex.bystanders.rule.api.model.rest.GetNewsResponse;
import us.ixbebex.bystanders.rule.api.model.rest.NewsItem;
import us.ixbebex.bystanders.shared.enums.NotificationItemType;
import us.ixbebex.bystanders.shared.model.newsItemsAdapter;
import us.ixbebex.bystanders.shared.util.AppUtils;
import us.ixbebex.util.AlertUtil;

public class NewsItemsActivity extends Activity {
    /**
     * Set in onCreate; the click listener and shareClicked read items back through it.
     */
    private ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.alerts);
        ((TextView) findViewById(R.id.caption)).setText(R.string.content_alerts_caption);
        listView = (ListView) findViewById(R.id.news);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from a detail screen, so the list reflects
        // the latest server data.
        loadItems();
    }

    private void loadItems(){

        // Stays up until one of the two callbacks dismisses it.
        final ProgressDialog dialog = AlertUtil.showLoadingDialog(this);

        // Retrofit's Callback form runs the request off the main thread and delivers success or
        // failure on the main thread, which is why the callbacks touch the views directly.
        new RetrofitHelper().getRestAdapter().create(BystanderApiV2.class).getNewsList(AppUtils.getApiKeyHash(),AppUtils.getAppId(this), new Callback<GetNewsResponse>() {
            @Override
            public void success(GetNewsResponse getNewsResponse, Response response) {
                dialog.dismiss();
                // A status of 0 marks a failed request
                if (getNewsResponse.getStatus() == 0) {
                    // A failed status takes the same path as a network error, so the previous
                    // adapter, if any, stays in place.
                    fail(new Exception(getNewsResponse.getMessage()));
                } else {
                    // A new adapter replaces the old one on each successful load, and a null item
                    // list shows as empty.
                    final newsItemsAdapter adapter = new newsItemsAdapter(NewsItemsActivity.this,getNewsResponse.getNewsItems());
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Goes through the adapter's getItem, so this is the NewsItem bound to
                            // that row.
                            NewsItem item = (NewsItem)listView.getItemAtPosition(position);
                            // A link item with an empty or null URL does nothing on tap.
                            if(item.getType() == NotificationItemType.link) {
                                 if(!TextUtils.isEmpty(item.getExternalUrl())) {
                                     Log.d("test", "" + Uri.parse(item.getExternalUrl()));
                                     Intent browserIntent;
                                     try {
                                         browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getExternalUrl()));
                                         NewsItemsActivity.this.startActivity(browserIntent);
                                     }
                                     catch (ActivityNotFoundException e) {
                                         Toast.makeText(NewsItemsActivity.this.getBaseContext(), "No Application on your phone can open this link. Please install a Web Browser",Toast.LENGTH_LONG).show();
                                     }
                                }
                            }
                            else if (item.getType() == NotificationItemType.text) {
                                Bundle extras = new Bundle();
                                extras.putString("title", item.getTitle());
                                extras.putString("content", item.getContent());
                                extras.putString("image_url", item.getImageUrl());
                                NewsItemActivity.start(NewsItemsActivity.this, extras);
                            }

                        }
                    });
                }
            }



            @Override
            public void failure(RetrofitError error) {
                dialog.dismiss();
                fail(error);
            }

            // Only prints the stack trace, so the user gets no message.
            private void fail(Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void shareClicked(View view) {
        // The tag must be an Integer position, as newsItemsAdapter sets on the share button;
        // unboxing a null tag throws.
        int position = (int) view.getTag();
        NewsItem item = (NewsItem)listView.getItemAtPosition(position);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, item.getShareUrl());
        // The chooser makes the user pick the target app every time.
        startActivity(Intent.createChooser(share, "Share"));
    }

    public static void start(Context context) {
        Intent i = new Intent(context, NewsItemsActivity.class);
        context.startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // Opens Bystander instead of calling super, so Back does not finish this activity.
        Intent intent = new Intent(this, Bystander.class);
        startActivity(intent);
    }
}
