/*
 * Image helpers: show a picked image in a view at reduced size, and turn a Bitmap into Base64 JPEG
 * text.
 */
package garbedex.smartcareer.utill;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtils {

    public interface ImageAttachmentListener {
        void image_attachment(int from, String filename, Bitmap file, Uri uri);
    }

    /** Shows the picked image, scaled down, in the target; the original file is what gets uploaded. */
    public static void compressInputImage(Intent data, Context context, ImageView target) throws IOException {
        // UtilClass.decodeUri halves the image until its longer side is under 1024 px. Any failure
        // to open the Uri propagates as IOException.
        target.setImageBitmap(UtilClass.decodeUri(data.getData(), context));
    }

    public static String encodeTobase64(Bitmap image) {
        if (image == null)
            return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 of 100. The result is Base64.DEFAULT, which inserts line breaks, unlike
        // readBytesFromFile's NO_WRAP.
        image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
