/*
 * Shows a yes/no dialog and sends both answers to the target fragment as result code 1. The target
 * tells them apart by the Intent: yes sends an empty one, and no sends one with a "value" extra of
 * 5. The caller must supply an arguments bundle with a "tag" entry.
 */
package garbedex.smartcareer.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import garbedex.smartcareer.R;

public class Dialog_SaveOrDelete extends DialogFragment implements View.OnClickListener {
    private RelativeLayout dialogNoBtn, dialogYesBtn;
    /**
     * Filled from the "tag" argument in onCreateView.
     */
    String tag = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_save_or_delete, container, false);
        // getArguments() is dereferenced directly, so a missing arguments bundle fails here.
        tag=getArguments().getString("tag");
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
                // Without a target fragment the buttons only dismiss, and no result is sent.
                if (getTargetFragment() != null) {
                    // The Intent carries no "value" extra, so a receiver reading it with a default
                    // gets that default for yes.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 1, new Intent());

                }
                dismiss();
                break;
            case R.id.dialog_noBtn:
                if (getTargetFragment() != null) {
                    Intent intent = new Intent();
                    // Since both answers share result code 1, this extra is the only thing that
                    // marks the no answer.
                    intent.putExtra("value",5);
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
                }
                dismiss();
                break;
        }
    }

    @Override
    public int getTheme() {
        return R.style.FullScreenDialog;
    }
}
