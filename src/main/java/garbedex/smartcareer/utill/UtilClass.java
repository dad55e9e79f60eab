/*
 * Static helpers shared across screens: reading picker results, checking input, tinting the status
 * bar and cursor, loading server thumbnails with Glide, decoding picked images at reduced size,
 * styling dialogs, hiding the keyboard and Base64-encoding files. Path lookups go to
 * ImageFilePath.
 */
package garbedex.smartcareer.utill;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import garbedex.smartcareer.R;

public class UtilClass {

    /** CV files offered by the file chooser; they are uploaded as application/pdf. */
    public static String ext = "(?i).*\\.pdf$";

    /** The "text" extra of a picker result, without line breaks. */
    public static String getTextFromIntent(Intent intent) {
        // A null intent and a missing "text" extra both come back as "".
        return intent == null ? "" : removeLine(intent.getStringExtra("text"));
    }

    public static int getValueFromIntent(Intent intent) {
        // A null intent or a missing "value" extra gives 0, which looks the same as a real value
        // of 0.
        return intent == null ? 0 : intent.getIntExtra("value", 0);
    }

    public static String removeLine(String text) {
        return text == null ? "" : text.replace("\n", "").replace("\r", "");
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** At least 6 characters, with an upper-case letter, a lower-case letter and a digit. */
    public static boolean isValidPassword(String password) {
        // Each lookahead needs one character of its class somewhere, and .{6,} sets the length.
        // "abcD12" passes; "abcdef1" fails for lack of an upper-case letter.
        return password != null && password.matches("(?=.*[a-z])(?=.*[A-Z])(?=.*\\d).{6,}");
    }

    public static void darkenStatusBar(Activity activity, int colorRes) {
        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        float[] hsv = new float[3];
        Color.colorToHSV(ContextCompat.getColor(activity, colorRes), hsv);
        // Scales only the HSV value (brightness); for example, 1.0 becomes 0.8. Hue and saturation
        // stay the same.
        hsv[2] *= 0.8f;
        Window window = activity.getWindow();
        // Without this flag, the window ignores setStatusBarColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.HSVToColor(hsv));
    }

    public static void ChangeCursorColor(EditText editText, int drawableRes) {
        try {
            // From API 29 there is a public setter. Earlier versions set TextView's private field
            // by reflection, and any failure there leaves the cursor as it was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                editText.setTextCursorDrawable(drawableRes);
            } else {
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(editText, drawableRes);
            }
        } catch (Exception ignored) {
            // the default cursor stays
        }
    }

    /** Loads a server file's thumbnail into the view, with an applicant (orange) placeholder. */
    public static void loadImage(String fileId, String fileType, Activity activity, ImageView imageView) {
        loadFile(fileId, fileType, activity, imageView, R.color.orangePrimaryColor);
    }

    /** The same with a company (blue) placeholder. */
    public static void loadImageCo(String fileId, String fileType, Activity activity, ImageView imageView) {
        loadFile(fileId, fileType, activity, imageView, R.color.bluePrimaryColor);
    }

    private static void loadFile(String fileId, String fileType, Activity activity, ImageView imageView, int placeholderColor) {
        // Glide throws when asked to load into a destroyed activity, so late callbacks are dropped
        // here.
        if (activity == null || activity.isDestroyed() || imageView == null)
            return;
        // The base from Constance.getFileUrl is appended to directly, so it must already end where
        // a query parameter can begin.
        String url = Constance.getFileUrl() + "fileid=" + fileId + "&filetype=" + fileType + "&IsThumbnail=true";
        GradientDrawable placeholder = new GradientDrawable(); // sized: circle image views can't draw one without
        placeholder.setColor(ContextCompat.getColor(activity, placeholderColor));
        // Gives the drawable a 64×64 intrinsic size.
        placeholder.setSize(64, 64);
        // The same coloured drawable shows while loading and stays if the load fails.
        Glide.with(activity).load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(imageView);
    }

    /**
     * Same as getPathFromURI. It can return null when the Uri cannot be read.
     */
    public static String getRealPathFromURI(Uri uri, Activity activity) {
        return ImageFilePath.getPath(activity, uri);
    }

    public static String getPathFromURI(Context context, Uri uri) {
        return ImageFilePath.getPath(context, uri);
    }

    /** Decodes the image at the Uri, halving its size until its longer side is under 1024 px. */
    public static Bitmap decodeUri(Uri uri, Context context) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels. The stream is opened
        // again below because decoding consumed it.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Example: 4000×3000 gives 4000 ≥ 1024, so 2; 2000 ≥ 1024, so 4; 1000 < 1024 stops. The
        // decode is then about 1000×750. If the bounds could not be read, the width is -1, and the
        // sample size stays 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize >= 1024)
            options.inSampleSize *= 2;
        try (InputStream in = resolver.openInputStream(uri)) {
            // Returns null when the content is not an image BitmapFactory can decode.
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** Styles a shown chooser dialog: brand-coloured buttons, 90% of the screen wide. */
    public static void DialogSettings(AlertDialog dialog, Activity activity) {
        int color = ContextCompat.getColor(activity, R.color.orangePrimaryColor);
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            // getButton returns null for a button the dialog lacks, or before the dialog is shown,
            // hence the check.
            Button button = dialog.getButton(which);
            if (button != null)
                button.setTextColor(color);
        }
        Window window = dialog.getWindow();
        if (window != null)
            window.setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token; for a view not attached to a window, the token is null and
        // the keyboard stays.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The file's bytes as Base64, or "" when it cannot be read. */
    public static String readBytesFromFile(String path) {
        File file = new File(path);
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The whole file is read into memory at once. A missing file throws
            // FileNotFoundException, and that and running out of memory both end in "".
            byte[] bytes = new byte[(int) file.length()];
            in.readFully(bytes);
            // NO_WRAP gives one unbroken line, unlike encodeTobase64's DEFAULT, which adds line
            // breaks.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException | OutOfMemoryError e) {
            return "";
        }
    }
}
