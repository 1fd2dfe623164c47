/*
 * Reads the Uri stored under Intent.EXTRA_STREAM; it is null when the intent has no such extra.
 */
package photolib.common.base.intent;

import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /**
     * The picture uri a result carries in its extras, under Intent.EXTRA_STREAM.
     */
    public static Uri getUri(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}
