/*
 * Holds one order's fields as fixed strings. VivoSign puts every field except roleInfoBean into
 * both the signing string and the pay info, so each text value must be exactly what the server
 * expects. The constructor stores its arguments as given.
 */
package com.brirelio.paydemo.bean;

/** One order: the game's order number, the amount in cents and what is bought. */
public class OrderBean {
    public final String cpOrderNumber;
    public final String extInfo;
    public final String notifyUrl;
    public final String orderAmount;
    public final String productName;
    public final String productDesc;
    public final RoleInfoBean roleInfoBean;

    public OrderBean(String cpOrderNumber, String extInfo, String notifyUrl, String orderAmount,
                     String productName, String productDesc, RoleInfoBean roleInfoBean) {
        this.cpOrderNumber = cpOrderNumber;
        this.extInfo = extInfo;
        this.notifyUrl = notifyUrl;
        this.orderAmount = orderAmount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.roleInfoBean = roleInfoBean;
    }
}
