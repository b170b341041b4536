// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: the
// listener LocationClient reports fixes to.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String message, int state);
}
