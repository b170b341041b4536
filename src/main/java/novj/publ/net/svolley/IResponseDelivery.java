package novj.publ.net.svolley;

/**
 * Interface for delivering parsed responses and errors.
 */
public interface IResponseDelivery {
    /**
     * the response from network or error
     */
    void performs(DeliveryProxyWrapper wrapper);

    /**
     * the push from network
     */
    void performs(PushedResultProxyWrapper result);
}
