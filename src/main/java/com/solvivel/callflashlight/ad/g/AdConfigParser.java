/*
 * Builds an AdLevelConfig for one placement from a JSON string in remote config. The JSON maps the
 * placement id to an object holding group_count and group1..groupN. Each group holds group_rate,
 * bottom_fill, level_count and ad ids level1..levelN, and groups and their items are numbered from
 * 1 in that order. The result feeds AdLevelConfig.pickAds.
 */
package com.solvivel.callflashlight.ad.g;

import android.content.Context;
import android.util.Log;

import com.solvivel.callflashlight.utils.FirebaseConfigUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigParser {
    public static AdLevelConfig parseLevelConfig(Context context, String placementId) {
        AdLevelConfig  levelConfig = new AdLevelConfig(placementId);

        String config = FirebaseConfigUtil.getConfigString("fastcallflash_ad_inte_am_levelpart_info");
        Log.d("LevelTestGroupUtils", "getIntPartAdLevelBuild: " + config);
        // With no remote value, groupCount stays 0, which pickAds treats as having no groups.
        if (config == null || config.length() <= 0) {
            return levelConfig;
        }

        // A missing or malformed group, or a count or rate that is not a number, leaves
        // groupCount 0, so pickAds returns null and the default ad is used.
        try {
            JSONObject obj = new JSONObject(config);
            JSONObject placementInfo = obj.getJSONObject(placementId);
            // optString gives an empty string for a missing key, and parsing that throws, which
            // lands in the catch below.
            int groupCount = Integer.parseInt(placementInfo.optString("group_count")); //实验组数量
            levelConfig.setGroupCount(groupCount);
            for(int i = 0; i < groupCount; i++){ //实验组数
                int groupId = i + 1;
                AdLevelConfig.AdGroup group = new AdLevelConfig.AdGroup();
                group.setGroupIndex(groupId); //实验组上标
                JSONObject groupObj = placementInfo.getJSONObject("group"+groupId);
                int groupRate = Integer.parseInt(groupObj.optString("group_rate")); //实验组比率
                group.setRate(groupRate);

                // Any value other than the string 0, including a missing key, counts as true.
                boolean bottomFill = !groupObj.optString("bottom_fill").equals("0"); //是否底部补充
                group.setBottomFill(bottomFill);

                int adCountInGroup = Integer.parseInt(groupObj.optString("level_count")); //广告单元数量
                group.setLevelCount(adCountInGroup);
                for(int j = 0; j < adCountInGroup; j++){ //广告单元
                    int level = j + 1; //广告单元上标
                    AdLevelConfig.AdItem item = new AdLevelConfig.AdItem();

                    String adId = groupObj.optString("level"+level); //广告id
                    item.setAdId(adId);
                    item.setBottomFill(bottomFill);

                    item.setLevel(level); //广告单元上标
                    item.setTestGroup(groupId); //实验组上标

                    group.addItem(item);
                }

                levelConfig.addGroup(group);
            }

        } catch (JSONException | NumberFormatException e) {
            // Groups added before the failure stay in the list but are hidden, since pickAds reads
            // only groupCount entries.
            levelConfig.setGroupCount(0);
        }

        return levelConfig;
    }
}
