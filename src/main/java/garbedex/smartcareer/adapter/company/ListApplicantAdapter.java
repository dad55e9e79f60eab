/*
 * Lists a post's applicants in swipeable rows, each showing the applicant's name and profile
 * thumbnail. The three tap targets do not act on their own; they report the row position and a
 * type code to the caller's RecyclerViewClickWithTypeListener. The question-answers button sends
 * 1, and both the CV button and a tap on the whole row send 2. The listener decides what each code
 * does.
 */
package garbedex.smartcareer.adapter.company;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.List;

import garbedex.smartcareer.R;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.customView.CircleImageView;
import garbedex.smartcareer.interfaces.RecyclerViewClickWithTypeListener;
import garbedex.smartcareer.model.company.GetApplicant_model;

public class ListApplicantAdapter extends RecyclerSwipeAdapter<ListApplicantAdapter.ViewHolder> {

    List<GetApplicant_model.LstTotalBean> arrayList;
    RecyclerViewClickWithTypeListener listener;
    Activity activity;

    /**
     * Holds the caller's list by reference; the activity scopes Glide image loads.
     */
    public ListApplicantAdapter(Activity activity, List<GetApplicant_model.LstTotalBean> arrayList, RecyclerViewClickWithTypeListener listener) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_applicant, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Type code 1 means the question-answers button; code 2, used twice below, means the CV or
        // the row itself.
        holder.btnQA.setOnClickListener(view -> listener.itemClicked(position, 1));
        holder.btnCv.setOnClickListener(view -> listener.itemClicked(position, 2));

        holder.rowRl.setOnClickListener(view -> {

            listener.itemClicked(position, 2);

        });


        // The "" + concatenation turns a null name into the text "null" instead of throwing.
        holder.nameTv.setText("" + arrayList.get(position).getName());
        // A null image id likewise becomes the text "null" inside the thumbnail URL.
        loadImage(holder.applicantImageView, "" + arrayList.get(position).getApplicantImage());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * For fileId "7" this loads Constance.getFileUrl() followed by
     * "fileid=7&filetype=ProfilePicture&IsThumbnail=true".
     */
    void loadImage(ImageView imageView, String fileId) {
        String url = Constance.getFileUrl() + "fileid=" + fileId + "&filetype=ProfilePicture&IsThumbnail=true";

        Glide.with(activity).load(url).into(imageView);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only ever reused for the same
        // position and a new one is inflated for each new position.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The swipe library finds the swipe layout inside every row by this id.
        return R.id.swipe;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView applicantImageView;
        private TextView nameTv;
        private ImageView btnQA, btnCv;
        private RelativeLayout rowRl;

        public ViewHolder(View itemView) {
            super(itemView);

            applicantImageView = itemView.findViewById(R.id.applicantImageView);
            nameTv = itemView.findViewById(R.id.nameTv);
            btnQA = itemView.findViewById(R.id.btnQA);
            btnCv = itemView.findViewById(R.id.btnCv);
            rowRl = itemView.findViewById(R.id.rowRl);
        }
    }

}
