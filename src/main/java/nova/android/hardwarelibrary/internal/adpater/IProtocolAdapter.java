package nova.android.hardwarelibrary.internal.adpater;

import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;

/**
 * desc   :  第三方协议访问器
 */

public interface IProtocolAdapter<T, R> {
    /**
     * 同步获取返回值
     * @param data 发送的数据
     * @param outTime 超时时间
     * @return 请求结果
     */
    R syncRequest(T data, long outTime) throws NovaThirdProtocolRequestException;
}
