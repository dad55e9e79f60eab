/*
 * Shows a list of notifications, each row giving the formatted creation date, the notification
 * category, the company name and a company logo thumbnail that Glide fetches from a URL built from
 * the row's file id. A tap anywhere on the row is passed to the RecyclerViewClickListener as the
 * position the row was bound at. The adapter keeps the caller's list object itself, so the
 * caller's later changes show up once the RecyclerView is notified. Every row, whatever its view
 * type, is built from one layout and one holder class. Errors while creating or binding a row are
 * logged or swallowed instead of being thrown.
 */
package garbedex.smartcareer.adapter.applicant;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

import garbedex.smartcareer.R;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.interfaces.RecyclerViewClickListener;
import garbedex.smartcareer.model.Notification_model;
import garbedex.smartcareer.utill.ImageUtils;
import garbedex.smartcareer.utill.TimeShow;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ImageUtils.ImageAttachmentListener {

    /**
     * Called with the row position on every tap, so it must be non-null by the time a row is
     * clicked.
     */
    RecyclerViewClickListener listener;

    /**
     * These values are only returned by getItemViewType; onCreateViewHolder ignores the type and
     * inflates the same row for both.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * Null entries are allowed here and mark a loading slot in getItemViewType.
     */
    List<Notification_model> arrayList;

    /**
     * Passed to Glide.with so that image requests follow this activity's lifecycle.
     */
    private Activity activity;


    public NotificationAdapter(List<Notification_model> arrayList, Activity activity, RecyclerViewClickListener listener) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Starts as null so that, if inflation throws, the error is logged and null is what comes
        // back.
        RecyclerView.ViewHolder viewHolder = null;

        try {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false);
            viewHolder = new ItemViewHolder(view);
        } catch (Exception e) {
            Log.e("ADAPTER ERROR", ""+e);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            // onCreateViewHolder only ever builds ItemViewHolder, so this check passes for every
            // holder it produced.
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;

                // Binding failures are ignored silently
                try {
                    itemHolder.dateNotiTv.setText(TimeShow.parseDate(arrayList.get(position).getCreatedDate()));
                    itemHolder.bodyTv.setText(arrayList.get(position).getNotificationCategory());
                    // Java string concatenation turns a null company name into the text "null", so
                    // this line always shows a dash suffix.
                    itemHolder.companyNameTv.setText(arrayList.get(position).getCompanyName()+" - ");

                    loadImage(itemHolder.imageView,arrayList.get(position).getFileId());
                    // The lambda keeps the position from this bind, so the index passed to
                    // itemClicked is the one current at the last bind of this row.
                    itemHolder.relativeLayout.setOnClickListener(view -> listener.itemClicked(position));
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            Log.e("ERROR", ""+e);
        }
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

   void loadImage(ImageView imageView,String img_name){
        // For file id "42" the URL is the base from Constance.getFileUrl() followed by
        // "fileid=42&filetype=CompanyLogo&IsThumbnail=true". The id is inserted as given.
        String url=Constance.getFileUrl() + "fileid="+img_name+"&filetype=CompanyLogo&IsThumbnail=true";
        // Glide loads the image asynchronously and puts it into the view once it arrives.
        Glide.with(activity).load(url).into(imageView);
    }


    @Override
    public int getItemViewType(int position) {
        // A null entry yields 1 (loading) and any other entry yields 0 (item).
        return arrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * The body is empty, so attachment callbacks from ImageUtils have no effect here.
     */
    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {

    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not have to search
     * the view tree each time.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout relativeLayout;
        private TextView dateNotiTv, companyNameTv,bodyTv;
        private CircularImageView imageView;


        public ItemViewHolder(View view) {
            super(view);
            relativeLayout=view.findViewById(R.id.relativeLayout);
            dateNotiTv = view.findViewById(R.id.dateNotiTv);
            companyNameTv = view.findViewById(R.id.companyNameTv);
            bodyTv = view.findViewById(R.id.bodyTv);
            imageView=view.findViewById(R.id.imageView);
        }
    }


}
