package com.brirelio.util;

import android.content.Context;

import java.io.File;

/** Clears this app's own shared preferences, files, databases and cache. */
public class HWCData {
    private final Context context;

    public HWCData(Context context) {
        this.context = context;
    }

    /** Also clears the folder named by filePath when one is given. */
    public void clearAllDataOfApplication(String filePath) {
        File data = context.getFilesDir().getParentFile();
        deleteFiles(new File(data, "shared_prefs"));
        deleteFiles(new File(data, "databases"));
        deleteFiles(context.getFilesDir());
        deleteFiles(context.getCacheDir());
        if (filePath != null) {
            deleteFiles(new File(filePath));
        }
    }

    private static void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteFiles(f);
            f.delete();
        }
    }
}
