/*
 * Shows a yes/no confirmation and reports a yes answer to the fragment that opened it through
 * onActivityResult, with result code 1 and no data. A no answer only closes the dialog.
 */
package garbedex.smartcareer.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import garbedex.smartcareer.R;

public class Dialog_DeleteCv extends DialogFragment implements View.OnClickListener {

    /**
     * Found by id in initialization, and both route clicks to onClick.
     */
    private RelativeLayout dialogNoBtn, dialogYesBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_delete_cv, container, false);

        initialization(view);

        return view;
    }

    public void initialization(View view) {

        dialogYesBtn = view.findViewById(R.id.dialog_yesBtn);
        dialogNoBtn = view.findViewById(R.id.dialog_noBtn);

        dialogYesBtn.setOnClickListener(this);
        dialogNoBtn.setOnClickListener(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_yesBtn:
                // The caller must set a target fragment before showing this dialog. Its request
                // code is echoed back so the caller can tell this reply apart from others.
                getTargetFragment().onActivityResult(getTargetRequestCode(), 1, null);
                dismiss();
                break;
            case R.id.dialog_noBtn:
                // No result is delivered, so the target sees nothing.
                dismiss();
                break;
        }
    }

    @Override
    public int getTheme() {
        return R.style.FullScreenDialog;
    }
}
