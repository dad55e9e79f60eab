/*
 * Read-only list of an applicant's languages from the profile model. Each row_language row shows
 * the language name and its level exactly as the model gives them.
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

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder>{
    List<ApplicantProfile_model.LstLanguagesBean> arrayList;
    Context context;
    Activity activity;


    public LanguageAdapter(Activity activity, List<ApplicantProfile_model.LstLanguagesBean> arrayList) {
        this.arrayList = arrayList;
        this.context=context;
        this.activity=activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_language, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Name and level are shown as stored, with no line-break stripping, unlike the competency
        // rows.
        holder.rowLang.setText(arrayList.get(position).getLanguageName());
        holder.rowLevel.setText(arrayList.get(position).getLanguageLevel());
    }

    @Override
    public long getItemId(int position) {
        // The id is the index, which holds only while the list is not reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A view type per position stops holders from being reused across rows, so each index
        // inflates its own row.
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView rowLang;
        private TextView rowLevel;

        public ViewHolder(View view) {
            super(view);

            rowLang = view.findViewById(R.id.row_languageTv);
            rowLevel = view.findViewById(R.id.row_languageLevelTv);

        }
    }
}
