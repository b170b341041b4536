/*
 * Contract for stream parsers: callers feed raw chunks, and complete packets come back through a
 * listener.
 */
package novj.publ.net.speer;

public interface IProtocolParser {
	public void performs(byte[] buffer, int size);
	public void setResultListner(ParserResultListener listner);
}
