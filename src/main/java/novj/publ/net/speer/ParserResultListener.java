/*
 * Callback that receives the bytes of one parsed result.
 */
package novj.publ.net.speer;

public interface ParserResultListener {

	void onResult(byte[] data);

}
