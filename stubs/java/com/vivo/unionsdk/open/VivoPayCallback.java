/* Stand-in for the vivo union SDK, which no registry serves: only the members this app calls. */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
