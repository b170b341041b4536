/*
 * Holds pushes in a raw map keyed by sequence number and is tied to one network; cancelling
 * removes the entry for that sequence.
 */
package novj.publ.net.svolley.push;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import novj.publ.net.svolley.INetwork;

public class PushQueue implements IPushQueue {

	private final Map mPushMaps; 
	private AtomicInteger mSequenceGenerator = new AtomicInteger();
	private final INetwork network;
	
	public PushQueue(INetwork network) {
		this.mPushMaps = new HashMap();
		this.network = network;
	}
	
	@Override
	public void cancel(int sequence) {
		// The int is boxed to an Integer key, so an unknown sequence leaves the map unchanged.
		mPushMaps.remove(sequence);
	}
}
