/*
 * Checked exception that carries only a message string, with a fixed serial version.
 */
package novj.publ.net.exception;

public class NotFoundException extends Exception {

    private static final long serialVersionUID = 1L;


    public NotFoundException(String message) {
        super(message);
    }
}
