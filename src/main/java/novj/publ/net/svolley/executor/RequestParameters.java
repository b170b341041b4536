/*
 * Immutable header of one request. RequestExecutorAsync builds one per packet, and ExecutorContext
 * reads it back to address the reply.
 */
package novj.publ.net.svolley.executor;

public class RequestParameters {

    public final short what;
    public final int destinationAddress;
    public final int sourceAddress;
    public final int argument;
    /**
     * Echoed in the reply and narrowed to int for the binary versions.
     */
    public final long sequence;
    public final String app;
    public final String topic;  //MQTT协议, 用来存放主题

    public RequestParameters(short what, int destinationAddress,
                             int sourceAddress, int argument, long sequence, String app, String topic) {
        this.what = what;
        this.destinationAddress = destinationAddress;
        this.sourceAddress = sourceAddress;
        this.argument = argument;
        this.sequence = sequence;
        this.app = app;
        this.topic = topic;
    }

}
