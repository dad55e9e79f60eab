/*
 * Read-only display of an applicant's education entries. Each row_education row is filled with
 * level, country, grade, graduation year, institution and major. A graduation year of -1 is shown
 * as the "student" string resource instead of a number.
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

public class EducationAdapter extends RecyclerView.Adapter<EducationAdapter.ViewHolder> {
    Activity activity;
    List<ApplicantProfile_model.LstEducationsBean> arrayList;

    public EducationAdapter(Activity activity, List<ApplicantProfile_model.LstEducationsBean> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_education, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.pEducationLevelTv.setText(arrayList.get(position).getEducationLevel());
        holder.pCountryTv.setText(arrayList.get(position).getCountry());
        // Appending "" turns the grade into a String whatever its type. A bare int passed to
        // setText would be read as a string resource id.
        holder.pGradeTv.setText(arrayList.get(position).getGrade()+"");
        // -1 is the marker for the student label. For example, 2019 prints "2019" and -1 prints
        // the localized student text.
        if (arrayList.get(position).getGraduationYear() == -1) {
            holder.pGraduationYearTv.setText(activity.getResources().getString(R.string.student));
        }
        else {
            holder.pGraduationYearTv.setText(arrayList.get(position).getGraduationYear()+"");
        }
        holder.pInituteTv.setText(arrayList.get(position).getInstitution());
        holder.pMajorTv.setText(arrayList.get(position).getMajor());

        if (position == 0 || position==arrayList.size()) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView pEducationLevelTv;
        private TextView pGraduationYearTv;
        private TextView pMajorTv;
        private TextView pInituteTv;
        private TextView pCountryTv;
        private TextView pGradeTv;
        private ImageView divider;

        public ViewHolder(View view) {
            super(view);

            pEducationLevelTv = view.findViewById(R.id.p_educationLevelTv);
            pGraduationYearTv = view.findViewById(R.id.p_graduationYearTv);
            pMajorTv = view.findViewById(R.id.p_majorTv);
            pInituteTv = view.findViewById(R.id.p_inituteTv);
            pCountryTv = view.findViewById(R.id.p_countryTv);
            pGradeTv = view.findViewById(R.id.p_gradeTv);
            divider = view.findViewById(R.id.divider);
        }
    }

}
