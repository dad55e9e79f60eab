/*
 * Creates the shared Preferances and the analytics instance in static fields when the process
 * starts, before any activity runs. The video cache proxy is built lazily on first request and
 * then reused.
 */
package garbedex.smartcareer.utill;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MyApplication extends Application {

    public static Preferances preferances;
    public static FirebaseAnalytics mFirebaseAnalytics;
    private HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        preferances = new Preferances(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        // The cast works only if the manifest names this class as the application; otherwise it
        // throws ClassCastException.
        MyApplication app = (MyApplication) context.getApplicationContext();
        // Built on first call, then the same proxy is returned for the life of the process.
        if (app.proxy == null)
            app.proxy = new HttpProxyCacheServer(app);
        return app.proxy;
    }
}
