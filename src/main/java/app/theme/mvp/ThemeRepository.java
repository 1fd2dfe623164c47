/*
 * Builds the theme list on the calling thread in two stages. First each entry of mp4/config.json
 * in assets becomes a bean whose URLs point into that entry's asset folder. Then, only when a
 * listener is given, beans built from data[0].conf in ThemePaths.defaultThemeJson are appended.
 * The list is a field cleared on each call, and that same instance is handed to the listener, so a
 * later call changes a list a caller may still hold.
 */
package app.theme.mvp;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.solvivel.callflashlight.utils.ThemePaths;
import com.solvivel.callflashlight.utils.ThemesBean;
import com.solvivel.callflashlight.utils.ThemesBeanFromJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AssetReader;
import app.theme.data.ThemeJsonLoader;

public class ThemeRepository implements ThemeLoader {

    /**
     * Package-visible and reused across calls rather than replaced.
     */
    List<ThemesBean> themes = new ArrayList<>();

    private ThemeListListener listener;

    @Override
    public void loadThemes(ThemeListListener listener, Activity activity) {
        themes.clear();

        try {
            // Only JSONException is caught. A failure partway keeps the beans already added, and
            // loading continues.
            String configJson = AssetReader.readAsset(activity, "mp4/config.json");
            JSONObject jsonObject = new JSONObject(configJson);
            JSONArray videoList = jsonObject.getJSONArray("videoList");

            for (int i = 0; i < videoList.length(); i++) {
                JSONObject video = (JSONObject) videoList.get(i);
                String name = video.getString("name");
                // Read as strings and parsed, with 0 when the key is absent. A non-numeric value
                // throws NumberFormatException, which is not caught here.
                int voice = video.has("isVoice") ?
                        Integer.parseInt(video.getString("isVoice")) : 0;
                int isLock = video.has("isLock") ?
                        Integer.parseInt(video.getString("isLock")) : 0;
                int isNew = video.has("isNew") ?
                        Integer.parseInt(video.getString("isNew")) : 0;
                ThemesBean themesBean = new ThemesBean();
                String videoUrl = "asset:///mp4/" + name + "/video.mp4";
                String imgUrl = "file:///android_asset/mp4/" + name + "/bigimg.jpg";
                themesBean.setVideoUrl(videoUrl);
                themesBean.setBigImageUrl(imgUrl);
                themesBean.setSmallImageUrl(imgUrl);
                themesBean.setItemName(name);
                themesBean.setLock(isLock);
                themesBean.setNew(isNew);
                themesBean.setVoice(voice);
                themes.add(themesBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no listener only the asset stage runs, and nothing is reported.
        if (listener == null) {
            return;
        }

        this.listener = listener;
        ThemeJsonLoader jsonLoader = new ThemeJsonLoader(activity);
        jsonLoader.load(ThemePaths.lastThemeJson);
        String json_list = ThemePaths.defaultThemeJson;
        if (json_list != null) {
            Log.i("lucanet", "MainModel initThemeList json_list !=null");
        }
        if (!TextUtils.isEmpty(json_list)) {
            try {
                JSONObject json = new JSONObject(json_list);
                // A missing status throws; the catch below prints it, and the listener still gets
                // the asset themes.
                int status = json.getInt("status");
                // A status of 0 brings no themes of its own, so only the asset themes are delivered.
                if (status == 0) {
                    this.listener.onThemesLoaded(themes);
                    return;
                }
                JSONArray array = json.getJSONArray("data");
                // Only the first data element is read. Entries for which fromJson returns null are
                // skipped.
                JSONObject data = array.getJSONObject(0);
                JSONArray conf = data.getJSONArray("conf");
                ThemesBean tb = null;
                for (int i = 0; i < conf.length(); i++) {
                    JSONObject ins = conf.getJSONObject(i);
                    tb = ThemesBeanFromJson.fromJson(ins);
                    if (tb != null) {
                        themes.add(tb);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached after a successful parse, after a parse failure and when the string is empty.
        this.listener.onThemesLoaded(themes);
    }

    public interface ThemeListListener {
        void onThemesLoaded(List<ThemesBean> themesList);
    }
}
