/*
 * Builds an FTP password from a serial number: its last eight characters, or the whole serial
 * left-padded with zeros to eight, then a fixed suffix. For example "123" gives "00000123" plus
 * the suffix, and an empty serial gives "".
 */
package novj.platform.vxkit.common.easypluto;

import nova.android.toolscomponent.StringUtil;

public class FtpUtil {

    public static String getFTPPassword(String sn) {
        StringBuilder stringBuffer = new StringBuilder();
        if (!StringUtil.isEmpty(sn)) {
            if (sn.length() >= 8) {
                stringBuffer.append(sn.substring(sn.length() - 8));
            } else {
                for (int i = 0; i < 8 - sn.length(); i++) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(sn);
            }
            stringBuffer.append("@exampleCo");
        }
        return stringBuffer.toString();
    }
}
