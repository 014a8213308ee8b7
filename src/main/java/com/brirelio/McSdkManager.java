/*
 * Holds the channel settings that appInit parses from the assets config.txt and passes application
 * and activity calls on to the one ChSdkManager that paysdk refers to. SysApplication calls
 * appInit in its onCreate. appInit fills the string fields and languageType, then initialises
 * paysdk; the activity calls come later. All config lookups delegate to RequestPermActivity's
 * getAssetFile and getStr. ysxy and yhxy read config.txt again on each call and open the named
 * page in a viewer.
 */
package com.brirelio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brirelio.channel.ChSdkManager;

/**
 * The app's channel front: reads the channel values from assets/config.txt when the application
 * starts and hands the activity calls on to ChSdkManager.
 */
public class McSdkManager {
    /**
     * Created on the first getInstance call; later callers share it and its paysdk.
     */
    private static McSdkManager instance;
    public String sdktypeName = "";
    public String umChannel = "";
    public String singpkg = "0";
    public String[] singpkg1 = new String[0];
    public ChSdkManager paysdk = ChSdkManager.getInstance();
    int languageType;

    public static McSdkManager getInstance() {
        if (instance == null)
            instance = new McSdkManager();
        return instance;
    }

    public void appInit(Application application) {
        String configText = getAssetFile(application, "config.txt");
        // Parsed with Integer.valueOf, so text that is not a decimal integer throws
        // NumberFormatException here, before the other fields are read and before paysdk.appInit
        // runs.
        languageType = Integer.valueOf(getStr(configText, "LANGUAGE_TYPE", "<string>", "</string>"));
        sdktypeName = getStr(configText, "sdktypeName", "<string>", "</string>");
        umChannel = getStr(configText, "umChannel", "<string>", "</string>");
        singpkg = getStr(configText, "singpkg", "<string>", "</string>");
        // String.split drops trailing empty entries, so "a,b" gives {"a","b"} and "a," gives
        // {"a"}.
        singpkg1 = getStr(configText, "singpkg1", "<string>", "</string>").split(",");
        // Runs last, after every field above has been filled from the config.
        paysdk.appInit(application);
    }

    public int getLanguageType() {
        return languageType;
    }

    public void requestActivityOncreate(Activity activity) {
        // The activity is handed over through activityInit before the create call is forwarded,
        // and the two always run in that order.
        paysdk.activityInit(activity);
        paysdk.requestActivityOncreate(activity);
    }

    public void onNewIntentInvoked(Intent intent) {
        paysdk.onNewIntentInvoked(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        paysdk.onActivityResult(requestCode, resultCode, data);
    }

    public String getAssetFile(Context context, String fileName) {
        return RequestPermActivity.getAssetFile(context, fileName);
    }

    public String getStr(String str, String key, String startTag, String endTag) {
        return RequestPermActivity.getStr(str, key, startTag, endTag);
    }

    public void ysxy(Context context) {
        openUrl(context, "YSXY_URL");
    }

    public void yhxy(Context context) {
        openUrl(context, "YHXY_URL");
    }

    private void openUrl(Context context, String key) {
        // Reads config.txt on each call instead of using a field cached by appInit; the page opens
        // in whatever app handles ACTION_VIEW for the parsed URI.
        String url = getStr(getAssetFile(context, "config.txt"), key, "<string>", "</string>");
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
