/*
 * Immutable pair of a name and an sn string.
 */
package nova.publ.trace.bean;

public class Header {
    public final String name;
    public final String sn;

    public Header(String name, String sn) {
        this.name = name;
        this.sn = sn;
    }
}
