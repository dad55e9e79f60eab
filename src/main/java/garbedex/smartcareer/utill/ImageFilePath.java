package garbedex.smartcareer.utill;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageFilePath {

    /**
     * A file-system path for a file:// or content:// Uri. When the provider names no file (e.g.
     * scoped storage), the content is copied into the cache and that copy's path is returned.
     * Returns null when the Uri cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already carries its path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
            return uri.getPath();
        ContentResolver resolver = context.getContentResolver();
        // Asks for the _data column. Providers may return null for it or throw when they lack it.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // A listed path can still be unreadable under scoped storage, so it is checked
                // before use.
                if (path != null && new File(path).canRead())
                    return path;
            }
        } catch (Exception ignored) {
            // no _data column: fall through to the copy
        }
        // Keeps only the last name part, for example "docs/cv.pdf" gives "cv.pdf".
        String name = uri.getLastPathSegment() == null ? "file" : new File(uri.getLastPathSegment()).getName();
        // The time prefix keeps repeated copies of the same name apart.
        File copy = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return copy.getPath();
        } catch (Exception e) {
            // Removes a partial copy so no broken file is left in the cache.
            copy.delete();
            return null;
        }
    }
}
