/*
 * Lists CV search results as swipe-reveal rows showing each user's name, job title and profile
 * thumbnail. The actions behind a row report to the caller's listener with a type code: 3 to view
 * the CV, 2 to recommend it and 1 to save it. ViewBinderHelper is keyed by user id, keeps each
 * row's open or closed state across rebinding, and allows at most one open row. An opened row
 * locks dragging until it closes, so it is closed by tapping frameTwo or frameTwo2, which toggle
 * it. The model's recommend and save-for-later flags decide the badges and tinted icons shown on
 * each row.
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
import garbedex.smartcareer.model.company.SearchCvs_model;

public class UsersAdapter extends RecyclerSwipeAdapter<UsersAdapter.ViewHolder> implements SwipeRevealLayout.SwipeListener {
    /**
     * Reassigned in every onCreateViewHolder call, so it refers to the most recently inflated
     * holder, not to any particular row.
     */
    public ViewHolder viewHolder;
    /**
     * Overwritten on each bind with the image id of the row bound last.
     */
    String path;
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    List<SearchCvs_model> arrayList;
    RecyclerViewClickWithTypeListener listener;
    Activity activity;

    public UsersAdapter(Activity activity, List<SearchCvs_model> arrayList, RecyclerViewClickWithTypeListener listener) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.listener = listener;

        // With open-only-one set, opening a row through the helper closes whichever row was open
        // before.
        binderHelper.setOpenOnlyOne(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_user_new, parent, false);
        viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            // Outside this range the swipe state is not bound; the later arrayList.get calls then
            // throw IndexOutOfBoundsException, which the catch below logs.
            if (arrayList != null && position >= 0 && position < arrayList.size()) {
                // the userId of the item at this position keys the swipe state
                int userId = arrayList.get(position).getUserID();
                // The helper restores the saved open or closed state for this key, so two entries
                // with the same user id share one state.
                binderHelper.bind(holder.swipeLayout, userId + "");
                holder.bind(String.valueOf(userId));
            }

        // Both tap targets toggle the row, which is the way to close it while dragging is locked.
        holder.frameTwo.setOnClickListener(v -> {
            if (holder.swipeLayout.isOpened()) {
                holder.swipeLayout.close(true);

            } else {
                holder.swipeLayout.open(true);
            }
        });
        holder.frameTwo2.setOnClickListener(v -> {
            if (holder.swipeLayout.isOpened()) {
                holder.swipeLayout.close(true);

            } else {
                holder.swipeLayout.open(true);
            }
        });

        holder.rowNameTv.setText(arrayList.get(position).getFirstName() + " " + arrayList.get(position).getLastName());
        loadImage(holder.rowLogo, arrayList.get(position).getApplicantImage());

        path = arrayList.get(position).getApplicantImage();
        holder.rowJobTitleTv.setText(arrayList.get(position).getJobTitle());
        // View sends code 3 and recommend sends code 2, each with the position captured at this
        // bind.
        holder.viewCv.setOnClickListener(view -> listener.itemClicked(position, 3));
        holder.recommendCv.setOnClickListener(view -> listener.itemClicked(position, 2));
        // A recommended user gets a visible badge and the recommend icon tinted with the primary
        // blue.
        if (arrayList.get(position).isRecommend()) {
            holder.imageRecommendedBefore.setVisibility(View.VISIBLE);
            holder.ic_recommendCv.setColorFilter(activity.getResources().getColor(R.color.bluePrimaryColor));
        } else holder.imageRecommendedBefore.setVisibility(View.GONE);

        // The save listener is attached only while the user is not yet saved; saved rows show a
        // badge and a tinted icon instead.
        if (!arrayList.get(position).isSaveForLater()) {
            holder.imageSavedBefore.setVisibility(View.GONE);
            holder.saveCv.setOnClickListener(view -> listener.itemClicked(position, 1));
        } else {
            holder.imageSavedBefore.setVisibility(View.VISIBLE);
            holder.ic_saveCv.setColorFilter(activity.getResources().getColor(R.color.bluePrimaryColor));
        }

        // Registering the adapter routes open and close events to onOpened and onClosed, which
        // lock and unlock dragging.
        holder.swipeLayout.setSwipeListener(this);

        }catch(IndexOutOfBoundsException e){
            Log.e("ERROR_USER_ADAPTER",""+e);
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onSlide(SwipeRevealLayout swipeRevealLayout, float slideOffset) {

    }

    @Override
    public void onClosed(SwipeRevealLayout swipeRevealLayout) {
        swipeRevealLayout.setLockDrag(false);
    }

    @Override
    public void onOpened(SwipeRevealLayout swipeRevealLayout) {
        // While open, the row cannot be dragged, so it stays open until a toggle tap closes it and
        // onClosed unlocks it.
        swipeRevealLayout.setLockDrag(true);

    }

    void loadImage(ImageView imageView, String fileId) {


        String url = Constance.getFileUrl() + "fileid=" + fileId + "&filetype=ProfilePicture&IsThumbnail=true";

        // Any exception from Glide is replaced by an IllegalStateException with a fixed message,
        // and the original is not attached as its cause.
        try {
            Glide.with(activity).load(url).into(imageView);
        } catch (Exception e) {
            throw new IllegalStateException("You cannot call Glide.get() in registerComponents(),");

        }


    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps each holder tied to a single position.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The swipe library finds each row's swipe layout by this id, the same id the holder uses
        // for swipeLayout.
        return R.id.swipe;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ic_saveCv, ic_recommendCv;
        RelativeLayout frameTwo;
        FrameLayout frameTwo2;

        private CircleImageView rowLogo;
        private TextView rowJobTitleTv;
        private TextView rowNameTv;
        private LinearLayout viewCv, recommendCv, saveCv;
        private ImageView imageSavedBefore, imageRecommendedBefore;
        LinearLayout row_Lin;
        SwipeRevealLayout swipeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe);
            row_Lin = itemView.findViewById(R.id.lin);
            frameTwo = itemView.findViewById(R.id.frameTwo);
            frameTwo2 = itemView.findViewById(R.id.frameTwo2);

            ic_saveCv = itemView.findViewById(R.id.ic_saveCv);
            ic_recommendCv = itemView.findViewById(R.id.ic_recommendCv);
            rowLogo = itemView.findViewById(R.id.userImageView);
            rowJobTitleTv = itemView.findViewById(R.id.tvJobTitle);
            rowNameTv = itemView.findViewById(R.id.tvName);
            viewCv = itemView.findViewById(R.id.viewCv);
            recommendCv = itemView.findViewById(R.id.recommendCv);
            saveCv = itemView.findViewById(R.id.saveCv);
            imageSavedBefore = itemView.findViewById(R.id.imageSavedBefore);
            imageRecommendedBefore = itemView.findViewById(R.id.imageRecommendedBefore);

        }

        public void bind(String s) {

        }

    }

}
