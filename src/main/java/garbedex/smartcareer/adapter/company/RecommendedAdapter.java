/*
 * Presents a single-choice list of jobs as text and value pairs, each row with a radio button.
 * Tapping a row or its radio button selects that row, stores its position in lastSelectedPosition
 * and writes its value into the static RecommendedFragment.POST_ID for the fragment to read.
 * notifyDataSetChanged then rebinds every row so that only the selected row's radio button is
 * checked.
 */
package garbedex.smartcareer.adapter.company;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.List;

import garbedex.smartcareer.R;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.customView.CircleImageView;
import garbedex.smartcareer.fragments.company.RecommendedFragment;
import garbedex.smartcareer.interfaces.RecyclerViewClickListener;
import garbedex.smartcareer.model.LookUp_model;

public class RecommendedAdapter extends RecyclerSwipeAdapter<RecommendedAdapter.ViewHolder> {

    List<LookUp_model> arrayList;
    /**
     * -1 means nothing has been chosen yet; any other value is the index of the chosen row.
     */
    private int lastSelectedPosition = -1;
    RecyclerViewClickListener listener;
    Activity activity;

    public RecommendedAdapter(Activity activity, List<LookUp_model> arrayList, RecyclerViewClickListener listener) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_recommended, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.jobTitleTv.setText(arrayList.get(position).getText());
        // Until something is chosen the radio's state is left untouched; after that, each bind
        // sets it from whether this row is the chosen one, which unchecks the rest.
        if (lastSelectedPosition != -1) {
            holder.recommendSelectBtn.setChecked(lastSelectedPosition == position);

        }
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Loads a profile picture thumbnail for the file id through Glide, using the same URL form as
     * the other adapters.
     */
    void loadImage(ImageView imageView, String fileId) {
        String url = Constance.getFileUrl() + "fileid=" + fileId + "&filetype=ProfilePicture&IsThumbnail=true";

        Glide.with(activity).load(url).into(imageView);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView imgCompany;
        ConstraintLayout row_Lin;
        private TextView jobTitleTv;
        private RadioButton recommendSelectBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            row_Lin = itemView.findViewById(R.id.lin);
            imgCompany = itemView.findViewById(R.id.img_company);
            jobTitleTv = itemView.findViewById(R.id.jobTitleTv);
            recommendSelectBtn = itemView.findViewById(R.id.recommend_selectBtn);
            // Forwarding to the row's click makes both tap targets run the same selection code.
            recommendSelectBtn.setOnClickListener(view -> {
                row_Lin.performClick();

            });
            // The listener is set once per holder, so it reads the current position from
            // getAdapterPosition rather than a captured index.
            row_Lin.setOnClickListener(v -> {

                {
                    // getAdapterPosition is -1 (NO_POSITION) while the list is being laid out
                    // again, as after a quick second tap; that tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    // Tapping the third row sets 2 here, rebinds every row so only row 2 is
                    // checked, and puts item 2's value into POST_ID.
                    lastSelectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                    RecommendedFragment.POST_ID = arrayList.get(lastSelectedPosition).getValue();
                }
            });

        }

    }
}
