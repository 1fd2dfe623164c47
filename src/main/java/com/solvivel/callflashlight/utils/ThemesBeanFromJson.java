/*
 * Builds a ThemesBean from one conf item. The four URL and name strings come from the nested
 * "material" object, and the four int flags come from the item itself. Keys that are absent or
 * JSON null are skipped, so those fields keep the bean's defaults: null for strings and 0 for
 * ints. The result is null when the input is null or when any read throws JSONException.
 */
package com.solvivel.callflashlight.utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemesBeanFromJson implements Serializable {

    public static ThemesBean fromJson(JSONObject json){
        if (json == null) return null;
        try {
            ThemesBean themesBean = new ThemesBean();
            // isNull is true both for a missing key and for an explicit JSON null.
            if (!json.isNull("material")){
                JSONObject material = json.getJSONObject("material");
                if (!material.isNull("item_name")){
                    themesBean.setItemName(material.getString("item_name"));
                }
                if (!material.isNull("small_image_url")){
                    themesBean.setSmallImageUrl(material.getString("small_image_url"));
                }
                if (!material.isNull("big_image_url")){
                    themesBean.setBigImageUrl(material.getString("big_image_url"));
                }
                if (!material.isNull("video_url")){
                    themesBean.setVideoUrl(material.getString("video_url"));
                }
            }
            if (!json.isNull("is_lock")){
                // getInt accepts numeric strings such as "0" from the default theme JSON. A
                // non-numeric value throws, and the whole entry becomes null instead of a partial
                // bean.
                themesBean.setLock(json.getInt("is_lock"));
            }
            if (!json.isNull("is_new")){
                themesBean.setNew(json.getInt("is_new"));
            }
            if (!json.isNull("is_hot")){
                themesBean.setHot(json.getInt("is_hot"));
            }
            if (!json.isNull("is_voice")){
                themesBean.setVoice(json.getInt("is_voice"));
            }
            return themesBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
