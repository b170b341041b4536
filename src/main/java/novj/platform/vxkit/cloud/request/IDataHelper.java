package novj.platform.vxkit.cloud.request;

import novj.platform.vxkit.cloud.vnnox.bean.TokenInfo;
import novj.platform.vxkit.common.bean.player.HeadInfoRequest;
import novj.platform.vxkit.common.bean.player.PlayerBindingInfo;
import novj.publ.net.websocket.bean.RequestHeader;

/**
 * What the cloud requests read from and save to the terminal's storage. The keys passed to
 * isSupportWebSocket and isBound are the app names given to CloudRequestUtil.addBaseHttpUrl.
 */
public interface IDataHelper {

    /**
     * Read only for websocket requests that come with a header map.
     */
    RequestHeader getRequestHeader();

    HeadInfoRequest getHeadInfoRequest();

    TokenInfo getTokenInfo();

    void saveTokenInfo(TokenInfo tokenInfo);

    void saveHeadInfoRequest(HeadInfoRequest head);

    PlayerBindingInfo getPlayerBindingInfo();

    /**
     * Named baseUrl, but CloudRequestUtil passes the app name.
     */
    boolean isSupportWebSocket(String baseUrl);

    boolean isBound(String baseUrl);
}
