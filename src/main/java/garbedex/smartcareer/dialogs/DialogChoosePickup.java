/*
 * Shows a full-screen picker with camera, gallery and cancel buttons, and reports the chosen
 * source to the hosting activity as an integer code through DialogCallBack. The host is captured
 * in onAttach, so the activity that shows this dialog must implement that interface. onCreateView
 * then inflates the layout, clears the window background and wires all three buttons to onClick.
 * Camera and gallery clicks each ask for a runtime permission through Dexter before the host is
 * called, while cancel only closes the dialog.
 */
package garbedex.smartcareer.dialogs;

import android.Manifest.permission;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import garbedex.smartcareer.R;
import garbedex.smartcareer.interfaces.DialogCallBack;

public class DialogChoosePickup extends DialogFragment implements View.OnClickListener {

    /**
     * Bound in initialization; all three share this fragment as their click listener.
     */
    private RelativeLayout btnCam, btnGallery, dialog_cancleBtn;

    /**
     * Host activity cast in onAttach; only the permission-granted handlers call it.
     */
    DialogCallBack mListener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails when the host activity does not implement DialogCallBack, and the
            // rethrow keeps the dialog from attaching to such an activity.
            mListener = (DialogCallBack) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnCompleteListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_choose_pickup, container, false);

        // A transparent window background means only the inflated layout is drawn, without the
        // default dialog frame behind it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initialization(view);


        return view;
    }

    /**
     * Must run on the freshly inflated view, because it looks the buttons up by id before routing
     * their clicks here.
     */
    public void initialization(View view) {
        btnCam = view.findViewById(R.id.btn_cam);
        btnGallery = view.findViewById(R.id.btn_gallery);
        dialog_cancleBtn = view.findViewById(R.id.dialog_cancleBtn);

        btnCam.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        dialog_cancleBtn.setOnClickListener(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked button; ids other than the three below are ignored.
        switch (view.getId()) {

            case R.id.btn_cam:
                // Dexter's check is asynchronous, so the host is told only once the permission is
                // granted; code 1 tells the host to open the camera.
                Dexter.withActivity(getActivity())
                        .withPermission(permission.CAMERA)
                        .withListener(new PermissionListener() {
                            @Override public void onPermissionGranted(PermissionGrantedResponse response) { mListener.onComplete(1); }
                            // On denial no callback fires, so the host is never told about the
                            // click.
                            @Override public void onPermissionDenied(PermissionDeniedResponse response) {}
                            // The request continues without showing any explanation, so the system
                            // prompt is shown again.
                            @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) { token.continuePermissionRequest(); }
                        }).check();

                // The dialog closes as soon as the request starts, and the listener above runs
                // later against the host captured in onAttach.
                dismiss();
                break;

            case R.id.btn_gallery:
                Dexter.withActivity(getActivity())
                        .withPermission(permission.READ_EXTERNAL_STORAGE)
                        .withListener(new PermissionListener() {
                            // Code 2 tells the host to open the gallery, once storage may be read.
                            @Override public void onPermissionGranted(PermissionGrantedResponse response) { mListener.onComplete(2); }
                            // As with the camera, a denied storage permission leaves the host
                            // uninformed.
                            @Override public void onPermissionDenied(PermissionDeniedResponse response) {}
                            @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) { token.continuePermissionRequest(); }
                        }).check();

                dismiss();
                break;

            case R.id.dialog_cancleBtn:
                // Cancel closes the dialog without calling the host.
                dismiss();
                break;

        }
    }

    @Override
    public int getTheme() {
        // Applies the full-screen style to every instance of this dialog.
        return R.style.FullScreenDialog;
    }
}
