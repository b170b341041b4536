/*
 * Public-field holder for screen size, start offsets, box counts, a lineOrder string, the screen
 * source and the port number.
 */
package nova.platform.terminal.bean;

public class ScreenAttributes {
    public int screenWidth;
    public int screenHeight;
    public int startY;
    public int startX;
    public int xBoxCount;
    public int yBoxCount;
    public int maxBoxCount;
    public String lineOrder;
    public int screenSource;
    public int portNumber;
}
