/* Stand-in for the vivo union SDK, which no registry serves: only the members this app calls. */
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orderResultInfos);
}
