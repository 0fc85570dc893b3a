/*
 * Feeds a ListView from a list of NewsItem, one row per item, reusing recycled rows through a
 * ViewHolder stored in each row's tag. Each row shows the item's title and content and an icon
 * chosen by the item's type. Glide replaces that icon with the item's image when the item has a
 * non-empty image URL.
 */
package us.ixbebex.bystanders.shared.model;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.aclu.mobile.justice.nc.R;

import us.ixbebex.bystanders.rule.api.model.rest.NewsItem;
import us.ixbebex.bystanders.shared.enums.NotificationItemType;

public class newsItemsAdapter extends BaseAdapter {
    private final Context context;
    private List<NewsItem> mNewsItems;
    private LayoutInflater mInflater;
    public static boolean g_IsScrolling = false;

    /**
     * Caches a row's child views so that recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        TextView mMessage;
        TextView mMessageContent;
        ImageView mIcon;
        ImageButton mShare;
    }

    public newsItemsAdapter(Context context, List<NewsItem> newsItems) {
        this.context = context;
        this.mNewsItems = newsItems;
        this.mInflater = LayoutInflater.from(this.context);

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return mNewsItems == null ? 0 : mNewsItems.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids do not follow an item if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the inflater does not apply layout params from the XML
            // root.
            convertView = mInflater.inflate(R.layout.notification_list_item,
                    null);// Creates layout from resources
            viewHolder = new ViewHolder();
            viewHolder.mMessage = (TextView) convertView
                    .findViewById(R.id.notification_message);
            viewHolder.mIcon = (ImageView) convertView
                    .findViewById(R.id.notification_icon);
            viewHolder.mShare = (ImageButton) convertView
                    .findViewById(R.id.notification_share);
            viewHolder.mMessageContent = (TextView) convertView
                    .findViewById(R.id.notification_message_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // NewsItemsActivity.shareClicked reads this tag back as the list position of the item
        // to share; set on every bind, so a recycled row shares its current item.
        viewHolder.mShare.setTag(position);

        viewHolder.mMessage.setText(mNewsItems.get(position).getTitle());
        viewHolder.mMessageContent.setText(mNewsItems.get(position).getContent());

        @DrawableRes int imgResId;
        // Compared by reference, so a null type falls through to the message icon; for example,
        // video picks notification_list_icon_video and text picks notification_list_icon_message.
        NotificationItemType notificationItemType = mNewsItems.get(position).getType();
        if(notificationItemType == NotificationItemType.audio) {
            imgResId = R.drawable.notification_list_icon_audio;
        } else if(notificationItemType == NotificationItemType.video) {
            imgResId = R.drawable.notification_list_icon_video;
        } else if(notificationItemType == NotificationItemType.link) {
            imgResId = R.drawable.notification_list_icon_www;
        } else {
            imgResId = R.drawable.notification_list_icon_message;
        }
        // Setting the type icon on every bind, after cancelling a load still pending for an earlier
        // item, also clears any image that Glide put into a recycled row for that item.
        Glide.clear(viewHolder.mIcon);
        viewHolder.mIcon.setImageDrawable(ContextCompat.getDrawable(context, imgResId));

        // Only a non-null, non-empty URL starts a load, which then replaces the type icon with the
        // centre-cropped image.
        if(mNewsItems.get(position).getImageUrl() != null &&
                !mNewsItems.get(position).getImageUrl().equals("")) {
            Glide.with(context)
                    .load(mNewsItems.get(position).getImageUrl())
                    .centerCrop()
                    .into(viewHolder.mIcon);
        }

        return convertView;
    }

    @Override
    public NewsItem getItem(int position) {
        // There is no bounds check here, so a position outside 0 to getCount()-1 throws from the
        // list.
        return mNewsItems.get(position);
    }
}
