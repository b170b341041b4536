/*
 * Contract for sending a byte-array range asynchronously, with no result returned.
 */
package novj.publ.net;

public interface ISenderAsync {

    void sendAsync(byte[] buffer, int offset, int length);
}
