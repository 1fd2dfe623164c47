/*
 * Builds an email intent whose subject names the app and whose body lists app name, app version,
 * Android release and device model above an empty question section, then starts it from the
 * session's context.
 */
package app.tordalin;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class FeedbackEmailSender {
    private final FeedbackSession session;

    public FeedbackEmailSender(FeedbackSession session) {
        this.session = session;
    }

    void sendEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse(session.getMailtoUri()));
        // An app name that was never set stays empty, so the subject is then just "for ".
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "for " + session.getAppName());
        String version = session.getVersionInfo().getVersionName(session.getContext());
        String body = "App Name: " + session.getAppName() + " android\n" +
                "App Version:" + version + "\n" +
                "System Version:" + Build.VERSION.RELEASE + "\n" +
                "Phone:" + Build.MODEL + "\n" +
                "\n" +
                "Your Question:\n";
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        // If no installed app handles mailto, startActivity throws ActivityNotFoundException,
        // which reaches the sendFeedback caller.
        session.getContext().startActivity(emailIntent);
    }
}
