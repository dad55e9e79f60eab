/*
 * Shows a list of applied jobs in RecyclerView rows built from the row_job layout, filling each
 * with the job title, company name, applied date and a company logo fetched by Glide. The caller
 * passes the activity, the list and a click listener, and the adapter only reads the list by
 * position. A tap on a row hands its adapter position to the listener, which decides what happens
 * next.
 */
package garbedex.smartcareer.adapter.applicant;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import garbedex.smartcareer.R;
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.interfaces.RecyclerViewClickListener;
import garbedex.smartcareer.model.AppliedList_model;

public class AppliedListAdapter extends RecyclerView.Adapter<AppliedListAdapter.ViewHolder> {
    List<AppliedList_model> arrayList;
    Activity activity;
    RecyclerViewClickListener listener;

    public AppliedListAdapter(Activity activity, List<AppliedList_model> arrayList, RecyclerViewClickListener listener) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_job, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The lambda captures the position from this bind, so the listener receives the index into
        // arrayList that was current when the row was last bound.
        holder.row_Lin.setOnClickListener(view -> listener.itemClicked(position));

        holder.rowJobTitleTv.setText(arrayList.get(position).getJobTitle());
        holder.rowCompanyNameTv.setText(arrayList.get(position).getCompanyName());
        holder.rowDateTv.setText(arrayList.get(position).getAppliedDate());
        loadImage(holder.rowLogo,arrayList.get(position).getCompanyImage());


    }

    @Override
    public int getItemCount() {
            return arrayList.size();
        }


    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout row_Lin;
        private ImageView rowLogo;
        private TextView rowJobTitleTv;
        private TextView rowCompanyNameTv;
        private TextView rowDateTv;

        public ViewHolder(View view) {
            super(view);
            // The click listener goes on this child view (id linearLayout2) rather than on the
            // row's root view.
            row_Lin = view.findViewById(R.id.linearLayout2);
            rowLogo = view.findViewById(R.id.row_logo);
            rowJobTitleTv = view.findViewById(R.id.row_jobTitleTv);
            rowCompanyNameTv = view.findViewById(R.id.row_companyNameTv);
            rowDateTv = view.findViewById(R.id.row_dateTv);
        }
    }

    /**
     * Builds the logo address by appending query parameters to Constance.getFileUrl() with no
     * separator added. For a path "42" the appended tail is
     * "fileid=42&filetype=CompanyLogo&IsThumbnail=true". Glide is bound to the activity, so the
     * request follows that activity's lifecycle.
     */
    void loadImage(ImageView img, String path) {
        String url = Constance.getFileUrl() + "fileid=" + path + "&filetype=CompanyLogo&IsThumbnail=true";

        Glide.with(activity)
                .load(url)
                .into(img);
    }
}
