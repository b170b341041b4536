/*
 * Adds result delivery to a push, plus a flag saying whether results go to the UI thread.
 */
package novj.publ.net.svolley.push;

import novj.publ.net.svolley.TResult;

public interface IPushAsync extends IPush {
	public void deliverResult(TResult result);
	public boolean isResultInUIThread();
}
