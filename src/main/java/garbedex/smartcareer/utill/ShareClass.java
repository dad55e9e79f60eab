/*
 * Wraps one Activity and starts share intents from it. Nothing it starts returns a result.
 */
package garbedex.smartcareer.utill;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/** Shares a job link to Facebook, to a named app, or by e-mail. */
public class ShareClass {

    private final Activity activity;

    public ShareClass(Activity activity) {
        this.activity = activity;
    }

    public void shareFacebook(String url) {
        // Uses the Facebook SDK share dialog with the URL as link content.
        ShareDialog.show(activity, new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build());
    }

    /** Sends the text straight to the app with that package; without the app, opens its store page. */
    public void shareTo(String text, String packageName) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text);
        // Lists every app that accepts ACTION_SEND with plain text, in the order the package
        // manager returns them.
        for (ResolveInfo app : activity.getPackageManager().queryIntentActivities(share, 0)) {
            // A prefix match, so "com.example.app" also matches "com.example.app.lite". The first
            // match in the list wins.
            if (app.activityInfo.packageName.startsWith(packageName)) {
                share.setClassName(app.activityInfo.packageName, app.activityInfo.name);
                activity.startActivity(share);
                return;
            }
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public void sendEmail(String body) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_SUBJECT, "Job post");
        email.putExtra(Intent.EXTRA_TEXT, body);
        // The type is text/plain rather than a mail-only type, so the chooser may list any app
        // that sends text.
        activity.startActivity(Intent.createChooser(email, "Send Email"));
    }
}
