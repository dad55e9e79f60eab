package garbedex.smartcareer.utill;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

/**
 * Read-only permission checks; none of these methods requests a permission, they only report the
 * current grant state.
 */
public class CheckPermission {
    Activity activity;

    public CheckPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean checkCameraPermission(){
        // Runtime permissions start at API 23; below it, the permission is granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                Log.d("", "Permission not available requesting permission");
                return false;
            }else{
                // Permission has already been granted
                Log.d("", "Permission has already granted");
                return true;

            }
        }else {
            return true;
        }
    }

    /**
     * Same shape as the camera check, but for RECORD_AUDIO; returns false only on SDK 23 and up
     * with the permission not granted.
     */
    public boolean checkMicPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                Log.d("", "Permission not available requesting permission");
                return false;
            }else{
                // Permission has already been granted
                Log.d("", "Permission has already granted");
                return true;

            }
        }else {
            return true;
        }
    }

    /**
     * Gallery access is judged by WRITE_EXTERNAL_STORAGE, and unlike the other two checks the
     * not-granted path logs nothing.
     */
    public boolean checkGalleryPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                return false;
            }else{
                // Permission has already been granted
                Log.d("", "Permission has already granted");
                return true;
            }
        }else {
            return true;
        }
    }
}
