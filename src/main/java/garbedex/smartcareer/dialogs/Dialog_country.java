/*
 * Shows a searchable list of lookup items passed in the "array" argument and writes the tapped
 * item into static fields of EditEducationFragment. onCreateView copies the full list into a
 * filter list that the adapter displays. Each keystroke in the search box rebuilds that filter
 * list in place and refreshes the adapter. The OK button only closes the dialog.
 */
package garbedex.smartcareer.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import garbedex.smartcareer.EditProfile.EditEducationFragment;
import garbedex.smartcareer.R;
import garbedex.smartcareer.adapter.lookup.DropDownListDialogAdapter;
import garbedex.smartcareer.model.LookUp_model;

public class Dialog_country extends DialogFragment implements View.OnClickListener {

    private EditText countrySearchEdt;
    private RecyclerView countryRecyclerView;
    private RelativeLayout dialogOkBtn;

    DropDownListDialogAdapter adapter;
    /**
     * arrayList is the full, unchanging source list. lstCountriesFilter is the very list the
     * adapter holds, so it is mutated rather than replaced.
     */
    private List<LookUp_model> arrayList, lstCountriesFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_country, container, false);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The caller must pass a parcelable list under "array", or the addAll below fails.
        arrayList = getArguments().getParcelableArrayList("array");

        lstCountriesFilter = new ArrayList<>();

        // Starts unfiltered, so every item is shown before any typing.
        lstCountriesFilter.addAll(arrayList);

        initialization(view);

        return view;
    }

    public void initialization(View view) {
        countrySearchEdt = view.findViewById(R.id.countrySearchEdt);
        countryRecyclerView = view.findViewById(R.id.countryRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());


        countryRecyclerView.setLayoutManager(layoutManager);

        dialogOkBtn = view.findViewById(R.id.dialog_okBtn);

        // The position i refers to the filtered list, so the item is read from lstCountriesFilter,
        // not arrayList. EditEducationFragment.countryTv must already point to a live view.
        adapter = new DropDownListDialogAdapter(getActivity(), lstCountriesFilter, i -> {
            EditEducationFragment.CountryID = lstCountriesFilter.get(i).getValue();
            EditEducationFragment.countryTv.setText(lstCountriesFilter.get(i).getText());

            dismiss();
        });

        countryRecyclerView.setAdapter(adapter);

        dialogOkBtn.setOnClickListener(this);

        countrySearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every change, and the key is lowercased before filtering for a
                // case-insensitive match.
                String key = charSequence.toString();
                try {
                    filterCountry(key.toLowerCase());
                } catch (Exception e) {
                    // A failure is only logged, and the list keeps its previous contents.
                    Log.e("ERROE onEditorChangeLis", "" + e);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_okBtn:

                // Closing with OK writes no selection.
                dismiss();

                break;
        }
    }

    /**
     * Rebuilds the shown list from the full list. An empty key restores everything, and otherwise
     * it keeps items whose lowercased text contains the key, in their original order. For example,
     * the key "an" keeps "Canada" and "Japan" but drops "Peru".
     */
    public void filterCountry(String key) throws Exception {
        lstCountriesFilter.clear();
        key.toLowerCase();
        if (key.isEmpty()) {
            lstCountriesFilter.addAll(arrayList);

        } else {

            for (int i = 0; i < arrayList.size(); i++) {

                if (arrayList.get(i).getText().toLowerCase().contains(key)) {
                    lstCountriesFilter.add(arrayList.get(i));
                }
            }
        }
        // Needed because the adapter's list was changed in place, and the RecyclerView would
        // otherwise keep showing stale rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getTheme() {
        return R.style.FullScreenDialog;
    }
}
