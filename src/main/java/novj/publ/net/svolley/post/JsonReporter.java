/*
 * Encodes a JSON string with the platform default charset and forwards it to the held IReporter,
 * returning that reporter's state. A null or empty string becomes a null payload with offset and
 * size zero, so the receiver must accept a missing body.
 */
package novj.publ.net.svolley.post;

import nova.android.toolscomponent.StringUtil;

public class JsonReporter {
	
	private IReporter mReporter;
	
	/**
	 *  Reporter JSON格式数据
	 */
	public int report(int seq, short who, int what, String jstr) {
		byte[] payload = null;
		if (!StringUtil.isEmpty(jstr)) payload = jstr.getBytes();
		int state;
		if (payload == null) {
			state = mReporter.report(seq, who, what, payload, 0, 0);
		} else {
			state = mReporter.report(seq, who, what, payload, 0, payload.length);
		}
		return state;
	}

}
