/*
 * Contract for an outgoing item that has a sequence number and builds its own transfer packet from
 * a flag byte.
 */
package novj.publ.net.svolley.push;

public interface IPush {
	public int getSequence();
	public byte[] makeTransferPacket(byte flag);
}
