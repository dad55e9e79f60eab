package garbedex.smartcareer.adapter.lookup;

import android.app.Activity;

import java.util.List;

import garbedex.smartcareer.interfaces.RecyclerViewClickListener;
import garbedex.smartcareer.model.LookUp_model;

/** The inline drop-down lists of the applicant screens; rows as in the drop-down dialog. */
public class DropDownListAdapter extends DropDownListDialogAdapter {

    /**
     * Adds nothing to the dialog adapter; all arguments pass straight through.
     */
    public DropDownListAdapter(Activity activity, List<LookUp_model> arrayList, RecyclerViewClickListener listener) {
        super(activity, arrayList, listener);
    }
}
