/*
 * Holds one int length from the constructor; the public field stays writable.
 */
package nova.android.playlistcontroller.bean;

public class CheckLengthBean {
    public int length;

    public CheckLengthBean(int length) {
        this.length = length;
    }
}
