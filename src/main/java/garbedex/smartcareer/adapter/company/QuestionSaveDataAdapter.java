/*
 * Shows the questions entered so far for a post, each with a delete button. Deleting removes the
 * entry straight from the caller's list, so the fragment sees the change without a callback. The
 * adapter then updates AddPostFragment's static question number label. Deletion only happens while
 * AddPostFragment.canEdit is true.
 */
package garbedex.smartcareer.adapter.company;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garbedex.smartcareer.R;
import garbedex.smartcareer.fragments.company.AddPostFragment;
import garbedex.smartcareer.model.company.EditQuestionSaveModel;

public class QuestionSaveDataAdapter extends RecyclerView.Adapter<QuestionSaveDataAdapter.ViewHolder> {

    List<EditQuestionSaveModel> arrayList;
    Context context;
    Activity activity;

    public QuestionSaveDataAdapter(Context context, Activity activity, List<EditQuestionSaveModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_question_edit, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.questionTv.setText(arrayList.get(position).getQuestion());

        // Removes the item at the index captured at bind time; notifyDataSetChanged then rebinds
        // every row so each listener gets a fresh index.
        holder.btn_del_competencies.setOnClickListener(v -> {
            if (AddPostFragment.canEdit) {
                arrayList.remove(position);
                notifyDataSetChanged();
                // The label shows the number the next question will take: deleting one of 3
                // questions leaves 2 and the label reads "#3".
                AddPostFragment.questionNumLabel.setText("#" + (arrayList.size() + 1));
            }

        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever a row above it is deleted.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView questionTv;
        private ImageView btn_del_competencies;

        public ViewHolder(View itemView) {
            super(itemView);
            questionTv = itemView.findViewById(R.id.questionTv);
            btn_del_competencies = itemView.findViewById(R.id.btn_del_competencies);
        }


    }

}
