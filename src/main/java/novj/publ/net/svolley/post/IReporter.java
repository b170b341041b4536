/*
 * Contract for sending one sequenced message whose payload is a byte range.
 */
package novj.publ.net.svolley.post;

public interface IReporter {
	int report(int seq, short who, int what, byte[] payload, int offset, int size);
}
