/*
 * Packs command, action and sub-action into one int; for example, 153, 1 and 2 give 10027266.
 */
package novj.platform.vxkit.common;

public class CommandUtil {
    /** 将命令(高16位)、动作(8-15位)、子动作(低8位)拼成一个int */
    public static int jointArgument(short cmd, byte action, byte subAction) {
        return (subAction & 0xff) | ((action & 0xff) << 8) | ((cmd & 0xffff) << 16);
    }
}
