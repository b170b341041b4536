/*
 * Holds two int codes: 1 for output to file and 2 for output to the network.
 */
package nova.publ.trace;

public class PickerReceiverDiscription
{
	public static int TO_FILE = 1;
	public static int TO_NET = 2;
}
