package com.telbevia.game.ninjarushpk.mriad.controller;

import android.content.Context;

import com.telbevia.game.ninjarushpk.mriad.view.NinjarushpkRMWebView;
import com.telbevia.game.ninjarushpk.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** The files the rich-media ads keep on the device */
public class NinjarushpkAssetController extends NinjarushpkController {

    public NinjarushpkAssetController(NinjarushpkRMWebView view, Context context) {
        super(view, context);
    }

    public String copyTextFromJarIntoAssetDir(String alias, String source) {
        InputStream in = NinjarushpkAssetController.class.getResourceAsStream(source);
        if (in == null) {
            L.e("AdsMOGO SDK", "MOGORM copyTextFromJarIntoAssetDir: no " + source);
            return null;
        }
        File file = new File(context.getFilesDir(), "ad/" + alias);
        file.getParentFile().mkdirs();
        try (in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "MOGORM copyTextFromJarIntoAssetDir err:" + e.getMessage());
            return null;
        }
    }

    public void deleteOldAds() {
        deleteTree(new File(context.getFilesDir(), "ad"));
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
    }
}
