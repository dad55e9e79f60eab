/*
 * Shows a fixed location-permission notice and, when OK is pressed, reports true to the hosting
 * activity through BackResult before closing. The host is captured in onAttach, so the dialog can
 * only be shown from an activity that implements BackResult.
 */
package garbedex.smartcareer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import garbedex.smartcareer.R;

public class Dialog_info_for_permission extends DialogFragment implements View.OnClickListener{
    private int _image = 0;
    private String _title = "";

    private TextView dialogTitleTv;
    private TextView dialogMsgTv;
    private RelativeLayout dialogOkBtn;
    private ImageView imageView7;
    BackResult mCallback;

    /**
     * Host activities implement this to learn that the notice was acknowledged; in the shown code
     * the flag passed is always true.
     */
    public interface BackResult {
        void onBackREsult(boolean result);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Casting here fails at attach time rather than at the first button press.
            mCallback = (BackResult) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement OnTimePickedListener.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_msg, container,false);
        initialization(view);
        return view;
    }

    public void initialization(View view){
        dialogTitleTv = view.findViewById(R.id.dialog_titleTv);
        dialogMsgTv = view.findViewById(R.id.dialog_msgTv);
        dialogOkBtn = view.findViewById(R.id.dialog_okBtn);
        // The hard-coded title set here is replaced below only when _title is non-empty.
        dialogTitleTv.setText("Location Permission");
        dialogMsgTv.setText("we will ask location permission pleaaase give us allow :( ");
        imageView7 = view.findViewById(R.id.imageView7);
        if(_image != 0){
            imageView7.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_success));
        }
        if(!_title.equals("")){
            dialogTitleTv.setText(_title);
        }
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
                // The callback runs before dismiss, so the host gets the result while this
                // fragment is still attached. Only this button reports anything; closing the
                // dialog any other way sends nothing.
                mCallback.onBackREsult(true);
                dismiss();
                break;
        }
    }


    @Override
    public int getTheme() {
        // DialogFragment reads this when it builds the dialog, giving the notice the full-screen
        // style.
        return R.style.FullScreenDialog;
    }

}
