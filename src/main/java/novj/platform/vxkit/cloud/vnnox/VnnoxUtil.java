/*
 * Builds the header maps sent with cloud requests and stores a newly obtained token.
 * getHeaderMap() pairs the current token from TokenManager with player identifiers from the data
 * helper. saveTokenInfo(), called by TokenManager after a successful fetch, writes the token into
 * the saved head info and then persists the token record. The data helper here is a static field
 * set by this class's own build(), separate from TokenManager's, and each method skips its lookups
 * and saves while it is null.
 */
package novj.platform.vxkit.cloud.vnnox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import novj.platform.vxkit.cloud.request.IDataHelper;
import novj.platform.vxkit.cloud.vnnox.bean.TokenInfo;
import novj.platform.vxkit.common.bean.player.HeadInfoRequest;
import novj.platform.vxkit.common.bean.player.PlayerBindingInfo;
import novj.platform.vxkit.common.bean.player.PlayerInfo;
import novj.platform.vxkit.common.bean.player.PlayerlistData;
import novj.publ.net.websocket.bean.RequestHeader;
import nova.android.toolscomponent.StringUtil;

public class VnnoxUtil {

    private VnnoxUtil() {

    }

    private static IDataHelper mDataHelper;

    public static void build(IDataHelper dataHelper) {
        mDataHelper = dataHelper;
    }

    public static VnnoxUtil getInstance() {
        return VnnoxUtilHolder.instance;
    }

    /**
     * Always holds a "token" entry, empty when no token is known; the two identifier entries
     * appear only when a request header exists, with nulls turned into empty strings. Calling
     * getToken() here can start a background token fetch.
     */
    public Map getHeaderMap() {
        Map<String, String> map = new HashMap<>();
        RequestHeader headInfo = null;
        if (mDataHelper != null) {
            headInfo = mDataHelper.getRequestHeader();
        }
        String token = TokenManager.getInstance().getToken();
        if (headInfo != null) {
            if (token == null) {
                token = "";
            }
            map.put("token", token);
            map.put("playerIdentifier", headInfo.getPlayerIdentifier() == null ? "" : headInfo.getPlayerIdentifier());
            map.put("identifier", headInfo.getIdentifier() == null ? "" : headInfo.getIdentifier());
        } else {
            if (token == null) {
                token = "";
            }
            map.put("token", token);
        }

        return map;
    }

    // Same headers as getHeaderMap, but without the token
    public Map getTokenHeaderMap() {
        Map<String, String> map = new HashMap<>();
        RequestHeader headInfo = null;
        if (mDataHelper != null) {
            headInfo = mDataHelper.getRequestHeader();
        }
        if (headInfo != null) {
            map.put("playerIdentifier", headInfo.getPlayerIdentifier() == null ? "" : headInfo.getPlayerIdentifier());
            map.put("identifier", headInfo.getIdentifier() == null ? "" : headInfo.getIdentifier());
        }
        return map;
    }

    /**
     * Sets the token on the saved head info and, if that has no name yet, copies a non-empty name
     * from the first entry of the binding's player list; nothing is saved when no head info
     * exists.
     */
    private void saveToken(String token) {
        HeadInfoRequest headInfoRequest = null;
        if (mDataHelper != null) {
            headInfoRequest = mDataHelper.getHeadInfoRequest();
        }

        if (headInfoRequest != null) {
            headInfoRequest.setToken(token);
            if (StringUtil.isEmpty(headInfoRequest.getName())) {
                PlayerBindingInfo playerBindingInfo = null;
                if (mDataHelper != null) {
                    playerBindingInfo = mDataHelper.getPlayerBindingInfo();
                }

                if (playerBindingInfo != null) {
                    PlayerlistData data = playerBindingInfo.getData();
                    if (data != null) {
                        List<PlayerInfo> playerList = data.getPlayerList();
                        if (playerList != null && !playerList.isEmpty()) {
                            PlayerInfo playerInfo = playerList.get(0);
                            if (playerInfo != null) {
                                String name = playerInfo.getName();
                                if (!StringUtil.isEmpty(name)) {
                                    headInfoRequest.setName(name);
                                }
                            }
                        }
                    }
                }
            }
            if (mDataHelper != null) {
                mDataHelper.saveHeadInfoRequest(headInfoRequest);
            }
        }
    }

    /**
     * A null record is ignored; otherwise the head info is updated before the token record is
     * stored.
     */
    public void saveTokenInfo(TokenInfo tokenInfo) {
        if (tokenInfo != null) {
            saveToken(tokenInfo.getToken());
            if (mDataHelper != null) {
                mDataHelper.saveTokenInfo(tokenInfo);
            }
        }
    }



    /**
     * The shared instance is created when getInstance() first reads this holder.
     */
    private static class VnnoxUtilHolder {
        private static VnnoxUtil instance = new VnnoxUtil();
    }
}
