/*
 * Lists lookup entries as single-line rows in a drop-down dialog and reports the tapped row's
 * position to a RecyclerViewClickListener. An optional isCompany flag, passed to the constructor,
 * picks the colour of each row's stripe view: the primary blue when it is set, and orange
 * otherwise.
 */
package garbedex.smartcareer.adapter.lookup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garbedex.smartcareer.R;
import garbedex.smartcareer.interfaces.RecyclerViewClickListener;
import garbedex.smartcareer.model.LookUp_model;

public class DropDownListDialogAdapter extends RecyclerView.Adapter<DropDownListDialogAdapter.ViewHolder> {

    List<LookUp_model> arrayList;
    Activity activity;
    RecyclerViewClickListener listener;
    /**
     * Defaults to false, so the three-argument constructor gives the orange style.
     */
    boolean isCompany=false;

    public DropDownListDialogAdapter(Activity activity, List<LookUp_model> arrayList, RecyclerViewClickListener listener) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.listener = listener;
    }

    public DropDownListDialogAdapter(boolean isCompany,Activity activity, List<LookUp_model> arrayList, RecyclerViewClickListener listener) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.listener = listener;
        this.isCompany=isCompany;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_drop_down_list_dialog, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Line breaks are removed rather than replaced by spaces, so "A\r\nB" is shown as "AB".
        String msg = arrayList.get(position).getText().replace("\n", "").replace("\r", "");
        holder.title.setText(msg);
        // The listener receives the position captured when the row was bound.
        holder.row_Lin.setOnClickListener(view -> listener.itemClicked(position));

        // Both branches set the colour, so a recycled holder never keeps the previous row's
        // colour.
        if(isCompany){
            holder.viewRow.setBackgroundColor(activity.getResources().getColor(R.color.bluePrimaryColor));
        }
        else {
            holder.viewRow.setBackgroundColor(activity.getResources().getColor(R.color.orangePrimaryColor));

        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView title;
        LinearLayout row_Lin;
       View viewRow;


        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.row_titleTv);
            row_Lin = itemView.findViewById(R.id.row_Lin);
            viewRow = itemView.findViewById(R.id.viewRow);


        }
    }
}
