/*
 * Shows a read-only list of an applicant's work experience entries. Company, title, career level,
 * job role, country, job type and from year are copied straight from the bean's getters. The
 * to-year falls back to the "present" string when it is null or empty. The activity is used only
 * to read that string, and rows have no click handling.
 */
package garbedex.smartcareer.adapter.applicant;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garbedex.smartcareer.R;
import garbedex.smartcareer.model.ApplicantProfile_model;

public class WorkExperienceAdapter extends RecyclerView.Adapter<WorkExperienceAdapter.ViewHolder> {

    /**
     * Held by reference rather than copied, so changes the caller makes appear after it notifies
     * the adapter.
     */
    List<ApplicantProfile_model.LstWorkExperienceBean> arrayList;
    Activity activity;

    public WorkExperienceAdapter(Activity activity, List<ApplicantProfile_model.LstWorkExperienceBean> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_work_experience, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.rowCompanyNameTv.setText(arrayList.get(position).getCompany());
        holder.rowJobTitleTv.setText(arrayList.get(position).getTitle());
        holder.rowCareerLevelTv.setText(arrayList.get(position).getCareerLevel());
        holder.rowJobRoleTv.setText(arrayList.get(position).getJobRole());
        holder.rowCountryTv.setText(arrayList.get(position).getCountry());
        holder.rowJobTypeTv.setText(arrayList.get(position).getJobType());
        // Passed to setText unchanged, with no "" appended as on the to-year line.
        holder.rowFromTv.setText(arrayList.get(position).getFromYear());

        // A null or empty to-year shows "present", and "2018" shows "2018". The null check comes
        // first so that equals is never called on null.
        if (arrayList.get(position).getToYear() != null && !arrayList.get(position).getToYear().equals("")) {
            holder.rowToTv.setText(arrayList.get(position).getToYear() + "");
        } else {
            holder.rowToTv.setText(activity.getResources().getString(R.string.present));
        }

        // The divider's visibility is set on every bind because holders are recycled and would
        // otherwise keep an earlier row's state.
        if (position == 0 || position == arrayList.size()) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Finds the divider and the eight text views once per holder, so binding only sets their
     * values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView rowCompanyNameTv, rowJobTitleTv, rowCareerLevelTv, rowJobRoleTv, rowCountryTv, rowJobTypeTv, rowFromTv, rowToTv;
        private ImageView divider;

        public ViewHolder(View view) {
            super(view);
            divider = view.findViewById(R.id.divider);
            rowCompanyNameTv = view.findViewById(R.id.row_companyNameTv);
            rowJobTitleTv = view.findViewById(R.id.row_jobTitleTv);
            rowCareerLevelTv = view.findViewById(R.id.row_careerLevelTv);
            rowJobRoleTv = view.findViewById(R.id.row_jobRoleTv);
            rowCountryTv = view.findViewById(R.id.row_countryTv);
            rowJobTypeTv = view.findViewById(R.id.row_jobTypeTv);
            rowFromTv = view.findViewById(R.id.row_fromTv);
            rowToTv = view.findViewById(R.id.row_toTv);
        }
    }

}
