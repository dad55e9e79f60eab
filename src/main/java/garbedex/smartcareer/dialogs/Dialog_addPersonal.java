/*
 * Shows a message dialog whose text, optional title, icon and layout variant come from its
 * arguments. On OK it starts CompleteImageAndVideoActivity and forwards the flags and three IDs it
 * received. onCreateView reads each optional argument only when its key is present and otherwise
 * keeps the field defaults below. It then chooses the company or plain layout, and initialization
 * fills the views. onClick copies the same fields into the Intent, so values pass through
 * unchanged.
 */
package garbedex.smartcareer.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import garbedex.smartcareer.R;
import garbedex.smartcareer.activities.signup_and_login.CompleteImageAndVideoActivity;

public class Dialog_addPersonal extends DialogFragment implements View.OnClickListener {


    /**
     * The only argument read without a containsKey check.
     */
    private String _msg;
    /**
     * Used only as an on/off switch: any nonzero value shows a success icon.
     */
    private int _image = 0;
    private String _title = "";
    private boolean _isCompany = false;
    private TextView dialogTitleTv, dialogMsgTv;
    private RelativeLayout dialogOkBtn;
    View view;
    private ImageView imageView7;
    boolean hasNoImage = false;
    boolean hasNoVideo = false;

    /**
     * "-1" is forwarded as is when the caller supplies no ID.
     */
    String GenderID = "-1";
    String NationalityID = "-1";
    String MaritalStatusID = "-1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The arguments bundle must exist, and a missing "msg" key just leaves the text null.
        _msg = getArguments().getString("msg");
        if (getArguments().containsKey("image")) {
            _image = getArguments().getInt("image");
        }

        if (getArguments().containsKey("title")) {
            _title = getArguments().getString("title");
        }

        if (getArguments().containsKey("isCompany")) {
            _isCompany = getArguments().getBoolean("isCompany");
        }

        if (getArguments().containsKey("noImage")) {
            hasNoImage = getArguments().getBoolean("noImage");
        }

        if (getArguments().containsKey("noVideo")) {
            hasNoVideo = getArguments().getBoolean("noVideo");
        }

        if (getArguments().containsKey("GenderID")) {
            GenderID = getArguments().getString("GenderID");
        }

        if (getArguments().containsKey("NationalityID")) {
            NationalityID = getArguments().getString("NationalityID");
        }

        if (getArguments().containsKey("MaritalStatusID")) {
            MaritalStatusID = getArguments().getString("MaritalStatusID");
        }

        // Both layouts must contain the four ids looked up in initialization.
        if (_isCompany) {
            view = inflater.inflate(R.layout.dialog_msg_company, container, false);
        } else {
            view = inflater.inflate(R.layout.dialog_msg, container, false);
        }

        initialization(view);

        return view;
    }

    public void initialization(View view) {

        dialogTitleTv = view.findViewById(R.id.dialog_titleTv);
        dialogMsgTv = view.findViewById(R.id.dialog_msgTv);
        dialogOkBtn = view.findViewById(R.id.dialog_okBtn);
        imageView7 = view.findViewById(R.id.imageView7);

        dialogMsgTv.setText(_msg);

        // The passed image value itself is never drawn. A nonzero value picks the blue success
        // icon for company dialogs and the plain one otherwise.
        if (_image != 0) {
            if (_isCompany) {
                imageView7.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_success_blue));
            } else {
                imageView7.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_success));
            }
        }

        // An empty title keeps whatever title text the layout defines.
        if (!_title.equals("")) {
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
        switch (view.getId()) {
            case R.id.dialog_okBtn:

                // Extra keys match the argument keys, so the next screen receives the same names
                // this dialog was given.
                Intent intent = new Intent(getActivity(), CompleteImageAndVideoActivity.class);
                intent.putExtra("noVideo", hasNoVideo);
                intent.putExtra("noImage", hasNoImage);

                intent.putExtra("GenderID", GenderID);
                intent.putExtra("NationalityID", NationalityID);
                intent.putExtra("MaritalStatusID", MaritalStatusID);

                startActivity(intent);
                // Dismissed after launching, so the dialog does not remain once the new activity
                // returns.
                dismiss();

                break;
        }
    }

    @Override
    public int getTheme() {
        return R.style.FullScreenDialog;
    }
}
