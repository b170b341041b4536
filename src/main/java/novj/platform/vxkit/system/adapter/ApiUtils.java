/*
 * Builds RouterPacket objects for requests. The version, packet type and encode type are packed
 * into the argument with CommandUtil.jointArgument, while the packet's own packetType and
 * encodeType fields are set to 1 and 0 whatever the parameters say. The two overloads differ only
 * in the body.
 */
package novj.platform.vxkit.system.adapter;

import novj.platform.vxkit.common.CommandUtil;
import novj.publ.net.router.common.RouterPacket;
import nova.android.toolscomponent.BitConverter;
import nova.android.toolscomponent.JsonUtil;

public class ApiUtils {
	/**
	 * The message string becomes the body as UTF-8 bytes.
	 */
	public static RouterPacket makeRouterPacket(short what, short version, byte encodeType, byte packetType, int destinationAddress, int sourceAddress, String message) {
		RouterPacket routerPacket = new RouterPacket();
		routerPacket = routerPacket
				.setWhat(what)
				.setArgument(CommandUtil.jointArgument(version, packetType, encodeType))
				.setSourceAddress(sourceAddress)
				.setDestinationAddress(destinationAddress)
				.setBody(BitConverter.stringToBytesUtf8(message))
				.setPacketType((byte) 1)
				.setEncodeType((byte) 0);
		return routerPacket;
	}

    /**
     * Serializes body to JSON with JsonUtil, then encodes that text as UTF-8 for the packet body.
     */
    public static RouterPacket makeRouterPacket(short what, short version, byte encodeType, byte packetType, int destinationAddress, int sourceAddress, Object body) {
        RouterPacket routerPacket = new RouterPacket();
        routerPacket = routerPacket
                .setWhat(what)
                .setArgument(CommandUtil.jointArgument(version, packetType, encodeType))
                .setSourceAddress(sourceAddress)
                .setDestinationAddress(destinationAddress)
                .setBody(BitConverter.stringToBytesUtf8(JsonUtil.toJsonString(body)))
                .setPacketType((byte) 1)
                .setEncodeType((byte) 0);
        return routerPacket;
    }
}
