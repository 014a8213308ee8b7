/* Stand-in for the vivo union SDK, which no registry serves: only the members this app calls. */
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    final String appId, cpOrderNumber, productName, productDesc, orderAmount, notifyUrl, extInfo,
            uid, vivoSignature;

    public VivoPayInfo(String appId, String cpOrderNumber, String productName, String productDesc,
                       String orderAmount, String notifyUrl, String extInfo, String uid,
                       String vivoSignature) {
        this.appId = appId;
        this.cpOrderNumber = cpOrderNumber;
        this.productName = productName;
        this.productDesc = productDesc;
        this.orderAmount = orderAmount;
        this.notifyUrl = notifyUrl;
        this.extInfo = extInfo;
        this.uid = uid;
        this.vivoSignature = vivoSignature;
    }
}
