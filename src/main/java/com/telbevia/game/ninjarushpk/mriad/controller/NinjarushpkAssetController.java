package com.telbevia.game.ninjarushpk.mriad.controller;

import android.content.Context;

import com.telbevia.game.ninjarushpk.mriad.view.NinjarushpkRMWebView;
import com.telbevia.game.ninjarushpk.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Controller of the files the rich-media ads keep on the device
 */
public class NinjarushpkAssetController extends NinjarushpkController {

    public NinjarushpkAssetController(NinjarushpkRMWebView view, Context context) {
        super(view, context);
    }

    /**
     * The directory the ads' files are kept in
     */
    private File getAssetDir() {
        return new File(context.getFilesDir(), "ad");
    }

    /**
     * Copies a text file from the JAR into the asset directory
     * @param alias name of the copy
     * @param source path of the file in the JAR
     * @return The file path of the copied file, null if it could not be copied
     */
    public String copyTextFromJarIntoAssetDir(String alias, String source) {
        InputStream in = NinjarushpkAssetController.class.getResourceAsStream(source);
        if (in == null) {
            L.e("AdsMOGO SDK", "MOGORM copyTextFromJarIntoAssetDir: no " + source);
            return null;
        }
        File file = new File(getAssetDir(), alias);
        try {
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "MOGORM copyTextFromJarIntoAssetDir err:" + e.getMessage());
            return null;
        }
    }

    /**
     * Deletes the files of earlier ads
     */
    public void deleteOldAds() {
        deleteTree(getAssetDir());
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    @Override
    public void stopAllListeners() {
        // no listeners
    }
}
