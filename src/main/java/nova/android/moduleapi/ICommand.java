/*
 * Contract for a command that is run either synchronously, returning a ResponseResult, or
 * asynchronously through a ResponseListener.
 */
package nova.android.moduleapi;

import nova.android.commonlibrary.bean.Source;

public interface ICommand {

    boolean isSync();

    ResponseResult executeSync(Source source, String action, String jsonBody);

    void executeAsync(Source source, String action, String jsonBody, ResponseListener callback);
}
