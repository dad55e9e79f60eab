/*
 * Shows a company's saved CVs as swipeable rows: each row binds a SavedCvs_model's name, note and
 * profile thumbnail, and swiping or tapping the row's front frames reveals view, recommend and
 * delete actions. Each action is reported to the listener as the row position plus a type code. A
 * shared ViewBinderHelper keys each row's open state by user ID and keeps at most one row open.
 * The adapter is also registered as every row's swipe listener, and it locks dragging while a row
 * is open, so an open row is closed by tapping rather than by dragging.
 */
package garbedex.smartcareer.adapter.company;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.List;

import garbedex.smartcareer.R;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.customView.CircleImageView;
import garbedex.smartcareer.interfaces.RecyclerViewClickWithTypeListener;
import garbedex.smartcareer.model.company.SavedCvs_model;

public class UsersSavedAdapter extends RecyclerSwipeAdapter<UsersSavedAdapter.ViewHolder> implements SwipeRevealLayout.SwipeListener {

    List<SavedCvs_model> arrayList;
    Activity activity;
    RecyclerViewClickWithTypeListener listener;
    /**
     * Remembers each row's open or closed state by key across rebinds; it is configured once in
     * the constructor.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();

    public UsersSavedAdapter(Activity activity, List<SavedCvs_model> arrayList, RecyclerViewClickWithTypeListener listener) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.listener = listener;
        // Opening one row closes any other row that is open.
        this.binderHelper.setOpenOnlyOne(true);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_saved_user_new, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Every position becomes its own view type, so RecyclerView only hands a recycled holder
        // back to the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only IndexOutOfBoundsException is caught: for a position outside the list, the rest of
        // the binding is skipped and the error is logged.
        try {
            if (arrayList != null && position >= 0 && position < arrayList.size()) {
                int userID = arrayList.get(position).getUserID();
                // The user ID as a string is the key, so a user's row comes back in the same state
                // after scrolling; for example, ID 42 is bound under "42".
                binderHelper.bind(holder.swipeLayout, userID + "");
                holder.bind(userID + "");
            }

            // Tapping either front frame toggles the row, and this is the only way to close it
            // once onOpened has locked dragging.
            holder.frameTwo.setOnClickListener(e -> {
                if (holder.swipeLayout.isOpened()) {
                    holder.swipeLayout.close(true);
                } else {
                    holder.swipeLayout.open(true);
                }
            });
            holder.frameTwo2.setOnClickListener(e -> {
                if (holder.swipeLayout.isOpened()) {
                    holder.swipeLayout.close(true);
                } else {
                    holder.swipeLayout.open(true);
                }
            });

            holder.rowNameTv.setText(arrayList.get(position).getName());
            loadImage(holder.rowLogo, arrayList.get(position).getApplicantImage());
            holder.rowJobTitleTv.setText(arrayList.get(position).getNote());
            holder.rowJobTitleTv.setTextColor(activity.getResources().getColor(R.color.gray));


            // Each click reports the position captured at bind time, with type 3 for viewCv, 2 for
            // recommendCv and 4 for deleteCv.
            holder.viewCv.setOnClickListener(view ->
                    listener.itemClicked(position, 3));

            holder.recommendCv.setOnClickListener(view ->
                    listener.itemClicked(position, 2));

            // Recommended rows show the marker and tint the recommend icon with the primary blue.
            if (arrayList.get(position).isRecommend()) {
                holder.imageRecommendedBefore.setVisibility(View.VISIBLE);
                holder.ic_recommendCv.setColorFilter(activity.getResources().getColor(R.color.bluePrimaryColor));
            } else {
                holder.imageRecommendedBefore.setVisibility(View.GONE);
            }
            // The saved marker is hidden on every row.
            holder.imageSavedBefore.setVisibility(View.GONE);
            holder.deleteCv.setOnClickListener(view ->
                    listener.itemClicked(position, 4));


            holder.swipeLayout.setSwipeListener(this);
        }catch (IndexOutOfBoundsException e){
            Log.e("ERROR_USER_ADAPTER",e+"");

        }


    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, which the base swipe adapter looks up by
        // position.
        return R.id.swipe;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onOpened(SwipeRevealLayout view) {
        // Locking drag while the row is open keeps it from being dragged shut; onClosed unlocks it
        // so it can be swiped open again.
        view.setLockDrag(true);
    }

    @Override
    public void onClosed(SwipeRevealLayout view) {
        view.setLockDrag(false);
    }

    @Override
    public void onSlide(SwipeRevealLayout view, float slideOffset) {

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        SwipeRevealLayout swipeLayout;
        LinearLayout row_Lin;
        private CircleImageView rowLogo;
        private TextView rowNameTv, rowJobTitleTv;
        private LinearLayout viewCv, recommendCv, deleteCv;
        private ImageView imageSavedBefore, ic_recommendCv, imageRecommendedBefore;

        FrameLayout frameTwo2;
        RelativeLayout frameTwo;


        public ViewHolder(View itemView) {
            super(itemView);

            swipeLayout = itemView.findViewById(R.id.swipe);
            row_Lin = itemView.findViewById(R.id.lin);
            rowLogo = itemView.findViewById(R.id.userImageView);
            rowJobTitleTv = itemView.findViewById(R.id.tvJobTitle);
            ic_recommendCv = itemView.findViewById(R.id.ic_recommendCv);
            rowNameTv = itemView.findViewById(R.id.tvName);

            viewCv = itemView.findViewById(R.id.viewCv);
            recommendCv = itemView.findViewById(R.id.recommendCv);
            deleteCv = itemView.findViewById(R.id.deleteCv);

            imageSavedBefore = itemView.findViewById(R.id.imageSavedBefore);
            imageRecommendedBefore = itemView.findViewById(R.id.imageRecommendedBefore);

            frameTwo2 = itemView.findViewById(R.id.frameTwo2);
            frameTwo = itemView.findViewById(R.id.frameTwo);

        }

        public void bind(String s) {
        }
    }


    void loadImage(ImageView imageV, String fileId) {
        // Requests a profile-picture thumbnail; for example, a fileId of "abc" appends
        // "fileid=abc&filetype=ProfilePicture&IsThumbnail=true" to the base file URL.
        String url = Constance.getFileUrl() + "fileid=" + fileId + "&filetype=ProfilePicture&IsThumbnail=true";

        // Glide is given the activity, so the load follows that activity's lifecycle.
        Glide.with(activity).load(url).into(imageV);
    }

}
