/*
 * Pairs a numeric error type with its message text in public fields.
 */
package nova.android.playcomponent.external.bean;

public class BasePlayErrorBean {
	public int errorType;
	public String errorStr;
	
	public BasePlayErrorBean(int errorType, String errorStr) {
		this.errorType = errorType;
		this.errorStr = errorStr;
	}
}
