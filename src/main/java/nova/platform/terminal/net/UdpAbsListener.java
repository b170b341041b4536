/*
 * Listens for UDP screen-discovery packets on a session with a 2048-byte buffer and answers with a
 * JSON description of the screen. onPacketReceived handles only one command code. Sub-command 0x81
 * always replies, while 0x82 parses a SearchResult and replies only when its sn matches this
 * device and isResponseByCondition is set. The reply is built from abstract getters that
 * subclasses implement and is sent to port 16600 at the sender's address.
 */
package nova.platform.terminal.net;

import java.util.Arrays;

import nova.platform.terminal.provider.SystemInfo;
import nova.publ.trace.Logger;

import novj.platform.vxkit.common.bean.search.SearchCondition;
import novj.platform.vxkit.common.bean.search.SearchResult;
import novj.publ.net.udp.UdpSession;
import nova.android.toolscomponent.JsonUtil;

public abstract class UdpAbsListener extends UdpSession {
    protected static final String TAG = UdpAbsListener.class.getSimpleName();

    /**
     * Gate for sub-command 0x82; it starts false.
     */
    private boolean isResponseByCondition = false;

    public UdpAbsListener(String ipAddress, int listenPort) {
        super(ipAddress, listenPort, 2048);
    }

    @Override
    protected void onPacketReceived(int sequece, short what, short arg1, int arg2, byte[] buffer, int offset, int count, String ipAddress, int port) {
        // UDP setup command
        if (what == -30635) {
            switch (arg1) {
                case 0x81:
                    onSearchScreen(null, ipAddress, port, arg2);
                    break;
                case 0x82:
                    if (count > 0) {
                        try {
                            // The payload is decoded with the platform default charset. A parse
                            // error, or a null sn from the JSON, is caught and only logged.
                            String strJson = new String(buffer, offset, count);
                            SearchResult searchResult = JsonUtil.fromJson(strJson, SearchResult.class);
                            String sn = searchResult.sn;
                            // The match uses SystemInfo's sn directly, not the getSn() override
                            // with its fallback.
                            if (sn.equals(SystemInfo.getInstance().getSn()) && isResponseByCondition) {
                                onSearchScreen(null, ipAddress, port, arg2);
                            }
                            SearchCondition condition = new SearchCondition();
                            condition.sn = sn;
                        } catch (Exception e) {
                            Logger.e(TAG, "UdpListener:onPacketReceived:" + e);
                        }
                    }
                    break;
            }
        }
    }


    /**
     * param comes from arg2 of the request and only affects the two TCP port fields; encodeType is
     * always 0.
     */
    private String newSearchResponseString(int param) {
        SearchResult updResp = new SearchResult();
        updResp.sn = getSn();
        updResp.productName = getProductName();
        updResp.width = getScreenWidth();
        updResp.height = getScreenHeight();
        updResp.aliasName = getAliasName();
        updResp.ftpPort = getFtpPort();
        updResp.syssetFtpPort = getSyssetFtpPort();
        updResp.tcpPort = getTcpPort(param);
        updResp.syssetTcpPort = getSyssetTcpPort(param);
        updResp.key = getFTPPswdKey();
        updResp.loginedUsernames = Arrays.asList(getLoginedUsers());
        updResp.logined = isUserLogined();

        updResp.encodeType = 0;
        updResp.platform = getPlatform();
        updResp.rotation = getRotation();

        String strResult = JsonUtil.toJsonString(updResp);

        return strResult;
    }

    /**
     * Replies only when sn is null, which is the case for both calls in onPacketReceived. The
     * reply goes to port 16600 regardless of the sender's port.
     */
    protected void onSearchScreen(String sn, String ipAddress, int port, int param) {
        if (sn == null) {
            String jsonStr = newSearchResponseString(param);
            if (jsonStr != null) {
                byte[] buffer = jsonStr.getBytes();
                int bufferSize = buffer.length;
                // reply goes to the search port 16600
                sendPacket(-1, (short) -30635, (short) 1, 0, buffer, 0, bufferSize, ipAddress, 16600);
            }
        }
    }



    protected abstract int getScreenWidth();
    protected abstract int getScreenHeight();
    protected abstract boolean isUserLogined();
    protected abstract String[] getLoginedUsers();
    protected abstract int getTcpPort(int param);
    protected abstract int getFtpPort();
    protected abstract int getSyssetTcpPort(int param);
    protected abstract int getSyssetFtpPort();
    protected abstract String getAliasName();
    protected abstract String getSn();
    protected abstract String getProductName();
    protected abstract String getPlatform();
    protected abstract int getRotation();
    protected abstract String getFTPPswdKey();
}
