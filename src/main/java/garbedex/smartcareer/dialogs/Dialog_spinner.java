/*
 * Presents LookUp_model entries as a pick-one dialog, optionally with a live search box, and sends
 * the chosen entry to a target fragment through onActivityResult. onCreateView reads the arguments
 * and decides whether search is on, then initialization builds the list, the adapter and the
 * keyboard handling from that decision. When searching, the adapter shows arrayListFilter, which
 * filterData refills from the full arrayList on every keystroke; otherwise it shows arrayList
 * itself. The caller must set a target fragment and request code, and the request code also
 * selects a reversed list for the year pickers.
 */
package garbedex.smartcareer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.inputmethod.InputMethodManager;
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
import garbedex.smartcareer.utill.Constance;
import garbedex.smartcareer.utill.UtilClass;

public class Dialog_spinner extends DialogFragment implements View.OnClickListener{
    private List<LookUp_model> arrayList;
    private RelativeLayout searchEdtRl;
    private EditText searchEdt;
    private RecyclerView spinnerRecyclerView;
    DropDownListDialogAdapter adapter;
    InputMethodManager imm;
    View view;
    /**
     * Holds the subset shown while search is on; it starts as a full copy of arrayList, so an
     * empty query shows everything.
     */
    private List<LookUp_model> arrayListFilter = new ArrayList<>();
    String _title = "";
    boolean _search = false;
    boolean _isCompany = false;
    TextView textView13;

    boolean isFinish = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        arrayList = new ArrayList<>();
        imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The empty list made just above is replaced here; if "array" is absent, arrayList becomes
        // null.
        arrayList = getArguments().getParcelableArrayList("array");

        // More than 10 entries turns search on by default, and an explicit "search" argument below
        // overrides it either way. For example, 12 items with search=false give a plain list, and
        // 4 items with search=true give a searchable one.
        if(arrayList !=null && arrayList.size() > 10){
            _search = true;
            arrayListFilter = new ArrayList<>();
            arrayListFilter.addAll(arrayList);
        }
        if(getArguments().containsKey("title")){
            _title = getArguments().getString("title");
        }
        if(getArguments().containsKey("search")){
            _search = getArguments().getBoolean("search");
            if(_search) {
                arrayListFilter = new ArrayList<>();
                arrayListFilter.addAll(arrayList);
            }
        }
        if(getArguments().containsKey("isCompany")){
            _isCompany = getArguments().getBoolean("isCompany");
        }
        if(!_isCompany) {
            view = inflater.inflate(R.layout.dialog_spinner, container, false);
        }else{
            view = inflater.inflate(R.layout.dialog_spinner_blue, container, false);

        }
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The two checks are exclusive, so exactly one keyboard mode is applied to the dialog
        // window: shown when searching, always hidden for a plain list.
        if(_search) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        if(!_search) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        initialization(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void initialization(View view){
        searchEdtRl = view.findViewById(R.id.searchEdtRl);
        searchEdt = view.findViewById(R.id.searchEdt);
        spinnerRecyclerView = view.findViewById(R.id.spinnerRecyclerView);
        textView13 = view.findViewById(R.id.textView13);
        textView13.setText(_title);
        LinearLayoutManager layoutManager;
        // request codes 14, 15 and 16 show the list reversed, stacked from the end
        if(getTargetRequestCode() == Constance.FROM_YEARS_RQUEST_SPINNER
        || getTargetRequestCode() == Constance.TO_YEARS_RQUEST_SPINNER
        ||  getTargetRequestCode() ==  Constance.YEARS_RQUEST_SPINNER)
        {
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
            layoutManager.setStackFromEnd(true);
        }
        else{
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        }

            spinnerRecyclerView.setLayoutManager(layoutManager);
        // arrayList must be non-null here. Long lists are capped at half the screen height so the
        // dialog stays on screen; on a 1920 px tall display the list gets 960 px and scrolls.
        if(arrayList.size() > 10) {
            double height = getResources().getDisplayMetrics().heightPixels*0.5;
            ViewGroup.LayoutParams params = spinnerRecyclerView.getLayoutParams();
            params.height = (int) height;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            spinnerRecyclerView.setLayoutParams(params);

        }

        if(_search){
            searchEdtRl.setVisibility(View.VISIBLE);
            if(!_isCompany) {
                // Positions here refer to arrayListFilter, so after typing "eng" position 0 is the
                // first matching entry, not the first entry overall.
                adapter = new DropDownListDialogAdapter(getActivity(), arrayListFilter, position -> {
                    searchEdt.clearFocus();
                    UtilClass.hideKeyboard(getActivity(), view);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("value", arrayListFilter.get(position).getValue());
                    resultIntent.putExtra("text", arrayListFilter.get(position).getText());

                    // The target receives result code 1 with "value" and "text" extras; the caller
                    // must have set getTargetFragment().
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 1, resultIntent);
                    isFinish = true;
                    dismiss();
                });
            }else{
                // This differs from the branch above only in passing true to the adapter, which
                // goes with the blue layout chosen earlier.
                adapter = new DropDownListDialogAdapter(true, getActivity(), arrayListFilter, position -> {
                    searchEdt.clearFocus();
                    UtilClass.hideKeyboard(getActivity(), view);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("value", arrayListFilter.get(position).getValue());
                    resultIntent.putExtra("text", arrayListFilter.get(position).getText());

                    getTargetFragment().onActivityResult(getTargetRequestCode(), 1, resultIntent);
                    isFinish = true;
                    dismiss();
                });
            }

            if(_search){
                searchEdt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String text = s.toString();
                        try{
                            // Any exception while filtering is logged rather than escaping the
                            // text watcher.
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
                            // These modes are applied to the host activity's window, not the
                            // dialog's: resize while the box is focused, hidden once focus leaves.
                            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        } else {
                            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        }
                    }
                });
            }else{
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }

        }else {
            if(!_isCompany) {
                // Without search, the adapter indexes arrayList directly, and the activity
                // keyboard is forced hidden before dismissing.
                adapter = new DropDownListDialogAdapter(getActivity(), arrayList, position -> {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("value", arrayList.get(position).getValue());
                    resultIntent.putExtra("text", arrayList.get(position).getText());

                    getTargetFragment().onActivityResult(getTargetRequestCode(), 1, resultIntent);
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    dismiss();
                });
            }else{
                adapter = new DropDownListDialogAdapter(true, getActivity(), arrayList, position -> {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("value", arrayList.get(position).getValue());
                    resultIntent.putExtra("text", arrayList.get(position).getText());

                    getTargetFragment().onActivityResult(getTargetRequestCode(), 1, resultIntent);
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    dismiss();
                });
            }
        }
        spinnerRecyclerView.setAdapter(adapter);
        // Focus is requested in every case, so with search on the box is focused as soon as the
        // dialog appears.
        searchEdt.requestFocus();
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
     * Rebuilds arrayListFilter in place, keeping the same list object the adapter was built with,
     * then tells the adapter to redraw. Matching is a case-insensitive substring test on each
     * entry's text, and an empty query restores every entry. For example, "an" matches "Jordan"
     * and "Canada" but not "Egypt".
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
