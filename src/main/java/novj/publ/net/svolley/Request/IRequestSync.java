/*
 * Synchronous requests add a finish signal and a success-flag setter.
 */
package novj.publ.net.svolley.Request;

/**
 * 同步请求数据模型接口
 */
public interface IRequestSync extends IRequest {
    void notifyFinished();

    void setSuccess(boolean success);
}
