/*
 * Editable list of competencies waiting to be saved. Each EditCompetencieSaveModel holds only ids,
 * and the row text is found by scanning the competency and level lookup lists for a matching
 * value. A delete icon removes the entry from the list the caller passed in, since the reference
 * is stored rather than copied. It then calls the static EditCompetanciesFragment.showSave() and
 * redraws every row.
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

import garbedex.smartcareer.EditProfile.EditCompetanciesFragment;
import garbedex.smartcareer.R;
import garbedex.smartcareer.model.EditCompetencieSaveModel;
import garbedex.smartcareer.model.LookUp_model;

public class CompetenciesSaveDataAdapter extends RecyclerView.Adapter<CompetenciesSaveDataAdapter.ViewHolder>{
    List<EditCompetencieSaveModel> arrayList;
    Context context;
    Activity activity;

    /**
     * Lookup tables pairing an id (getValue) with display text (getText). They are read on every
     * bind.
     */
    private List<LookUp_model> lstCompetenices;
    private List<LookUp_model> lstCompetenicesLevel;

    public CompetenciesSaveDataAdapter(Context context, Activity activity, List<EditCompetencieSaveModel> arrayList,
                                       List<LookUp_model> lstCompetenices,
                                       List<LookUp_model> lstCompetenicesLevel) {
        this.arrayList = arrayList;
        this.context=context;
        this.activity=activity;
        this.lstCompetenices = lstCompetenices;
        this.lstCompetenicesLevel = lstCompetenicesLevel;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_competency_edit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Linear scan with no break: if several entries share the id, the last one wins. If none
        // matches, the TextView keeps the text it already had, which for a fresh holder is the
        // layout's default. Carriage returns and newlines are stripped so the name stays on one
        // line.
        for (int i = 0; i < lstCompetenices.size(); i++) {
            if (arrayList.get(position).getCompetencyID() == lstCompetenices.get(i).getValue()){
                holder.row_competencyName.setText(lstCompetenices.get(i).getText().replace("\r","").replace("\n",""));
            }
        }

        for (int i = 0; i < lstCompetenicesLevel.size(); i++) {
            if (arrayList.get(position).getCompetencyLevelID() == lstCompetenicesLevel.get(i).getValue()){
                holder.rowCompetencyLevel.setText(lstCompetenicesLevel.get(i).getText().replace("\r","").replace("\n",""));
            }
        }

        // The position is captured at bind time, and notifyDataSetChanged rebinds every row
        // afterwards so the remaining buttons capture their new indices. Example: deleting index 1
        // of 3 moves the old index 2 to 1, and its rebound button then removes index 1.
        holder.btn_del_competencies.setOnClickListener(v -> {
            arrayList.remove(position);
            EditCompetanciesFragment.showSave();
            notifyDataSetChanged();
        });
    }

    /**
     * The id is the index, so after a removal the same id names a different entry.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView row_competencyName;
        private TextView rowCompetencyLevel;
        private ImageView btn_del_competencies;

        public ViewHolder(View view) {
            super(view);

            row_competencyName = view.findViewById(R.id.row_competencyName);
            rowCompetencyLevel = view.findViewById(R.id.row_competencyLevel);
            btn_del_competencies = view.findViewById(R.id.btn_del_competencies);

        }
    }
}
