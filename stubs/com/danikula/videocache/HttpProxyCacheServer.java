// Replacement for AndroidVideoCache's HttpProxyCacheServer, without a local proxy: a url's file is
// downloaded in a background thread into the app's cache folder; getProxyUrl gives the cached
// file's URI once the whole file is there, else the original url (played by streaming meanwhile).
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Downloaded files are never removed in this stub, while the library by default trims its cache to
 * a total size limit.
 */
public class HttpProxyCacheServer {

    private final File dir;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, List<CacheListener>> downloads = new HashMap<>();

    public HttpProxyCacheServer(Context context) {
        dir = new File(context.getCacheDir(), "video-cache");
    }

    public String getProxyUrl(String url) {
        return getProxyUrl(url, true);
    }

    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        return allowCachedFileUri && isCached(url) ? Uri.fromFile(file(url)).toString() : url;
    }

    public boolean isCached(String url) {
        return file(url).exists();
    }

    public void registerCacheListener(CacheListener listener, String url) {
        if (isCached(url)) {
            main.post(() -> listener.onCacheAvailable(file(url), url, 100));
            return;
        }
        synchronized (downloads) {
            List<CacheListener> listeners = downloads.get(url);
            if (listeners != null) {
                listeners.add(listener);
                return;
            }
            listeners = new ArrayList<>();
            listeners.add(listener);
            downloads.put(url, listeners);
        }
        new Thread(() -> download(url)).start();
    }

    public void unregisterCacheListener(CacheListener listener) {
        synchronized (downloads) {
            for (List<CacheListener> listeners : downloads.values()) listeners.remove(listener);
        }
    }

    private File file(String url) {
        // The name is a name-based UUID of the url, always with .mp4. The library's default naming
        // hashes the url with MD5 and keeps the url's own extension.
        return new File(dir, UUID.nameUUIDFromBytes(url.getBytes()) + ".mp4");
    }

    private void download(String url) {
        File target = file(url);
        File part = new File(dir, target.getName() + ".download");
        try {
            dir.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            long total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int percent = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int now = total > 0 ? (int) (100 * done / total) : 0;
                    if (now != percent && now < 100) {
                        percent = now;
                        reportAll(url, part, percent);
                    }
                }
            }
            if (!part.renameTo(target)) throw new java.io.IOException("cannot rename " + part);
            reportAll(url, target, 100);
        } catch (Exception e) {
            Log.e("HttpProxyCacheServer", "download failed: " + url, e);
            part.delete();
        }
        synchronized (downloads) {
            downloads.remove(url);
        }
    }

    private void reportAll(String url, File file, int percent) {
        synchronized (downloads) {
            for (CacheListener listener : downloads.get(url)) {
                main.post(() -> listener.onCacheAvailable(file, url, percent));
            }
        }
    }
}
