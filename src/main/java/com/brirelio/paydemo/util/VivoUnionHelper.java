/*
 * Static wrappers over the union SDK. initSdk supplies the app id from the shared ChSdkManager.
 * The reportOrderComplete overloads turn one or many transaction numbers into the list the SDK
 * takes, together with a flag that marks them as missed orders or not. The other methods pass
 * their arguments straight through.
 */
package com.brirelio.paydemo.util;

import android.app.Activity;
import android.content.Context;

import com.brirelio.channel.ChSdkManager;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Collections;
import java.util.List;

/** The app's calls into the union SDK, in the forms ChSdkManager uses. */
public class VivoUnionHelper {
    public static void initSdk(Context context, boolean isDebug) {
        // Uses whatever AppID holds at the moment of the call.
        VivoUnionSDK.initSdk(context, ChSdkManager.getInstance().AppID, isDebug);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        VivoUnionSDK.registerMissOrderEventHandler(context, handler);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        VivoUnionSDK.reportRoleInfo(roleInfo);
    }

    public static void queryMissOrderResult(String uid) {
        VivoUnionSDK.queryMissOrderResult(uid);
    }

    public static void reportOrderComplete(String transNo) {
        // A single ordinary order is reported with isMissOrder set to false.
        reportOrderComplete(transNo, false);
    }

    public static void reportOrderComplete(String transNo, boolean isMissOrder) {
        // Wraps the one number in a one-element list.
        VivoUnionSDK.reportOrderComplete(Collections.singletonList(transNo), isMissOrder);
    }

    public static void reportOrderComplete(List<String> transNos) {
        // A list is always reported as missed orders (flag true); use the two-argument overload
        // for a normal single completion.
        VivoUnionSDK.reportOrderComplete(transNos, true);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        VivoUnionSDK.payV2(activity, payInfo, callback);
    }
}
