package novj.publ.net;

/**
 * Marker type passed to IChannel.setOnChannelReceiveListener.
 */
public interface IChannelReceiveListener {

}
