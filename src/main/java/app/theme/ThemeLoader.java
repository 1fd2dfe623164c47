/*
 * Builds ThemeConfig objects from JSON assets. loadThemes reads an index file whose "name" array
 * lists theme folders, and loadTheme parses each folder's config.json. Paths are resolved against
 * the directory of the file being read, so assets can use relative names. Parse failures print a
 * stack trace and give null for one theme, or an empty list for the index.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AssetReader;

public final class ThemeLoader {

    public static ThemeConfig loadTheme(Context context, String path) {
        if (TextUtils.isEmpty(path))
            return null;
        ThemeConfig config = new ThemeConfig();
        config.setPath(path);
        // Keeps the trailing slash, e.g. "themes/a/config.json" gives "themes/a/"; a path without
        // '/' gives an empty prefix.
        String dir = path.substring(0, path.lastIndexOf('/') + 1);
        String json = AssetReader.readAsset(context, path);
        try {
            JSONObject obj = new JSONObject(json);
            config.setName(obj.getString("name"));
            String color = obj.getString("color");
            // The first two characters are dropped before '#' is added, e.g. "0xFF8800" becomes
            // "#FF8800".
            config.setColor(Color.parseColor("#" + color.substring(2, color.length())));
            config.setSmallSkin(dir + obj.getString("small_skin"));
            config.setSkin(dir + obj.getString("skin"));
            return config;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<ThemeConfig> loadThemes(Context context, String path) {
        String json = AssetReader.readAsset(context, path);
        String dir = path.substring(0, path.lastIndexOf("/") + 1);
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.getJSONArray("name");
            List<ThemeConfig> themes = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // A theme that fails to parse is stored as null, so the list keeps one slot per
                // listed name.
                ThemeConfig theme = ThemeLoader.loadTheme(context, dir + array.getString(i) + "/config.json");
                themes.add(theme);
            }
            return themes;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>(0);
    }
}
