/*
 * Names the packet formats; the shorter LunaDataTransceiver constructors choose Europa.
 */
package novj.publ.net.speer;

public enum ProtocolType {

	Lo, Europa, Ganymede

}
