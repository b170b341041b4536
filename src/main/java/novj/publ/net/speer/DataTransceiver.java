package novj.publ.net.speer;

import java.util.Arrays;

import novj.publ.net.IChannel;

public abstract class DataTransceiver extends BaseDataTransceiver {
    protected static final String TAG = DataTransceiver.class.getSimpleName();
    private final ProtocolType mProtocolType;
    private final byte encodeType;

    private IProtocolParser mProtocolParser;
    /**
     * Set at the end of the constructor; super() may start the reader before then, so onReceived
     * waits for it. It has no initializer, so nothing clears it after super().
     */
    private boolean mParserChosen;
    
    public DataTransceiver(IChannel channel, ProtocolType protocol, byte encodeType, boolean activeAccept) {
        super(channel, activeAccept);
        this.mProtocolType = protocol;
        this.encodeType = encodeType;
        
        // Only Lo and Europa get a parser; any other protocol leaves the parser null and raw
        // chunks go straight through.
        if(protocol == ProtocolType.Lo) {
        	this.mProtocolParser = new LoProtocolParser();
        	// Field initializers run before this constructor body, so mParserResultListener is
        	// already set here; a reader that super() started waits in onReceived until the parser
        	// is chosen.
        	this.mProtocolParser.setResultListner(mParserResultListener);
        }
        else if(protocol == ProtocolType.Europa) {
        	this.mProtocolParser = new EuropaProtocolParser();
        	this.mProtocolParser.setResultListner(mParserResultListener);
        }
        synchronized (this) {
        	mParserChosen = true;
        	notifyAll();
        }
    }

    public ProtocolType getProtocolType() {
        return this.mProtocolType;
    }
    
    public byte getEncodeType() {
        return this.encodeType;
    }
    
    private ParserResultListener mParserResultListener = new ParserResultListener() {
		@Override
		public void onResult(byte[] buffer) {
			DataTransceiver.this.onPacketReceived(buffer);
		}
	};
	
    protected abstract void onPacketReceived(byte[] buffer);

	@Override
	protected final void onReceived(byte[] buffer, int size) {
		synchronized (this) {
			while (!mParserChosen) {
				try {
					wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
		if(this.mProtocolParser != null) {
			this.mProtocolParser.performs(buffer, size);
		}
		else {
			// With no parser only the first size bytes of the buffer are passed on.
			this.onPacketReceived(Arrays.copyOf(buffer, size));
		}
	}
}
