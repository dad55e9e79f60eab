/*
 * Shows a full-screen list of education-level lookups passed in the "array" argument. When one is
 * tapped, it writes that entry's value and text straight into static fields of
 * EditEducationFragment and then closes. Results travel only through those static fields, so no
 * callback or target fragment is involved, and the OK button just closes the dialog.
 */
package garbedex.smartcareer.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garbedex.smartcareer.EditProfile.EditEducationFragment;
import garbedex.smartcareer.R;
import garbedex.smartcareer.adapter.lookup.DropDownListDialogAdapter;
import garbedex.smartcareer.model.LookUp_model;

/**
 * The caller must put a parcelable list of LookUp_model under "array" in the arguments before
 * showing this dialog.
 */
public class Dialog_eduLevel extends DialogFragment implements View.OnClickListener{
    private List<LookUp_model> arrayList;
    private RelativeLayout dialogOkBtn;
    private RecyclerView countryRecyclerView;
    private EditText countrySearchEdt;
    DropDownListDialogAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edu_level, container,false);
        // A transparent window background means only the inflated layout draws the dialog's
        // backdrop.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        arrayList = getArguments().getParcelableArrayList("array");
        initialization(view);
        return view;
    }

    public void initialization(View view){
        countrySearchEdt = view.findViewById(R.id.countrySearchEdt);
        countryRecyclerView = view.findViewById(R.id.countryRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        countryRecyclerView.setLayoutManager(layoutManager);
        dialogOkBtn = view.findViewById(R.id.dialog_okBtn);

        // The position comes from the adapter and indexes arrayList directly, since this dialog
        // does no filtering.
        adapter = new DropDownListDialogAdapter(getActivity(), arrayList, position -> {
            // EditEducationFragment.educationTv must already be set when an item is tapped,
            // otherwise this throws.
            EditEducationFragment.EduLevelID =
                    arrayList.get(position).getValue();
            EditEducationFragment.educationTv.
                    setText(arrayList.get(position).getText());
            // Both static fields are written before the dialog goes away.
            dismiss();
        });

        countryRecyclerView.setAdapter(adapter);

        dialogOkBtn.setOnClickListener(this);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dialog_okBtn:
                dismiss();
                break;
        }
    }



    @Override
    public int getTheme() {
        // DialogFragment's default onCreateDialog builds the dialog with this style.
        return R.style.FullScreenDialog;
    }
}
