/*
 * Stand-in for the vivo union SDK, which no registry serves: only the members this app calls.
 * Sign-in answers with a local user; billing answers unpaid (payment cancelled) unless paid is set,
 * which only tests do; the missed-order query answers the paid orders not yet reported complete.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class VivoUnionSDK {
    public static boolean paid;
    static final List<OrderResultInfo> paidOrders = new ArrayList<>();
    static final Handler main = new Handler(Looper.getMainLooper());
    static String appId;
    static Context context;
    static VivoAccountCallback accountCallback;
    static MissOrderEventHandler missOrderEventHandler;

    /**
     * isDebug is ignored by this stub.
     */
    public static void initSdk(Context context, String appId, boolean isDebug) {
        VivoUnionSDK.context = context;
        VivoUnionSDK.appId = appId;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        final String uid = "local-" + activity.getPackageName();
        main.post(new Runnable() {
            public void run() {
                accountCallback.onVivoAccountLogin("local", uid, "local-token");
            }
        });
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderEventHandler = handler;
    }

    /**
     * This stub's reportRoleInfo is empty and sends nothing, unlike the vivo SDK, which reports
     * the role to vivo.
     */
    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, final VivoPayCallback callback) {
        final int code;
        final OrderResultInfo info;
        if (paid) {
            info = new OrderResultInfo(payInfo.cpOrderNumber, "T" + System.nanoTime());
            paidOrders.add(info);
            code = 0;
        } else {
            info = new OrderResultInfo(payInfo.cpOrderNumber, "");
            code = -1;
        }
        main.post(new Runnable() {
            public void run() {
                callback.onVivoPayResult(code, info);
            }
        });
    }

    public static void queryMissOrderResult(String uid) {
        final List<OrderResultInfo> orders = new ArrayList<>(paidOrders);
        main.post(new Runnable() {
            public void run() {
                if (missOrderEventHandler != null) {
                    missOrderEventHandler.process(orders);
                }
            }
        });
    }

    public static void reportOrderComplete(List<String> transNos, boolean isMissOrder) {
        for (int i = paidOrders.size() - 1; i >= 0; i--) {
            if (transNos.contains(paidOrders.get(i).getTransNo())) {
                paidOrders.remove(i);
            }
        }
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        callback.onReadResult("appId=" + appId + ",package=" + context.getPackageName());
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                }).show();
    }

    /**
     * This stub only shows a dialog with a back button, unlike the vivo SDK, which opens vivo's
     * game center.
     */
    public static void jumpGameCenter(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("游戏中心").setPositiveButton("返回", null).show();
    }
}
