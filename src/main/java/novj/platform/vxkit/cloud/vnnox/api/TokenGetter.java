/*
 * Obtains an authentication Token from /Rest/Token by POST, either through a listener or as a
 * direct return value. The two overloads send different headers: the listener form passes no
 * header map, while the returning form sends VnnoxUtil's token header map and asks requestHttpSync
 * for a Token.class result.
 */
package novj.platform.vxkit.cloud.vnnox.api;

import novj.platform.vxkit.cloud.bean.OnResultListener;
import novj.platform.vxkit.cloud.request.CloudRequestUtil;
import novj.platform.vxkit.cloud.request.RequestMethod;
import novj.platform.vxkit.cloud.vnnox.VnnoxUtil;
import novj.platform.vxkit.cloud.vnnox.bean.request.Token;
import novj.platform.vxkit.cloud.vnnox.bean.request.TokenRequest;
import nova.android.exceptioncomponent.bean.ErrorDetail;

/**
 * 鉴权获取Token，路径：Rest/Token，方法：POST
 */
public class TokenGetter {
    private static final String TAG = TokenGetter.class.getSimpleName();

    public void getToken(TokenRequest request, OnResultListener<Token, ErrorDetail> listener) {
        CloudRequestUtil.getInstance().requestAsync("vnnox", (short) 1, 0, "/Rest/Token",
                RequestMethod.POST, request, new OnResultListener<Token, ErrorDetail>() {
                    @Override
                    public void onSuccess(Token data) {
                        // A null caller listener is allowed; the inner wrapper then drops both
                        // success and error results instead of forwarding them.
                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(ErrorDetail data) {
                        if (listener != null) {
                            listener.onError(data);
                        }
                    }
                });
    }

    /**
     * Hands back whatever requestHttpSync yields, so the caller gets the Token on its own thread
     * rather than in a callback.
     */
    public Token getToken(TokenRequest request) {
        return CloudRequestUtil.getInstance().requestHttpSync("vnnox", "/Rest/Token",
                RequestMethod.POST, VnnoxUtil.getInstance().getTokenHeaderMap(), request, Token.class);
    }
}
