/*
 * Editable education entries waiting to be saved. Degree and country ids are turned into names
 * through the two lookup lists, and the other fields are shown as stored. A delete icon removes
 * the entry from the caller's list, redraws all rows, then calls the static
 * EditEducationFragment.showSave(). Each position gets its own view type, so holders are never
 * shared between indices.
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

import garbedex.smartcareer.EditProfile.EditEducationFragment;
import garbedex.smartcareer.R;
import garbedex.smartcareer.model.EditEducationSaveModel;
import garbedex.smartcareer.model.LookUp_model;

public class EducationSaveDataAdapter extends RecyclerView.Adapter<EducationSaveDataAdapter.ViewHolder> {

  List<EditEducationSaveModel> arrayList;
  Context context;
  Activity activity;

  /**
   * Id-to-name tables for degree level and country. Each bind scans them linearly.
   */
  private List<LookUp_model> lstEducationLevel;
  private List<LookUp_model> lstCountry;

  public EducationSaveDataAdapter(Context context, Activity activity, List<EditEducationSaveModel> arrayList,
                                  List<LookUp_model> lstEducationLevel,
                                  List<LookUp_model> lstCountry) {
    this.arrayList = arrayList;
    this.context = context;
    this.activity = activity;
    this.lstEducationLevel = lstEducationLevel;
    this.lstCountry = lstCountry;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_education_edit, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {

    // No break: a duplicate id resolves to the last matching entry. An id with no match leaves the
    // TextView's earlier text in place. Line breaks are stripped from the name.
    for (int i = 0; i < lstEducationLevel.size(); i++) {
      if (arrayList.get(position).getDegreeID() == lstEducationLevel.get(i).getValue()){
        holder.pEducationLevelTv.setText(lstEducationLevel.get(i).getText().replace("\r","").replace("\n",""));
      }
    }

    for (int i = 0; i < lstCountry.size(); i++) {
      if (arrayList.get(position).getCountryID() == lstCountry.get(i).getValue()){
        holder.pCountryTv.setText(lstCountry.get(i).getText().replace("\r","").replace("\n",""));
      }
    }

    // String concatenation turns any value, including null, into text, so a null institution or
    // major appears as "null" instead of throwing.
    holder.pGradeTv.setText(arrayList.get(position).getGrade() + "");
    holder.pInituteTv.setText(arrayList.get(position).getInstitution() + "");
    holder.pMajorTv.setText(arrayList.get(position).getMajor() + "");

    // Same -1 marker as the read-only education list, but the label is fetched through the context
    // passed in rather than the activity.
    if (arrayList.get(position).getGraduationYear() == -1) {
      holder.pGraduationYearTv.setText(context.getString(R.string.student));
    }
    else {
      holder.pGraduationYearTv.setText(arrayList.get(position).getGraduationYear() + "");
    }

    // The captured position stays valid because notifyDataSetChanged rebinds every row, so each
    // remaining button picks up its shifted index.
    holder.btn_del_education.setOnClickListener(v -> {
      arrayList.remove(position);

      notifyDataSetChanged();
      EditEducationFragment.showSave();
    });
  }


  @Override
  public long getItemId(int position) {
    // Position doubles as the id, so ids move with the entries after a delete.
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
    private TextView pEducationLevelTv;
    private TextView pGraduationYearTv;
    private TextView pMajorTv;
    private TextView pInituteTv;
    private TextView pCountryTv;
    private TextView pGradeTv;
    private ImageView btn_del_education;

    public ViewHolder(View view) {
      super(view);

      pEducationLevelTv = view.findViewById(R.id.p_educationLevelTv);
      pGraduationYearTv = view.findViewById(R.id.p_graduationYearTv);
      pMajorTv = view.findViewById(R.id.p_majorTv);
      pInituteTv = view.findViewById(R.id.p_inituteTv);
      pCountryTv = view.findViewById(R.id.p_countryTv);
      pGradeTv = view.findViewById(R.id.p_gradeTv);
      btn_del_education = view.findViewById(R.id.btn_del_education);
    }
  }

}
