/*
 * Shows editable work experience entries. Each entry holds ids for career level, job role, job
 * type and country, which are turned into display text by scanning the matching lookup list on
 * each bind. The from year, company and title are shown as text, and a missing or "-1" end year
 * shows the "present" string. The delete button removes the entry from the list the caller passed
 * in and calls EditWorkExperienceFragment.showSave(). Because getItemViewType returns the
 * position, each row has its own view type.
 */
package garbedex.smartcareer.adapter.applicant;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garbedex.smartcareer.EditProfile.EditWorkExperienceFragment;
import garbedex.smartcareer.R;
import garbedex.smartcareer.model.EditWorkExpSaveModel;
import garbedex.smartcareer.model.LookUp_model;

public class WorkExpSaveDataAdapter extends RecyclerView.Adapter<WorkExpSaveDataAdapter.ViewHolder> {

    /**
     * The caller's own list: removals made by the delete button change it directly.
     */
    List<EditWorkExpSaveModel> arrayList;
    Context context;
    Activity activity;
    /**
     * Each lookup list pairs a value with display text and is scanned in full for every bind, so
     * bind cost grows with the list length.
     */
    private List<LookUp_model> lstJobRole,lstYears,lstJobType,lstCareerLevel,lstCountry;

    public WorkExpSaveDataAdapter(Context context, Activity activity, List<EditWorkExpSaveModel> arrayList,List<LookUp_model> lstJobRole,List<LookUp_model> lstYears, List<LookUp_model> lstJobType,List<LookUp_model> lstCareerLevel,List<LookUp_model> lstCountry) {
        this.arrayList = arrayList;
        this.context = context;
        this.activity = activity;
        this.lstJobRole = lstJobRole;
        this.lstYears = lstYears;
        this.lstJobType = lstJobType;
        this.lstCareerLevel = lstCareerLevel;
        this.lstCountry = lstCountry;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_work_experience_edit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Each matching entry sets the text, so the last match wins; with no match the view keeps
        // the text it already had. Lookup text such as "Manager\r\n" is shown as "Manager".
        for (int i=0;i<lstCareerLevel.size();i++){
            if (arrayList.get(position).getWorkExperience_CareerLevelID()==lstCareerLevel.get(i).getValue()){
                holder.rowCareerLevelTv.setText(lstCareerLevel.get(i).getText().replace("\r", "").replace("\n", ""));
            }
        }

        // Same scan as above, against the job role list.
        for (int i=0;i<lstJobRole.size();i++){
            if (arrayList.get(position).getWorkExperience_JobRoleID()==lstJobRole.get(i).getValue()){
                holder.rowJobRoleTv.setText(lstJobRole.get(i).getText().replace("\r", "").replace("\n", ""));
            }
        }

        // Same scan as above, against the job type list.
        for (int i=0;i<lstJobType.size();i++){
            if (arrayList.get(position).getWorkExperience_JobTypeID()==lstJobType.get(i).getValue()){
                holder.rowJobTypeTv.setText(lstJobType.get(i).getText().replace("\r", "").replace("\n", ""));
            }
        }

        // Same scan as above, against the country list.
        for (int i=0;i<lstCountry.size();i++){
            if (arrayList.get(position).getWorkExperience_CountryID()==lstCountry.get(i).getValue()){
                holder.rowCountryTv.setText(lstCountry.get(i).getText().replace("\r", "").replace("\n", ""));
            }
        }

        // Appending "" turns the value into a String. For a numeric year this selects
        // setText(CharSequence) rather than the setText(int) overload, which reads its argument as
        // a string resource id.
        holder.rowFromTv.setText(arrayList.get(position).getWorkExperience_FromYear()+"");
        // A to-year of -1 becomes "-1" and shows "present", as does an empty value; 2020 shows
        // "2020".
        if (!arrayList.get(position).getWorkExperience_ToYear().toString().isEmpty() && !arrayList.get(position).getWorkExperience_ToYear().toString().equals(null) && !arrayList.get(position).getWorkExperience_ToYear().toString().equals("-1")) {
            holder.rowToTv.setText(arrayList.get(position).getWorkExperience_ToYear()+"");
        }else {
            holder.rowToTv.setText(activity.getResources().getString(R.string.present));
        }
        // The "" suffix makes a null company or title display as the text "null" instead of
        // throwing.
        holder.rowCompanyNameTv.setText(arrayList.get(position).getWorkExperience_Company()+"");
        holder.rowJobTitleTv.setText(arrayList.get(position).getWorkExperience_Title()+"");
        // The lambda keeps the bind-time position. notifyDataSetChanged then rebinds every row, so
        // each delete button gets its new position after a removal.
        holder.btnDelEducation.setOnClickListener(view -> {
            arrayList.remove(position);
            notifyDataSetChanged();
            // Called after the list has changed, so whatever showSave does happens with the entry
            // already removed.
            EditWorkExperienceFragment.showSave();
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {

        // Item ids are plain positions, so an id moves to a different entry after a delete.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // RecyclerView pools holders by view type, so a holder created for one position is not
        // reused for another. onCreateViewHolder ignores the type and always inflates the same
        // layout.
        return position;
    }

    /**
     * Caches the eight text fields and the delete button of one row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView rowCompanyNameTv, rowJobTitleTv, rowCountryTv, rowCareerLevelTv, rowJobRoleTv, rowJobTypeTv, rowFromTv, rowToTv;
        private ImageView btnDelEducation;

        public ViewHolder(View view) {
            super(view);
            rowCompanyNameTv = view.findViewById(R.id.row_companyNameTv);
            rowJobTitleTv = view.findViewById(R.id.row_jobTitleTv);
            rowCountryTv = view.findViewById(R.id.row_countryTv);
            rowCareerLevelTv = view.findViewById(R.id.row_careerLevelTv);
            rowJobRoleTv = view.findViewById(R.id.row_jobRoleTv);
            rowJobTypeTv = view.findViewById(R.id.row_jobTypeTv);
            rowFromTv = view.findViewById(R.id.row_fromTv);
            rowToTv = view.findViewById(R.id.row_toTv);
            btnDelEducation = view.findViewById(R.id.btn_del_education);
        }
    }

}
