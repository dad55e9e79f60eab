/*
 * Read-only list of an applicant's competencies from the profile model, with each row_competency
 * row showing the competency name and level name. Both strings pass through UtilClass.removeLine
 * before display, and the list is never modified here.
 */
package garbedex.smartcareer.adapter.applicant;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garbedex.smartcareer.R;
import garbedex.smartcareer.model.ApplicantProfile_model;
import garbedex.smartcareer.utill.UtilClass;

public class CompetenceAdapter extends RecyclerView.Adapter<CompetenceAdapter.ViewHolder>{
    List<ApplicantProfile_model.LstCompetenciesBean> arrayList;
    Context context;
    Activity activity;


    public CompetenceAdapter(Context context, Activity activity, List<ApplicantProfile_model.LstCompetenciesBean> arrayList) {
        this.arrayList = arrayList;
        this.context=context;
        this.activity=activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_competency, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.row_competencyName.setText(UtilClass.removeLine(arrayList.get(position).getCompetencyName()));
        holder.rowCompetencyLevel.setText(UtilClass.removeLine(arrayList.get(position).getLevelName()));
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the index, so it identifies a row only while the list order stays
        // fixed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView never reuses a
        // holder made for one index at another. Each row therefore gets its own inflated view.
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView row_competencyName;
        private TextView rowCompetencyLevel;

        public ViewHolder(View view) {
            super(view);

            row_competencyName = view.findViewById(R.id.row_competencyName);
            rowCompetencyLevel = view.findViewById(R.id.row_competencyLevel);

        }
    }
}
