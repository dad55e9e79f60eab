/*
 * Shows a pick-one list dialog that reports the chosen entry's int value and its text, with line
 * breaks removed, straight to its host activity through BackResult. onCreateView reads "array",
 * "title" and "search" from the arguments, and initialization builds the list, the optional search
 * box and the adapter from them. Search is on only when the "search" argument says so; filterData
 * then refills arrayListFilter on each keystroke. A title equal to the select_from or select_to
 * string shows the list reversed.
 */
package garbedex.smartcareer.dialogs;

import android.app.Activity;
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import garbedex.smartcareer.R;
import garbedex.smartcareer.adapter.lookup.DropDownListDialogAdapter;
import garbedex.smartcareer.model.LookUp_model;
import garbedex.smartcareer.utill.UtilClass;

public class Dialog_spinner_forActivity extends DialogFragment implements View.OnClickListener{
    private List<LookUp_model> arrayList = new ArrayList<>();
    BackResult mCallback;
    private RelativeLayout searchEdtRl;
    private EditText searchEdt;
    private RecyclerView spinnerRecyclerView;
    DropDownListDialogAdapter adapter;
    View view;
    private List<LookUp_model> arrayListFilter = new ArrayList<>();
    String _title = "";
    boolean _search = false;
    TextView textView13;

    /**
     * Set once an entry is picked, so the focus listener stops switching the activity to resize
     * mode while the dialog is closing.
     */
    boolean isFinish = false;

    /**
     * The host receives the entry's value and its text with every \n and \r removed.
     */
    public interface BackResult {
        void onBackREsult(int value, String txt);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Failing here exposes a host that lacks BackResult at attach time rather than at the
            // first pick.
            mCallback = (BackResult) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement OnTimePickedListener.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_spinner, container,false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The keyboard starts hidden for this dialog's window even when search is on.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        arrayList = getArguments().getParcelableArrayList("array");
        if(getArguments().containsKey("title")){
            _title = getArguments().getString("title");
        }
        if(getArguments().containsKey("search")){
            _search = getArguments().getBoolean("search");
            if(_search) {
                arrayListFilter = new ArrayList<>();
                // A missing "array" argument leaves arrayList null; the resulting exception from
                // addAll is logged, and the filtered list stays empty.
                try {
                    arrayListFilter.addAll(arrayList);
                }catch (NullPointerException e){
                    Log.e("ERROR", ""+e);
                }
            }
        }

        initialization(view);
        return view;
    }

    public void initialization(View view){
        searchEdtRl = view.findViewById(R.id.searchEdtRl);
        searchEdt = view.findViewById(R.id.searchEdt);
        spinnerRecyclerView = view.findViewById(R.id.spinnerRecyclerView);
        textView13 = view.findViewById(R.id.textView13);
        textView13.setText(_title);
        LinearLayoutManager layoutManager;
        // The title doubles as the mode switch: only the two from/to titles get a reversed,
        // end-stacked list, so changing those strings or passing another title changes the order.
        if(_title.equals(getActivity().getResources().getString(R.string.select_from)) || _title.equals(getActivity().getResources().getString(R.string.select_to))) {
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
            layoutManager.setStackFromEnd(true);
        }
        else{
            layoutManager = new LinearLayoutManager(getActivity());
        }

        spinnerRecyclerView.setLayoutManager(layoutManager);
        // More than 10 entries caps the list at half the screen height; on a 2400 px screen that
        // is 1200 px.
        if(arrayList != null && arrayList.size() > 10) {
            double height = getResources().getDisplayMetrics().heightPixels*0.5;
            ViewGroup.LayoutParams params = spinnerRecyclerView.getLayoutParams();
            params.height = (int) height;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            spinnerRecyclerView.setLayoutParams(params);

        }
        if(_search){
            searchEdtRl.setVisibility(View.VISIBLE);
                // Positions index arrayListFilter, so they match what the search currently shows.
                adapter = new DropDownListDialogAdapter(getActivity(), arrayListFilter, position -> {
                    isFinish = true;
                    UtilClass.hideKeyboard(getActivity(), view);
                    // The focus listener is removed before focus is cleared, so losing focus here
                    // does not change the activity's soft-input mode.
                    searchEdt.setOnFocusChangeListener(null);
                    searchEdt.clearFocus();
                    // Both \n and \r are stripped, so "Computer\r\nScience" becomes
                    // "ComputerScience". The callback runs before dismiss.
                    mCallback.onBackREsult(arrayListFilter.get(position).getValue(), arrayListFilter.get(position).getText().replace("\n","").replace("\r",""));
                    dismiss();
                });

            if(_search){
                searchEdt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String text = s.toString();
                        try{
                            filterData(text.toLowerCase());
                        }
                        catch (Exception e){
                            Log.e("ERROE onEditorChangeLis", ""+e);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }

            if(_search) {
                searchEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            try {
                                // isFinish blocks the resize switch after a pick; any exception
                                // from reaching the activity window is logged instead of thrown.
                                if (!isFinish) getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            } catch (Exception e) {
                                Log.e("Exp", "" + e);
                            }
                        } else {
                            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        }
                    }
                });
            }
        }else {
            // Without search, the adapter reads arrayList directly and returns the same cleaned
            // text.
            adapter = new DropDownListDialogAdapter(getActivity(), arrayList, position -> {
                mCallback.onBackREsult(arrayList.get(position).getValue(), arrayList.get(position).getText().replace("\n","").replace("\r",""));
                dismiss();
            });
        }
        spinnerRecyclerView.setAdapter(adapter);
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

    /**
     * Clears arrayListFilter and refills it in place, keeping the list object the adapter was
     * given, with every entry whose lowercased text contains the query. An empty query restores
     * all entries; for example, "ma" matches "Management" and "Mathematics".
     */
    public void filterData(String queryString) throws Exception{
                arrayListFilter.clear();
                queryString = queryString.toLowerCase();
                if (queryString.isEmpty()) {
                    arrayListFilter.addAll(arrayList);
                } else {
                    for (int i =0;i<arrayList.size();i++) {
                        if (arrayList.get(i).getText().toLowerCase().contains(queryString)) {
                            arrayListFilter.add(arrayList.get(i));
                        }
                    }
                }
                adapter.notifyDataSetChanged();

    }

    @Override
    public int getTheme() {
        return R.style.FullScreenDialog;
    }
}
