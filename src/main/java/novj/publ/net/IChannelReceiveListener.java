package novj.publ.net;

/**
 * Passed to IChannel.setOnChannelReceiveListener: a channel that pushes its data hands it on here.
 */
public interface IChannelReceiveListener {

    void onReceived(byte[] readBuffer, int length);

    void onDisconnected();
}
