package garbedex.smartcareer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import garbedex.smartcareer.activities.Splash_Screen;
import garbedex.smartcareer.model.Login_model;
import garbedex.smartcareer.utill.Preferances;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app as its host does: the replacement server on 127.0.0.1, screens started as the app asks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    protected Backend server;

    @Before
    public void startServer() {
        // Port 0 lets the system choose a free port, so runs never clash over one.
        server = Backend.start(0);
        // The app takes its server address from this property, and tests change it mid-run to
        // point requests elsewhere.
        System.setProperty("smartcareer.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Handles what reaches the main looper until the condition holds (replies arrive on OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Real time, because replies come on other threads; a condition that never holds fails
        // after 15 seconds instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // Checked before idling, so the limit holds even if each looper pass is slow.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives the network threads time to post their replies between passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idleFor(long ms) {
        // Moves the paused looper's clock forward and runs the delayed tasks due in that span; no
        // real time passes, so replies from other threads may still be missing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Handles what reaches the main looper for this long, so that late replies have arrived. */
    protected static void handleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Real time, unlike idleFor, so replies sent from other threads can arrive while the
        // looper is handled.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The user answers the screen's last permission request alike for each permission; returns that request. */
    protected static ShadowActivity.PermissionsRequest answerPermissions(Activity activity, int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // One result per requested permission: the callback reads the two arrays side by side.
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        return asked;
    }

    /** Starts the activity the app asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next() {
        // The app may start its next screen only after a reply arrives. Peek leaves the intent
        // queued, and get then takes it off, so the next call sees a later start.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // The intent is passed on, so the screen sees its extras; setup takes it through
            // create, start and resume.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Keeps a log-in as the app does after signing in, then starts the app and returns the screen it goes on to. */
    protected static Activity startLoggedIn(String user, String password) {
        Login_model login = new Login_model();
        login.setUserName(user);
        login.setPassword(password);
        // Stored where the app keeps a signed-in user, before the splash screen starts.
        new Preferances(RuntimeEnvironment.getApplication()).setUserData(login);
        return start();
    }

    protected static Activity start() {
        launch(Splash_Screen.class);
        // Looper time, not real time: it lets the splash screen's delayed work run, so it asks for
        // its next screen.
        idleFor(4000);
        return next();
    }

    protected static void click(Activity activity, int id) {
        // performClick is true only when a click listener ran. The idle then runs the work the
        // click posted.
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the app's message dialog (Dialog_error, tag "dialog"), or null when none is shown. */
    protected static String dialogMessage(FragmentActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        // Null both when no dialog has that tag and when the dialog has no arguments.
        return dialog == null || dialog.getArguments() == null ? null : dialog.getArguments().getString("msg");
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Grants what the app asks the user for: camera, microphone, storage and location. */
    protected static void grantDevicePermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The device's camera app answers the recorder's video request with a file the test made; returns its bytes. */
    protected static byte[] answerVideoCapture(Activity recorder) throws IOException {
        Intent capture = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // 20000 bytes of one fixed value; callers compare what the server kept with the returned
        // array.
        byte[] video = new byte[20000];
        Arrays.fill(video, (byte) 7);
        File file = new File(recorder.getCacheDir(), "camera.mp4");
        Files.write(file.toPath(), video);
        // The file's Uri comes back as the result data, the way a camera app returns a recording.
        shadowOf(recorder).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return video;
    }

    /** A picture as the camera or the gallery gives it. */
    protected static byte[] png(int colour) {
        // A single colour over 64x64 pixels, so any pixel a test reads has that colour. PNG is
        // lossless, so the colour survives the round trip.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    protected static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** Points the app at a server that takes requests and never answers; closing it fails them. */
    protected static ServerSocket silentServer() throws IOException {
        // The OS accepts connections into the backlog of 50, but nothing ever reads them, so
        // requests hang until the caller closes the socket.
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("smartcareer.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        return socket;
    }

    /** A server that answers every call with HTTP 500 and no body; returns its address. */
    protected static String failingServer() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            // A length of -1 means the response has no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        http.start();
        // Unlike silentServer, this does not set the property; the caller points the app at the
        // address.
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }
}
