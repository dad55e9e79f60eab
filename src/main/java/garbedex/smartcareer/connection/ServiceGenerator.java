/*
 * Builds Retrofit service proxies over one shared OkHttpClient with a 60-second connect timeout
 * and 300-second read and write timeouts; enqueued callbacks run on the main thread. Each create
 * call builds a new Retrofit instance.
 */
package garbedex.smartcareer.connection;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import garbedex.smartcareer.utill.Constance;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class ServiceGenerator {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(300, TimeUnit.SECONDS)
            .writeTimeout(300, TimeUnit.SECONDS)
            .build();

    public static <S> S createService(Class<S> serviceClass) {
        // BASE_URL gets a slash appended here, while BASE_URL_WEB is used as it is.
        return create(baseUrl(Constance.BASE_URL + "/"), serviceClass);
    }

    public static <S> S createServiceWeb(Class<S> serviceClass) {
        return create(baseUrl(Constance.BASE_URL_WEB), serviceClass);
    }

    // The system property "smartcareer.server" points both clients at another server.
    public static String baseUrl(String defaultUrl) {
        String server = System.getProperty("smartcareer.server");
        if (server == null || server.isEmpty())
            return defaultUrl;
        // Retrofit requires a base URL ending in a slash, so one is appended when the property
        // lacks it.
        return server.endsWith("/") ? server : server + "/";
    }

    private static <S> S create(String baseUrl, Class<S> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(serviceClass);
    }
}
