/*
 * Reads a whole asset file into a String, decoding it as UTF-8 in chunks of 1024 characters.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class AssetReader {

    public static String readAsset(Context context, String asset) {
        // Returns null for a null context or an empty asset name, before any asset is opened.
        if (isInvalid(context, asset)) return null;
        StringBuilder builder = new StringBuilder();
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(asset);
            char[] buffer = new char[1024];
            int cLength;
            Reader reader;
            reader = new InputStreamReader(is, "UTF-8");
            // read returns -1 at the end of the stream, which ends the loop.
            while ((cLength = reader.read(buffer, 0, buffer.length)) >= 0) {
                builder.append(buffer, 0, cLength);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // A failure while closing returns null, even if the contents were fully read.
                if (is != null)
                    is.close();
            } catch (IOException e) {
                return null;
            }
        }
        // on a read error whatever was read so far is returned
        return builder.toString();
    }

    private static boolean isInvalid(Context context, String asset) {
        return TextUtils.isEmpty(asset) || context == null;
    }

}
