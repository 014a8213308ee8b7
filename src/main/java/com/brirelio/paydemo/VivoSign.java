/*
 * Builds the signed pay request that is handed to the union SDK. createPayInfo takes the app id
 * and key from the shared ChSdkManager and the order's fields. md5 turns both the key and the
 * whole signing string into lower-case hex digests. The signature is the MD5 of the sorted
 * key=value pairs followed by the MD5 of the app key.
 */
package com.brirelio.paydemo;

import com.brirelio.channel.ChSdkManager;
import com.brirelio.paydemo.bean.OrderBean;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/** Builds the signed pay request for an order: an MD5 over the sorted fields and the app key. */
public class VivoSign {
    public static VivoPayInfo createPayInfo(String uid, OrderBean orderBean) {
        ChSdkManager manager = ChSdkManager.getInstance();
        // TreeMap orders the keys alphabetically, which fixes the signing string as
        // appId=…&cpOrderNumber=…&extInfo=…&notifyUrl=…&orderAmount=…&productDesc=…&productName=…&
        // followed by the key digest.
        Map<String, String> params = new TreeMap<>();
        params.put("appId", manager.AppID);
        params.put("cpOrderNumber", orderBean.cpOrderNumber);
        params.put("extInfo", orderBean.extInfo);
        params.put("notifyUrl", orderBean.notifyUrl);
        params.put("orderAmount", orderBean.orderAmount);
        params.put("productDesc", orderBean.productDesc);
        params.put("productName", orderBean.productName);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append(md5(manager.AppKey));
        return new VivoPayInfo(manager.AppID, orderBean.cpOrderNumber, orderBean.productName,
                orderBean.productDesc, orderBean.orderAmount, orderBean.notifyUrl, orderBean.extInfo,
                uid, md5(sb.toString()));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // %02x pads each byte to two lower-case hex digits, so a 16-byte digest gives 32
                // characters; byte -1 prints as ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
