/*
 * Supplies the device identity that the UDP listener reports, taking the serial number and alias
 * from SystemInfo and falling back to the parent's values.
 */
package nova.priv.terminal.syssetting.net;

import android.content.Context;
import android.text.TextUtils;

import nova.platform.terminal.net.UdpListener;
import nova.platform.terminal.provider.SystemInfo;

public class SysUdpListener extends UdpListener {

    private Context mContext;
    
    public SysUdpListener(int udpPort, Context context) {
        super(udpPort, context);
        mContext = context;
    }
 
    /**
     * Prefers the serial from SystemInfo; otherwise falls back to UdpListener's getSn() and
     * returns null when nothing is found.
     */
    @Override
    protected String getSn() {
        // 设备的SN号从SystemInfo里面取
        SystemInfo si = SystemInfo.getInstance();
        String sn = null;
        if (si != null) {
            sn = si.getSn();
            if (!TextUtils.isEmpty(sn)) {
                return sn;
            }
        }

        // Reached when SystemInfo is missing or its serial is empty.
        sn = super.getSn();
        if (!TextUtils.isEmpty(sn)) {
            return sn;
        }
        return null;
    }
    
    @Override
    protected String getAliasName() {
     // 设备的别名从SystemInfo里面取
        SystemInfo si = SystemInfo.getInstance();
        String aliasnm = null;
        if (si != null) {
        	aliasnm = si.getAliasName();
            if (!TextUtils.isEmpty(aliasnm)) {
                return aliasnm;
            }
        }
        
        // Falls back to this class's getSn, so the alias becomes the SystemInfo serial, then the
        // parent's serial, and the literal easy-null only when both are empty.
        aliasnm = getSn();
        if (TextUtils.isEmpty(aliasnm)) {
        	aliasnm = "easy-null";
        }
        return aliasnm;
    } 
}
