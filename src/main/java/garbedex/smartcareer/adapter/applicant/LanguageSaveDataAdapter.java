/*
 * Editable list of languages waiting to be saved. Each EditLanguageSaveModel carries a language id
 * and a level id, and these are resolved to names through two lookup lists. A delete icon drops
 * the entry from the caller's list, redraws all rows, then calls the static
 * EditLanguageFragment.showSave().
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

import garbedex.smartcareer.EditProfile.EditLanguageFragment;
import garbedex.smartcareer.R;
import garbedex.smartcareer.model.EditLanguageSaveModel;
import garbedex.smartcareer.model.LookUp_model;

/**
 * Editable language list: it reuses the competency row layout and ids.
 */
public class LanguageSaveDataAdapter extends RecyclerView.Adapter<LanguageSaveDataAdapter.ViewHolder> {
  List<EditLanguageSaveModel> arrayList;
  Context context;
  Activity activity;

  /**
   * Id-to-text tables for languages and their levels. They are searched on each bind.
   */
  private List<LookUp_model> lstLanguages;
  private List<LookUp_model> lstLanguagesLevel;

  public LanguageSaveDataAdapter(Context context, Activity activity, List<EditLanguageSaveModel> arrayList,
                                 List<LookUp_model> lstLanguages,
                                 List<LookUp_model> lstLanguagesLevel) {
    this.arrayList = arrayList;
    this.context = context;
    this.activity = activity;
    this.lstLanguages = lstLanguages;
    this.lstLanguagesLevel = lstLanguagesLevel;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_language_edit, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {

    // No break, so the last matching entry wins. With no match the TextView keeps its existing
    // text. Carriage returns and newlines are removed from the name.
    for (int i = 0; i < lstLanguages.size(); i++) {
      if (arrayList.get(position).getLanguageID() == lstLanguages.get(i).getValue()){
        holder.row_competencyName.setText(lstLanguages.get(i).getText().replace("\r","").replace("\n",""));
      }
    }

    for (int i = 0; i < lstLanguagesLevel.size(); i++) {
      if (arrayList.get(position).getLanguageLevelID() == lstLanguagesLevel.get(i).getValue()){
        holder.rowCompetencyLevel.setText(lstLanguagesLevel.get(i).getText().replace("\r","").replace("\n",""));
      }
    }

    // The removal index comes from this bind. The following notifyDataSetChanged rebinds all rows,
    // so later taps remove the entry now shown at that row, e.g. deleting index 0 of 2 makes the
    // survivor's button remove index 0.
    holder.btn_del_competencies.setOnClickListener(v -> {
      arrayList.remove(position);
      notifyDataSetChanged();
      EditLanguageFragment.showSave();
    });
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    // Every position has its own view type, so no holder is reused for a different index.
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
