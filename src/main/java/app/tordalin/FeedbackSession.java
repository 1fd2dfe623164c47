/*
 * Carries the launching Activity and an app name for one feedback request, and passes itself to a
 * FeedbackEmailSender that reads them back when sendFeedback runs.
 */
package app.tordalin;

import android.app.Activity;
import android.content.Context;

public class FeedbackSession {
    public static String supportEmail = "support@feedback.example";
    public static String mailtoUri = "mailto:support@feedback.example";
    private final VersionProvider versionInfo = new VersionProvider();
    /**
     * Field initializers run before the constructor body, so the sender is built while context is
     * still null; it reads context only inside sendEmail.
     */
    private final FeedbackEmailSender emailSender = new FeedbackEmailSender(this);
    private Context context;
    private String appName;

    public FeedbackSession(Activity activity) {
        context = activity;
        appName = "";
    }

    public String getAppName() {
        return appName;
    }

    public Context getContext() {
        return context;
    }

    public String getMailtoUri() {
        return mailtoUri;
    }

    public VersionProvider getVersionInfo() {
        return versionInfo;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void sendFeedback() {
        emailSender.sendEmail();
    }
}
