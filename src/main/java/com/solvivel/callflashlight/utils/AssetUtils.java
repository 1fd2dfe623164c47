/*
 * Maps an asset key to a flat file name under ThemePaths.themeDir, or returns null for a null or
 * empty key.
 */
package com.solvivel.callflashlight.utils;

import android.text.TextUtils;

public class AssetUtils {
    public static String buildAssetPath(String assetKey){
        if (TextUtils.isEmpty(assetKey)){
            return null;
        }
        String path = assetKey.replace("asset:///","").replace("/","").replace(".","");
        return ThemePaths.themeDir+"/"+path;
    }
}
