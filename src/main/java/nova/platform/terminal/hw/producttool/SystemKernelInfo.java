/*
 * Parses a fixed 512-byte record from the system info device into serial number, model id, access
 * point SSID suffix, secret key, production date and a MAC string. Each field is a length (two
 * bytes for the serial, one byte for the rest) followed by its value at a fixed offset, and a zero
 * length yields null or 0. saveSystemInfo stores the serial and SSID suffix and assigns a default
 * alias when none exists. It then starts an asynchronous lookup whose callback writes the device
 * identifier.
 */
package nova.platform.terminal.hw.producttool;

import android.text.TextUtils;

import java.util.List;

import nova.platform.terminal.hw.com.VfsDev;
import nova.platform.terminal.provider.SystemInfo;
import nova.android.toolscomponent.NetworkUtil;

import novj.platform.vxkit.cloud.bean.OnResultListener;
import novj.platform.vxkit.cloud.care.ICare;
import novj.platform.vxkit.cloud.care.bean.MacResult;
import novj.platform.vxkit.cloud.care.bean.SnParam;
import nova.android.exceptioncomponent.bean.ErrorDetail;

public class SystemKernelInfo
{
    public final String sn;
    private int snLen;

    public final int modelId;
    private int modelIdLen;

    public final String apSSidSuffix;
    private int apSsidLen;

    public final String secretKey;
    private int secretKeyLen;

    public final String productDate;
    private int productDateLen;

    public final String MAC;
    private int MACLen;
    private String careMAC;


    public SystemKernelInfo() throws Exception
    {
        // Record layout: serial length at 0-1 with text from 2, model id length at 32 with value
        // from 33, SSID length at 37 with text from 38, key length at 54 with text from 55, date
        // length at 88 with text from 89, MAC length at 505 with raw bytes from 506.
        byte[] buffer = new byte[512];
        int readSize = 0;
        int totalSize = buffer.length;
        int needSize = buffer.length;
        int ret;
        VfsDev dev = new VfsDev();
        dev.open("/dev/systeminfo", 2);
        while (needSize > 0)
        {
            ret = dev.read(buffer, needSize);
            readSize += buffer.length;
            needSize = totalSize - readSize;

            // A -1 from read means the device ended early; the device is closed before throwing so
            // the handle is not left open.
            if (ret == -1)
            {
                dev.close();
                throw new Exception("file size less.");
            }
        }
        dev.close();

        // The serial length is two bytes, low byte first: bytes 0x0C,0x00 give a 12-character
        // serial.
        snLen = toInt(buffer, 0, 2);
        if (snLen == 0)
        {
            sn = null;
        }
        else
        {
            sn = new String(buffer, 2, snLen, "ASCII");
        }

        modelIdLen = toInt(buffer, 32, 1);
        if (modelIdLen == 0)
        {
            modelId = 0;
        }
        else
        {
            // The model id bytes are combined least significant first, so a length of 2 with bytes
            // 0x34,0x12 gives 0x1234, which is 4660.
            modelId = toInt(buffer, 33, modelIdLen);
        }

        apSsidLen = toInt(buffer, 37, 1);
        if (apSsidLen == 0)
        {
            apSSidSuffix = null;
        }
        else
        {
            apSSidSuffix = new String(buffer, 38, apSsidLen, "ASCII");
        }

        secretKeyLen = toInt(buffer, 54, 1);
        if (secretKeyLen == 0)
        {
            secretKey = null;
        }
        else
        {
            secretKey = new String(buffer, 55, secretKeyLen, "ASCII");
        }

        productDateLen = toInt(buffer, 88, 1);
        if (productDateLen == 0)
        {
            productDate = null;
        }
        else
        {
            productDate =  new String(buffer, 89, productDateLen, "ASCII");
        }


        MACLen = toInt(buffer, 505, 1);
        if (MACLen == 0)
        {
            MAC = null;
        }
        else
        {
            // Each byte becomes two lowercase hex digits plus a colon, and the trailing colon is
            // cut off, so length 2 with bytes 0x0A,0xFF gives "0a:ff".
            StringBuilder value = new StringBuilder();
            for (int i =0; i<MACLen; i++) {
                String sTemp = Integer.toHexString (buffer[i+506] & 0xFF);
                if(sTemp.length() == 1)
                {
                    sTemp = "0" + sTemp;
                }
                value.append(sTemp).append(":");
            }
            StringBuilder value1 = new StringBuilder(value.substring(0,value.lastIndexOf(":")));
            MAC = value1.toString();
        }

    }

    /**
     * Assembles len bytes little-endian, shifting byte i left by 8*i; masking with 0xff keeps
     * bytes above 0x7F positive. A byte equal to ASCII '0' (0x30) counts as zero, so a length byte
     * of '0' reads as an empty field.
     */
    private int toInt(byte[] buffer, int offset, int len)
    {
        int res = 0;
        for (int i = 0; i < len; ++i)
        {

            byte bLoop = buffer[offset + i];
            if( buffer[offset + i] == '0')
            {
                bLoop = 0;
            }
            res += (bLoop & 0xff) << (i * 8);
        }
        return res;
    }

    public void saveSystemInfo()
    {
        SystemInfo systemInfo = SystemInfo.getInstance();
        systemInfo.saveSn(sn);
        systemInfo.saveWifiApSsidSuffix(apSSidSuffix);

        // The alias defaults to "easy-" followed by the serial only when none is stored, so an
        // alias set earlier is kept.
        String aliasName = systemInfo.getAliasName();
        if (TextUtils.isEmpty(aliasName))
        {
            String name = "easy-" + sn;
            systemInfo.saveAliasName(name);
        }

        saveIdentifier();
    }

    /**
     * Asks the ICare service for the MAC bound to this serial. The answer arrives in a callback,
     * so saveSystemInfo returns before the identifier is saved. The identifier format is MAC + "+"
     * + serial + "-00".
     */
    private void saveIdentifier()
    {
        ICare.build().sysOuter().getMacBaseSn("", "", new SnParam(sn),
                                                  new OnResultListener<List<MacResult>, ErrorDetail>()
                                                  {
                                                      @Override
                                                      public void onSuccess(List<MacResult> result)
                                                      {
                                                          // The first MAC in the result is used; an empty list
                                                          // or a blank MAC falls back to the local network
                                                          // MAC.
                                                          if (result != null && result.size() > 0)
                                                          {
                                                              careMAC = result.get(0).Mac;
                                                          }
                                                          if (TextUtils.isEmpty(careMAC))
                                                          {
                                                              careMAC = NetworkUtil.getLocalMacAddress();
                                                          }
                                                          SystemInfo.getInstance().saveIdentifier(careMAC + "+" + sn + "-00");
                                                      }

                                                      @Override
                                                      public void onError(ErrorDetail type)
                                                      {
                                                          // On error the local MAC is used directly, giving
                                                          // the same identifier format as the success path.
                                                          SystemInfo.getInstance().saveIdentifier(NetworkUtil.getLocalMacAddress() + "+" + sn + "-00");
                                                      }
                                                  });
    }
}
