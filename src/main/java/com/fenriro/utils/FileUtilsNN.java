package com.fenriro.utils;

import com.drarevex.telemedicinepatient.manager.app.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the compute utilities. With isDebug set, shaders are read from the app's assets instead of the
 * built-in table; a missing asset reads as null.
 */
public class FileUtilsNN {
    public static boolean isDebug = false;

    public static String readAsset(String assetName) {
        try (InputStream in = App.getInstance().getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return null;
        }
    }
}
