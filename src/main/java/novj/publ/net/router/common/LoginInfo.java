/*
 * Immutable holder for one integer id, set at construction.
 */
package novj.publ.net.router.common;

public class LoginInfo {

    public final int id;

    public LoginInfo(int id) {
        this.id = id;
    }
}
