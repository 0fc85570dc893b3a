/*
 * Lists the kept recordings, newest first, and opens a chosen one in the device's video player.
 */
package us.ixbebex.bystanders.rule.ui.reviewer;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import us.ixbebex.bystanders.rule.R;
import us.ixbebex.bystanders.rule.ui.video.VideoAbstract;

public class ReviewerActivity extends ListActivity {
    /**
     * This must match the authority of the app's declared FileProvider, whose paths must cover the
     * recordings folder; otherwise getUriForFile throws.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "org.aclu.mobile.justice.nc.fileprovider";

    public static void startMeUp(Activity activity) {
        activity.startActivity(new Intent(activity, ReviewerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.reviewer_title);
        // list() returns null when the folder does not exist yet, which is the case until the
        // first kept recording creates it. The empty array then shows an empty list.
        String[] videos = VideoAbstract.getRecordingsDir(this).list();
        if (videos == null) {
            videos = new String[0];
        }
        // Kept names look like video_yyyyMMdd_HHmmss.mp4. Their fixed-width digits compare from
        // year down to second, so reverse string order puts the latest recording first.
        Arrays.sort(videos, Collections.reverseOrder());
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, videos));
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        // The list holds bare file names, so the full path is rebuilt against the same folder.
        File video = new File(VideoAbstract.getRecordingsDir(this), (String) listView.getItemAtPosition(position));
        // The player gets a content URI with a one-off read grant, because the file lies in the
        // app's private storage.
        Uri uri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, video);
        startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "video/mp4")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
