/*
 * Byte-channel contract: open, read and write over array ranges, close, and a listener for pushed
 * data and disconnects.
 */
package novj.publ.net;

public interface IChannel {

    int open();
    
    int read(byte[] buffer, int offset, int count);
    
    int write(byte[] buffer, int offset, int count);
    
    int close();

    void setOnChannelReceiveListener(IChannelReceiveListener listener);

    void closeOutputStream();
    
    String getRemoteIpAddress();
}
