/*
 * Displays a one-button message dialog whose text, optional title, optional success icon and
 * colour scheme all come from fragment arguments read in onCreateView. The "isCompany" flag picks
 * both the layout and the icon colour, and OK simply dismisses.
 */
package garbedex.smartcareer.dialogs;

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

public class Dialog_error extends DialogFragment implements View.OnClickListener{
    private String _msg;
    private int _image = 0;
    private String _title = "";
    private boolean _isCompany = false;

    private TextView dialogTitleTv;
    private TextView dialogMsgTv;
    private RelativeLayout dialogOkBtn;
    private ImageView imageView7;

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // "msg" is the only argument read without a key check. The others keep their field
        // defaults when their key is absent, and getArguments() must not be null.
        _msg = getArguments().getString("msg");
        if(getArguments().containsKey("image")){
            _image = getArguments().getInt("image");
        }
        if(getArguments().containsKey("title")){
            _title = getArguments().getString("title");
        }

        if(getArguments().containsKey("isCompany")){
            _isCompany = getArguments().getBoolean("isCompany");
        }
        // Both layouts must contain dialog_titleTv, dialog_msgTv, dialog_okBtn and imageView7,
        // since initialization looks them up and uses them without checks.
        if(_isCompany){
            view = inflater.inflate(R.layout.dialog_msg_company, container,false);
        }else{
            view = inflater.inflate(R.layout.dialog_msg, container,false);
        }
        initialization(view);
        return view;
    }

    public void initialization(View view){
        dialogTitleTv = view.findViewById(R.id.dialog_titleTv);
        dialogMsgTv = view.findViewById(R.id.dialog_msgTv);
        dialogOkBtn = view.findViewById(R.id.dialog_okBtn);
        imageView7 = view.findViewById(R.id.imageView7);
        dialogMsgTv.setText(_msg);
        // Any non-zero "image" value only switches on a fixed success drawable; the int itself is
        // never drawn, so passing 5 or 42 gives the same icon.
        if(_image != 0){
            if(_isCompany) {
                imageView7.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_success_blue));
            }else{
                imageView7.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_success));
            }
        }
        // An empty or missing title leaves whatever title text the layout defines.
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
                dismiss();
                break;
        }
    }


    @Override
    public int getTheme() {
        return R.style.FullScreenDialog;
    }

}
