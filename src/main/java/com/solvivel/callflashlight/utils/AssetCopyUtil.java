package com.solvivel.callflashlight.utils;

import android.content.res.AssetManager;

import com.solvivel.callflashlight.application.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetCopyUtil {

    /**
     * Each call starts its own thread and returns before copying ends, and every subdirectory
     * spawns another thread. An entry with no children is copied as a file, and existing targets
     * are skipped. The existence check and the write both use AssetUtils.buildAssetPath(targetPath).
     * Errors are only logged.
     */
    public static void copyAssets(String assetPath, String targetPath) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    AssetManager assetManager = BaseApplication.getAppContext().getAssets();
                    String[] files = assetManager.list(assetPath);
                    if (files.length > 0) {
                        File path =  new File(targetPath);
                        path.mkdirs();
                        for (String filename : files) {
                            copyAssets(assetPath + "/" + filename, targetPath + "/" + filename);
                        }
                    } else {
                        File file = new File(AssetUtils.buildAssetPath(targetPath));
                        if (!file.exists()) {
                            InputStream in = assetManager.open(assetPath);
                            FileOutputStream out = new FileOutputStream(new File(AssetUtils.buildAssetPath(targetPath)));
                            byte[] buffer = new byte[1024];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                            out.flush();
                            in.close();
                            out.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }

}
