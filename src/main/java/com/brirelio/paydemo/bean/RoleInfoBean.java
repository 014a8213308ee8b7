/*
 * Holds the paying role's details as fixed strings set once by the constructor. OrderBean carries
 * one of these next to its order fields, and VivoSign does not read it.
 */
package com.brirelio.paydemo.bean;

/** The paying player's role, sent with an order. */
public class RoleInfoBean {
    public final String balance;
    public final String vip;
    public final String level;
    public final String party;
    public final String roleId;
    public final String roleName;
    public final String serverName;

    public RoleInfoBean(String balance, String vip, String level, String party, String roleId,
                        String roleName, String serverName) {
        this.balance = balance;
        this.vip = vip;
        this.level = level;
        this.party = party;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverName = serverName;
    }
}
