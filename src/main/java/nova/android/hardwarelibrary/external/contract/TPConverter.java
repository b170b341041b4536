/*
 * Turns the raw response bytes of a third-party protocol request into a typed result R.
 */
package nova.android.hardwarelibrary.external.contract;

/**
 * desc   :  执行第三方协议转换的封装的类
 */

public interface TPConverter<R> {
    R convert(byte[] data);
}
