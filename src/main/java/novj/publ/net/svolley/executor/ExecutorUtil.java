/*
 * Splits a request argument into type (bits 8–15) and action (bits 0–7); 0x1234 gives type 0x12
 * and action 0x34.
 */
package novj.publ.net.svolley.executor;

public class ExecutorUtil {

    public static byte action(int argument) {

        return (byte) (argument & 0x00FF);
    }

    public static byte type(int argument) {

        return (byte) ((argument & 0xFF00) >> 8);
    }

}
