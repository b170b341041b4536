/*
 * Collects network facts for an Android device and runs small network actions: UDP broadcast, ping
 * reachability checks, dotted-quad address validation and subnet comparison, and reading of
 * interface addresses, MAC addresses and the ARP table. Address lookups either walk
 * java.net.NetworkInterface or read sysfs and procfs files directly, while connection state and
 * type come from ConnectivityManager and TelephonyManager through a Context. Mobile subtypes are
 * folded into 2G/3G/4G classes by getNetworkClassByType and then turned into the public
 * NetworkType codes by getNetWorkType. CDMA and EVDO signal levels each grade two measurements and
 * keep the weaker one, and getLevel chooses between them. Every member is static and none holds
 * mutable state beyond the class logger; most failures are logged and turned into null, empty,
 * false or -1 instead of being thrown.
 */
package nova.android.toolscomponent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.toolscomponent.bean.NetArpBean;

/**
 * <pre>
 *     desc   : 网络相关的辅助类
 * </pre>
 */

@SuppressWarnings("all")
public class NetworkUtil {
    /**
     * 移动网络类型
     */
    private static final int NETWORK_TYPE_GPRS = 1;

    /**
     * Mobile subtype codes count up by one from GPRS at 1, so EDGE is 2, UMTS 3 and so on up to
     * HSPA at 10; getNetworkClassByType compares them with the value
     * TelephonyManager.getNetworkType returns.
     */
    private static final int NETWORK_TYPE_EDGE = NETWORK_TYPE_GPRS + 1;

    private static final int NETWORK_TYPE_UMTS = NETWORK_TYPE_EDGE + 1;

    private static final int NETWORK_TYPE_CDMA = NETWORK_TYPE_UMTS + 1;

    private static final int NETWORK_TYPE_EVDO_0 = NETWORK_TYPE_CDMA + 1;

    private static final int NETWORK_TYPE_EVDO_A = NETWORK_TYPE_EVDO_0 + 1;

    private static final int NETWORK_TYPE_1X_RTT = NETWORK_TYPE_EVDO_A + 1;

    private static final int NETWORK_TYPE_HSDPA = NETWORK_TYPE_1X_RTT + 1;

    private static final int NETWORK_TYPE_HSUPA = NETWORK_TYPE_HSDPA + 1;

    private static final int NETWORK_TYPE_HSPA = NETWORK_TYPE_HSUPA + 1;

    /**
     * HSDPA is 8, so IDEN is 11 and follows HSPA at 10 directly; EVDO_B, LTE, EHRPD and HSPAP then
     * count on to 12, 13, 14 and 15.
     */
    private static final int NETWORK_TYPE_IDEN = NETWORK_TYPE_HSDPA + 3;

    private static final int NETWORK_TYPE_EVDO_B = NETWORK_TYPE_IDEN + 1;

    private static final int NETWORK_TYPE_LTE = NETWORK_TYPE_EVDO_B + 1;

    private static final int NETWORK_TYPE_EHRPD = NETWORK_TYPE_LTE + 1;

    private static final int NETWORK_TYPE_HSPAP = NETWORK_TYPE_EHRPD + 1;

    /**
     * Negative codes lie outside the 1-15 subtype range; getNetworkClassByType maps -1 to
     * NETWORK_CLASS_UNAVAILABLE and -101 to NETWORK_CLASS_WIFI, and getNetWorkType turns both into
     * NETWORK_TYPE_INVALID.
     */
    private static final int NETWORK_TYPE_UNAVAILABLE = -1;

    private static final int NETWORK_TYPE_MOBILE = -100;

    private static final int NETWORK_TYPE_WIFI = -101;

    /** IP地址分隔符 */
    private static final String DE_LIM = "\\.";
    /**
     * Named numerals serve as thresholds in the signal-level methods (SEVEN, FIVE, THREE and ONE
     * for EVDO SNR; TWO, TWENTY_FOUR, TWELVE, EIGHT and FIVE for GSM ASU), as shift widths in
     * intIp2StringIp, and FOUR serves as the octet count in address checks.
     */
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FOUR = 4;
    private static final int FIVE = 5;
    private static final int SEVEN = 7;
    private static final int EIGHT = 8;
    private static final int TWELVE = 12;
    private static final int TWENTY_FOUR = 24;
    private static final int SIXTY_FIVE = 65;
    private static final int SEVENTY = 70;
    private static final int SEVENTY_FIVE = 75;
    private static final int EIGHTY_FIVE = 85;
    private static final int NINETY = 90;
    private static final int NINETY_FIVE = 95;
    private static final int ONE_HUNDRED = 100;
    private static final int ONE_HUNDRED_AND_FIVE = 105;
    private static final int ONE_HUNDRED_AND_TEN = 110;
    private static final int ONE_HUNDRED_AND_THIRTY = 130;
    private static final int ONE_HUNDRED_AND_FIFTY = 150;
    /**
     * oldPing tries this host name last, after both numeric addresses below have failed.
     */
    private static final String PING_BAIDU = "www.baidu.com";

    /**
     * oldPing tries these numeric addresses first, so those two checks need no DNS lookup.
     */
    private static final String PING_URL1 = "8.8.8.8";
    private static final String PING_URL2 = "114.114.114.114";
    /**
     * Unknown.
     */
    public static final int NETWORK_TYPE_UNKNOWN = 0;

    /**
     * This has the same value as NETWORK_TYPE_WIFI, so a -101 subtype maps to a class of equal
     * value; getNetWorkType has no case for it.
     */
    private static final int NETWORK_CLASS_WIFI = -101;

    /**
     * Unknown.
     */
    private static final int NETWORK_CLASS_UNKNOWN = 0;

    /**
     * Class 2G.
     */
    private static final int NETWORK_CLASS_2_G = 1;

    /**
     * getNetworkClassByType returns these class codes, and the switch in getNetWorkType translates
     * them into NetworkType.NETWORK_TYPE_2G, 3G and 4G.
     */
    private static final int NETWORK_CLASS_3_G = 2;

    private static final int NETWORK_CLASS_4_G = 3;

    /**
     * This is the class for a -1 subtype. getNetWorkType has no case for it, so the result stays
     * NETWORK_TYPE_INVALID.
     */
    private static final int NETWORK_CLASS_UNAVAILABLE = -1;

    private static final String TAG = "NetworkUtil";

    /**
     * Every static method shares this logger, and most failures are recorded here rather than
     * rethrown.
     */
    private static IBaseLogger logger= LoggerManager.getRunningLogger(TAG);

    /**
     * getGsmLevel, getCdmaLevel and getEvdoLevel share these levels from 0 to 5. A higher value
     * means a stronger signal, so taking the smaller of two levels keeps the weaker reading. EVDO
     * never reaches HUGE.
     */
    private static final int SIGNAL_STRENGTH_NONE_OR_UNKNOWN = 0;

    private static final int SIGNAL_STRENGTH_POOR = 1;

    private static final int SIGNAL_STRENGTH_MODERATE = 2;

    private static final int SIGNAL_STRENGTH_GOOD = 3;

    private static final int SIGNAL_STRENGTH_GREAT = 4;

    private static final int SIGNAL_STRENGTH_HUGE = 5;

    /**
     * 网络类型
     *
     */
    public static class NetworkType {
        /**
         * 网络无效类型
         */
        public static final int NETWORK_TYPE_INVALID = 0;

        /**
         * 以太网
         */
        public static final int NETWORK_TYPE_ETHERNET = 1;

        /**
         * Wi-Fi
         */
        public static final int NETWORK_TYPE_WIFI = 2;

        /**
         * 2G
         */
        public static final int NETWORK_TYPE_2G = 3;

        /**
         * 3G
         */
        public static final int NETWORK_TYPE_3G = 4;

        /**
         * 4G
         */
        public static final int NETWORK_TYPE_4G = 5;

        /**
         * 未知移动网络
         */
        public static final int NETWORK_TYPE_UNKNOWN = 6;
    }

    /**
     * udp 广播
     * @param buffer  待发送数据
     * @param portNumber 端口号
     * @return 成功返回发送长度，失败返回-1
     */
    public static int udpBroadcast(byte[] buffer, int offset,int length, int portNumber) {
        // Sends to the limited broadcast address, so only hosts on the local link receive the
        // datagram.
        return udpBroadcast("255.255.255.255", buffer, offset,length,portNumber);
    }

    /**
     * udp 广播
     * @param hostAddress  IP地址
     * @param portNumber 端口号
     * @return 成功返回发送长度，失败返回-1
     */
    public static int udpBroadcast(String hostAddress, byte[] buffer, int offset,int length, int portNumber) {
        // try-with-resources closes the socket on both success and failure. The socket is bound to
        // an ephemeral local port.
        try (DatagramSocket socket =  new DatagramSocket()) {
            // The packet covers buffer[offset, offset+length). The constructor throws
            // IllegalArgumentException for a range that runs past the array, and only IOException
            // is caught below, so that exception reaches the caller.
            DatagramPacket packet = new DatagramPacket(buffer, offset,length);
            packet.setPort(portNumber);
            // A host name that cannot be resolved throws UnknownHostException, which is an
            // IOException, so it also ends in -1.
            packet.setAddress(InetAddress.getByName(hostAddress));
            socket.send(packet);
            socket.disconnect();
        }catch (IOException e){
            logger.error("IOException:{}",e);
            return -1;
        }

        // Reports the requested length rather than a count from the socket, because send either
        // transmits the whole datagram or throws.
        return length;
    }


    /**
     * Finds the interface that owns getLocalHostLanAddress()'s address and formats its hardware
     * address. If that address is null, no interface owns it, or the interface has no hardware
     * address, the resulting exception is thrown to the caller.
     */
    public static String getNewLocalMacAddress() throws Exception {
        byte[] mac = NetworkInterface.getByInetAddress(getLocalHostLanAddress()).getHardwareAddress();

        StringBuilder sb = new StringBuilder();
        for (int i = 0;i<mac.length;i++) {
            if (i!=0) {
                sb.append(":");
            }
            // Masking with 0xFF turns the signed byte into 0-255 before hex formatting: byte -1
            // gives "ff" and byte 10 gives "a". The next line pads "a" to "0a", since int 0 plus a
            // String concatenates. Each byte thus becomes two hex digits joined by colons and
            // upper-cased, e.g. "0A:FF".
            String str = Integer.toHexString(mac[i]&0xFF);
            sb.append(str.length()==1?0+str:str);
        }
        return sb.toString().toUpperCase();

    }

    /**
     * 获取本机ip
     *
     * @return 本机ip
     */
    public static InetAddress getLocalHostLanAddress() {
        try {
            // Holds the first non-loopback address seen that is not site-local. It is used only if
            // no interface yields a site-local address.
            InetAddress candidateAddress = null;
            // 遍历所有的网络接口
            for (Enumeration ifaces = NetworkInterface.getNetworkInterfaces(); ifaces.hasMoreElements(); ) {
                NetworkInterface iface = (NetworkInterface) ifaces.nextElement();
                // 在所有的接口下再遍历IP
                for (Enumeration inetAddrs = iface.getInetAddresses(); inetAddrs.hasMoreElements(); ) {
                    InetAddress inetAddr = (InetAddress) inetAddrs.nextElement();
                    // 排除loopback类型地址
                    if (!inetAddr.isLoopbackAddress()) {
                        // Site-local covers the private IPv4 ranges 10/8, 172.16/12 and 192.168/16
                        // and IPv6 fec0::/10. The first such address in enumeration order is
                        // returned at once.
                        if (inetAddr.isSiteLocalAddress()) {
                            // 如果是site-local地址，就是它了
                            return inetAddr;
                        } else if (candidateAddress == null) {
                            // site-local类型的地址未被发现，先记录候选地址
                            candidateAddress = inetAddr;
                        }
                    }
                }
            }
            // 如果没有发现 non-loopback地址.只能用最次选的方案
            return candidateAddress != null ? candidateAddress : InetAddress.getLocalHost();
        } catch (Exception e) {
            // Any failure, including one from getLocalHost, is logged and the method returns null,
            // which getNewLocalMacAddress passes straight into getByInetAddress.
            logger.error("Exception:{}",e);
        }
        return null;
    }

    /**
     * 返回本地IP地址，只返回IPV4地址，不返回回环地址127.0.0.1
     *
     * @return 本地IP地址List，没有时返回空List
     */
    public static List<String> getLocalIpAddressList() {
        // If the interfaces cannot be listed, the list stays empty; the result is never null.
        List<String> list = new ArrayList<>();
        try {
            List interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (Object intf : interfaces) {
                List addrs = Collections.list(((NetworkInterface) intf).getInetAddresses());
                for (Object addr : addrs) {
                    InetAddress inetAddress = (InetAddress) addr;
                    String sAddr = inetAddress.getHostAddress();
                    // IPv6 host strings contain no dots, so the four-part check in isIpV4Address
                    // drops them; for example "fe80::1%wlan0" splits into one part.
                    if (!inetAddress.isLoopbackAddress() && isIpV4Address(sAddr)) {
                        list.add(sAddr);
                    }
                }
            }
        } catch (SocketException ex) {
            logger.error("SocketException:{}",ex);
        }
        return list;
    }

    /**
     * 把int类型的ip转成string类型
     *
     * @param ip IP地址
     *
     * @return 返回string类型ip
     */
    private static String intIp2StringIp(int ip) {
        // Takes the lowest byte as the first octet, so 0x0100A8C0 gives 192.168.0.1. The shifts
        // are arithmetic, but the 0xFF masks keep each octet in 0-255 even when the top bit is
        // set.
        return (ip & 0xFF) + "." + ((ip >> EIGHT) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
            + (ip >> TWENTY_FOUR & 0xFF);
    }

    /**
     * 验证是否是IP地址
     * @param ipAddress 待校验的IP地址
     * @return 返回是否IP地址
     */
    public static boolean isIpAddress(String ipAddress)
    {
        // Returns false for any input StringUtil.isEmpty accepts, before any regex work.
        boolean resultFlag = false;

        if (StringUtil.isEmpty(ipAddress)){
            return resultFlag;
        }

        String ipStr = "((?:(?:22[0-3]|2[0-1]\\d|((1\\d{2})|([1-9]\\d)|[1-9]))\\.)"+
            "((?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){2}"+
            "(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";

        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(ipStr);

        Matcher m = pattern.matcher(ipAddress);

        resultFlag = m.matches();

        return resultFlag;
    }

    /**
     * 判断是否是IPV4地址
     * @param ipAddress 待校验的IP地址
     * @return 返回是否IPV4地址
     */
    public static boolean isIpV4Address(String ipAddress){
        // Rejects null, empty or blank input before splitting.
        if (ipAddress == null || "".equals(ipAddress.trim())){
            return false;
        }

        String regex = "\\.";
        String[] nums = ipAddress.split(regex);
        // Only an exact four-part split passes, so "1.2.3" and "1.2.3.4.5" fail here.
        if (nums.length != FOUR){
            return false;
        }

        for (String num : nums) {
            try {
                int octet = Integer.parseInt(num);
                if (octet < 0 || octet > 255){
                    return false;
                }
            } catch (NumberFormatException e) {
                logger.error("NumberFormatException:{}",e);
                return false;
            }
        }
        return true;
    }

    /**
     * 验证是否是掩码
     * @param subnet 掩码
     * @return 是否有效
     */
    public static boolean isSubnet(String subnet) {
        // Returns false for any input StringUtil.isEmpty accepts.
        if (StringUtil.isEmpty(subnet)){
            return false;
        }

        String ipStr = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}"+
                "(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";

        Pattern p = Pattern.compile(ipStr);

        Matcher m = p.matcher(subnet);

        return m.matches();
    }

    /**
     * 判断二个IP地址是否在同一个网段，如果三值有一值为空则返回false，IP和掩码格式不正确也返回false
     * @param ip1 ip1
     * @param mask mask
     * @param ip2 ip2
     * @return 是否同一个网段
     */
    public static boolean isSameSegmet(String ip1,String mask,String ip2) {
        // Returns false at once if any of the three arguments is null or empty.
        if (StringUtil.isEmpty(ip1)
                || StringUtil.isEmpty(mask)
                || StringUtil.isEmpty(ip2)){
            return false;
        }

        String[] ip1Arr = ip1.split(DE_LIM);
        // Fewer than four parts fails. Extra parts are not rejected here and still join the binary
        // strings below.
        if (ip1Arr.length < FOUR){
            return false;
        }

        String[] maskArr = mask.split(DE_LIM);
        if (maskArr.length < FOUR){
            return false;
        }

        String[] ip2Arr = ip2.split(DE_LIM);
        if (ip2Arr.length < FOUR){
            return false;
        }

        // Each address becomes one string of binary digits by joining
        // BitConverter.string2BinaryString of its octets. The three strings line up position by
        // position only when every octet converts to the same width.
        StringBuilder ip1BinaryBuilder = new StringBuilder();
        for (String str : ip1Arr) {
            ip1BinaryBuilder.append(BitConverter.string2BinaryString(str));
        }

        StringBuilder maskBinaryBuilder = new StringBuilder();
        for (String str : maskArr) {
            maskBinaryBuilder.append(BitConverter.string2BinaryString(str));
        }

        StringBuilder ip2BinaryBuilder = new StringBuilder();
        for (String str : ip2Arr) {
            ip2BinaryBuilder.append(BitConverter.string2BinaryString(str));
        }

        for (int i = 0; i < maskBinaryBuilder.length(); i++) {
            if (maskBinaryBuilder.charAt(i) == '1'){
                if (ip1BinaryBuilder.charAt(i) != ip2BinaryBuilder.charAt(i)){
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 获取VPN IP
     *
     * @return String
     */
    public static String getVpnIpAddress() {
        // Returns "" when neither ppp1 nor ppp0 exists or has an address, or when the interface
        // list cannot be read.
        String vpnPppIp = "";
        try {
            List interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            String tunIp = "";
            String ppp0Ip = "";
            for (Object intf : interfaces) {
                NetworkInterface localNetworkInterface = ((NetworkInterface) intf);
                if ("ppp1".equals(localNetworkInterface.getName())) {
                    List addrs = Collections.list(localNetworkInterface.getInetAddresses());
                    if (addrs.size() > 0) {
                        // Takes the first address the interface lists. substring(1) drops the
                        // first character of InetAddress.toString, which is the '/' placed before
                        // the literal when no host name is set.
                        tunIp = ((InetAddress) addrs.get(0)).toString().substring(1);
                    }
                } else if ("ppp0".equals(localNetworkInterface.getName())) {
                    List addrs = Collections.list(localNetworkInterface.getInetAddresses());
                    if (addrs.size() > 0) {
                        ppp0Ip = ((InetAddress) addrs.get(0)).toString().substring(1);
                    }
                }
            }
            // ppp1's address is preferred, and ppp0's is used only when ppp1 gave none.
            vpnPppIp = StringUtil.isEmpty(tunIp) ? ppp0Ip : tunIp;
        } catch (SocketException ex) {
            logger.error("SocketException:{}",ex);
        }
        return vpnPppIp;
    }

    /**
     * 利用ping检测网络状态，此接口阻塞，不能在主线程中调用
     *
     * @param urlList urlList
     *
     * @return 是否有地址ping通
     */
    private static boolean ping(List<String> urlList) {
        // An empty list returns false. Otherwise the first reachable entry stops the loop, so
        // later entries are never pinged.
        boolean isSuccess = false;

        for (String url : urlList){
            isSuccess = ping(url);
            if (isSuccess){
                logger.info("ping: {} success",url);
                break;
            }
        }

        return isSuccess;
    }

    /**
     * 利用ping检测网络状态，此接口阻塞，不能在主线程中调用
     *
     * @return 是否ping通
     */
    public static boolean oldPing() {
        // Tries the two numeric addresses and then the host name, stopping at the first success.
        // Each ping may run up to ten seconds, so an unreachable network blocks the caller for
        // about thirty.
        boolean isSuccess;

        isSuccess = ping(PING_URL1);
        if (isSuccess) {
            logger.info("Ping通：{}", PING_URL1);
            return true;
        }

        isSuccess = ping(PING_URL2);
        if (isSuccess) {
            logger.info("Ping通：{}", PING_URL2);
            return true;
        }

        isSuccess = ping(PING_BAIDU);
        if (isSuccess) {
            logger.info("Ping通:{}", PING_BAIDU);
        } else {
            return false;
        }

        return true;
    }

    /**
     * 利用ping检测网络状态，此接口阻塞，不能在主线程中调用
     *
     * @param url url
     *
     * @return 是否ping通
     */
    public static boolean ping(String url) {
        boolean isSuccess = false;
        Process pingProcess = null;

        InputStream inputStream = null;
        BufferedReader bufferedReader = null;

        try {
            // "-c 3" sends three echo requests and "-w 10" caps the whole run at ten seconds.
            // Runtime.exec splits this string on whitespace and starts ping directly, without a
            // shell.
            String command = "ping -c 3 -w 10 " + url;
            pingProcess = Runtime.getRuntime().exec(command);

            inputStream = pingProcess.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder stringBuilder = new StringBuilder();
            String content;
            // Reads the output to its end before waitFor, so the child does not stall on a full
            // output pipe. Success is judged by the exit status alone.
            while ((content = bufferedReader.readLine()) != null) {
                stringBuilder.append(content);
            }

            int status = pingProcess.waitFor();
            // Exit status 0 counts as success. Any other status, an exec failure or an
            // interruption leaves the result false.
            if (status == 0) {
                isSuccess = true;
            }
        } catch (IOException e) {
            logger.error("IOException:{}",e);
        } catch (InterruptedException e) {
            logger.error("InterruptedException:{}",e);
        } finally {
            // Closes the reader and its stream and destroys the process even after a failure, so
            // no child process is left running.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (pingProcess != null) {
                    pingProcess.destroy();
                }
            } catch (IOException e) {
                logger.error("ping: finally ", e);
            }
        }

        return isSuccess;
    }

    /**
     * get Eth0 mac address
     *
     * @return (string)
     */
    public static String getEthernetMacAddress() {
        // Returns null when the file cannot be read or is empty.
        String mac = null;
        FileReader readers = null;
        try {
            // The path has no leading slash, so it resolves against the process's working
            // directory. One read of up to 1024 chars takes the whole file, and the text is
            // returned untrimmed, including any line break at its end.
            readers = new FileReader("sys/class/net/eth0/address");
            char[] buffer = new char[1024];
            int read = readers.read(buffer);
            if (read > 0) {
                mac = new String(buffer, 0, read);
            }
        } catch (Exception e) {
            logger.error("Exception:{}",e);
        }finally {
            if (readers != null){
                try {
                    readers.close();
                }catch (IOException e){
                    logger.error("IOException:{}",e);
                }
            }
        }

        return mac;
    }

    /**
     * 获取移动网络IP
     *
     * @return String
     */
    public static String getMobileIpAddress() {
        // Only ppp0 and usb0 are examined. The last non-loopback IPv4 address found on them is
        // returned, and "" is returned when there is none or the listing fails.
        String mobileIp = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                if (!"ppp0".equals(nif.getName()) && !"usb0".equals(nif.getName())) {
                    continue;
                }
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        mobileIp = ip.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            logger.error("SocketException:{}",ex);
        }

        return mobileIp;
    }

    /**
     * get local mac address
     * success will return mac string ,else will return null
     *
     * @return (String)
     */
    public  static String getLocalMacAddress() {
        StringBuilder builder = null;
        FileInputStream fileInputStream = null;
        try {
            // Reads eth0 first and keeps its text raw, with colons and any line break, until the
            // formatting step below. A read error here leaves builder null, so wlan0 is tried
            // next.
            fileInputStream = new FileInputStream("sys/class/net/eth0/address");
            byte[] buffer = new byte[1024 * 8];
            int byteCount = fileInputStream.read(buffer);
            if (byteCount > 0) {
                builder = new StringBuilder(new String(buffer, 0, byteCount, "utf-8"));
            }
        } catch (Exception e) {
            logger.error("getloca mac addr:{}",e.getMessage());
        } finally {
            if (fileInputStream != null){
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    logger.error("IOException:{}",e);
                }
            }
        }

        FileInputStream fis = null;
        String strMacAddress;

        try {
            // eth0 没有读到地址时改读 wlan0
            if (null == builder || builder.length() == 0) {
                fis = new FileInputStream("sys/class/net/wlan0/address");
                byte[] buffer = new byte[1024 * 8];
                int byteCount = fis.read(buffer);
                if (byteCount > 0) {
                    builder = new StringBuilder(new String(buffer, 0, byteCount, "utf-8"));
                }
                // The stream is closed here and again in finally; a second close on a
                // FileInputStream has no effect.
                fis.close();
            }

            // Removes every colon and trims both ends, so "aa:bb:cc:dd:ee:ff" followed by a line
            // break becomes "aabbccddeeff". Letter case is left as read.
            if (null != builder && builder.length() != 0) {
                StringBuilder builder1 = new StringBuilder();
                for (String str : builder.toString().split(":")) {
                    builder1.append(str);
                }
                strMacAddress = builder1.toString().trim();
            } else {
                // Neither file gave any text, so the result is null.
                strMacAddress = null;
            }

            return strMacAddress;
        }catch (Exception e){
            logger.error("getloca mac addr1:{}",e.getMessage());
        }finally {
            if (fis != null){
                try {
                    fis.close();
                } catch (IOException e) {
                    logger.error("IOException:{}",e);
                }
            }
        }

        // Reached only when the wlan0 step or the formatting throws.
        return null;
    }

    /**
     * Get EVDO signal strength level
     * return 4 for snr >= 7 or dbm >= -65, and 1 for snr >= 1 or dbm >= -105.
     * Corresponding SignalStrength level: 0 ... 4.
     * @param signalStrength input received signal strength.
     * @return EVDO signal strength level.
     *                  0: SIGNAL_STRENGTH_NONE_OR_UNKNOWN
     *                  1: SIGNAL_STRENGTH_POOR
     *                  2: SIGNAL_STRENGTH_MODERATE
     *                  3: SIGNAL_STRENGTH_GOOD
     *                  4: SIGNAL_STRENGTH_GREAT
     *                  All other values are invalid
     **/
    public static int getEvdoLevel(SignalStrength signalStrength) {
        // Grades the dBm and SNR readings separately and returns the lower grade. For example, -70
        // dBm grades GOOD (3) and SNR 2 grades POOR (1), so the result is 1.
        int evdoDbm = signalStrength.getEvdoDbm();
        int evdoSnr = signalStrength.getEvdoSnr();
        int levelEvdoDbm;
        int levelEvdoSnr;
        if (evdoDbm >= -65) {
            levelEvdoDbm = SIGNAL_STRENGTH_GREAT;
        } else if (evdoDbm >= -75) {
            levelEvdoDbm = SIGNAL_STRENGTH_GOOD;
        } else if (evdoDbm >= -90) {
            levelEvdoDbm = SIGNAL_STRENGTH_MODERATE;
        } else if (evdoDbm >= -105) {
            levelEvdoDbm = SIGNAL_STRENGTH_POOR;
        } else {
            levelEvdoDbm = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
        }

        if (evdoSnr >= SEVEN) {
            levelEvdoSnr = SIGNAL_STRENGTH_GREAT;
        } else if (evdoSnr >= FIVE) {
            levelEvdoSnr = SIGNAL_STRENGTH_GOOD;
        } else if (evdoSnr >= THREE) {
            levelEvdoSnr = SIGNAL_STRENGTH_MODERATE;
        } else if (evdoSnr >= ONE) {
            levelEvdoSnr = SIGNAL_STRENGTH_POOR;
        } else {
            levelEvdoSnr = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
        }

        // Choose the lower level of Dbm and Snr
        return (levelEvdoDbm < levelEvdoSnr) ? levelEvdoDbm : levelEvdoSnr;
    }

    /**
     * Check if network is connected or not
     * @param context App-specific context.
     * @return true if the active network is connected, or false otherwise.
     */
    public static boolean isNetworkAvailable(Context context) {
        // Both isConnected and a CONNECTED state are required; a null manager or no active network
        // gives false.
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo activeInfo = manager.getActiveNetworkInfo();
            return (activeInfo != null && activeInfo.isConnected() && activeInfo.getState() == NetworkInfo.State.CONNECTED);
        }

        return false;
    }

    /**
     * Get CDMA signal strength level.
     * @param signalStrength input received signal strength.
     * @return CDMA signal strength level
     *                  0: SIGNAL_STRENGTH_NONE_OR_UNKNOWN
     *                  1: SIGNAL_STRENGTH_POOR
     *                  2: SIGNAL_STRENGTH_MODERATE
     *                  3: SIGNAL_STRENGTH_GOOD
     *                  4: SIGNAL_STRENGTH_GREAT
     *                  5: SIGNAL_STRENGTH_HUGE
     *                  All other values are invalid
     */
    public static int getCdmaLevel(SignalStrength signalStrength) {
        // Works like getEvdoLevel but with five grades. For example, -80 dBm grades GOOD (3) and
        // an Ec/Io of -95 (that is, -9.5 dB) also grades GOOD, so the result is 3. If either
        // reading grades NONE, the result is 0.
        int cdmaDbm = signalStrength.getCdmaDbm();
        int cdmaEcio = signalStrength.getCdmaEcio();
        int levelDbm;
        int levelEcio;

        if (cdmaDbm >= -65) {
            levelDbm = SIGNAL_STRENGTH_HUGE;
        } else if (cdmaDbm >= -75) {
            levelDbm = SIGNAL_STRENGTH_GREAT;
        } else if (cdmaDbm >= -85) {
            levelDbm = SIGNAL_STRENGTH_GOOD;
        } else if (cdmaDbm >= -95) {
            levelDbm = SIGNAL_STRENGTH_MODERATE;
        } else if (cdmaDbm >= -100) {
            levelDbm = SIGNAL_STRENGTH_POOR;
        } else {
            levelDbm = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
        }

        // Ec/Io are in dB*10
        if (cdmaEcio >= -70) {
            levelEcio = SIGNAL_STRENGTH_HUGE;
        } else if (cdmaEcio >= -90) {
            levelEcio = SIGNAL_STRENGTH_GREAT;
        } else if (cdmaEcio >= -110) {
            levelEcio = SIGNAL_STRENGTH_GOOD;
        } else if (cdmaEcio >= -130) {
            levelEcio = SIGNAL_STRENGTH_MODERATE;
        } else if (cdmaEcio >= -150) {
            levelEcio = SIGNAL_STRENGTH_POOR;
        } else {
            // SIGNAL_STRENGTH_NONE_OR_UNKNOWN
            levelEcio = 0;
        }

        // Choose the lower level of Dbm and Ecio
        return (levelDbm < levelEcio) ? levelDbm : levelEcio;
    }

    /**
     * Get mobile network signal strength level.
     * @param signalStrength input received signal strength.
     * @return Mobile network signal strength level.
     */
    public static int getLevel(SignalStrength signalStrength) {
        int rssi;
        // A GSM signal uses only the ASU grade; any other signal combines the CDMA and EVDO
        // grades.
        if (signalStrength.isGsm()) {
            rssi = NetworkUtil.getGsmLevel(signalStrength);
        } else {
            int cdmaLevel = NetworkUtil.getCdmaLevel(signalStrength);
            // Use the CDMA level if EVDO is NONE_OR_UNKNOWN, or if CDMA is known and lower
            int evdoLevel = NetworkUtil.getEvdoLevel(signalStrength);
            // EVDO is used unless its grade is unknown, or CDMA has a known grade that is lower.
            // CDMA 0 with EVDO 3 gives 3, since an unknown CDMA grade is never taken as lower;
            // CDMA 2 with EVDO 4 gives 2.
            if (evdoLevel == SIGNAL_STRENGTH_NONE_OR_UNKNOWN
                    || (cdmaLevel != SIGNAL_STRENGTH_NONE_OR_UNKNOWN && cdmaLevel < evdoLevel)) {
                rssi = cdmaLevel;
            } else {
                rssi = evdoLevel;
            }
        }

        return rssi;
    }

    /**
     * Get GSM signal strength (2G mobile network) Level.
     * @param signalStrength input received signal strength.
     * @return GSM signal strength level
     *                  0: SIGNAL_STRENGTH_NONE_OR_UNKNOWN
     *                  1: SIGNAL_STRENGTH_POOR
     *                  2: SIGNAL_STRENGTH_MODERATE
     *                  3: SIGNAL_STRENGTH_GOOD
     *                  4: SIGNAL_STRENGTH_GREAT
     *                  5: SIGNAL_STRENGTH_HUGE
     *                  All other values are invalid
     */
    public static int getGsmLevel(SignalStrength signalStrength) {
        // getGsmSignalStrength gives the signal in ASU, where 99 means unknown.
        final int asu = signalStrength.getGsmSignalStrength();

        // The 99 check must come before the asu >= TWENTY_FOUR test, or an unknown reading would
        // grade HUGE. ASU 3 or 4 falls through to POOR, and ASU 10 grades GOOD (3).
        if (TWO >= asu || asu == 99) {
            // ASU of 2 or less, or 99 (unknown), is treated as "NO SIGNAL"
            return SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
        } else if (asu >= TWENTY_FOUR) {
            return SIGNAL_STRENGTH_HUGE;
        } else if (asu >= TWELVE) {
            return SIGNAL_STRENGTH_GREAT;
        } else if (asu >= EIGHT) {
            return SIGNAL_STRENGTH_GOOD;
        } else if (asu >= FIVE) {
            return SIGNAL_STRENGTH_MODERATE;
        } else {
            return SIGNAL_STRENGTH_POOR;
        }
    }

    /**
     * 连接Wi-Fi或有线
     *
     * @param context 程序上下文
     * @return true 已连接
     */
    public static boolean isWifiOrEthernet(Context context) {
        // True only for a connected active network of type Wi-Fi or Ethernet. Mobile and other
        // types, a null manager or no active network give false.
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo activeInfo = manager.getActiveNetworkInfo();
            if (activeInfo != null && activeInfo.isConnected()) {
                int networkType = activeInfo.getType();
                return networkType == ConnectivityManager.TYPE_WIFI
                        || networkType == ConnectivityManager.TYPE_ETHERNET;
            }
        }
        return false;
    }

    /**
     * The type of the active network (ConnectivityManager.TYPE_*), or -1 when there is none.
     */
    public static int getActiveNetworkType(Context context) {
        // Unlike the other checks, this one never calls isConnected, so the active network's type
        // is returned whatever its connection state.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    /**
     * 获取网络类型
     *
     * @param context 程序上下文
     * @return 网络类型 {@link NetworkType}
     */
    public static int getNetWorkType(Context context) {
        // The result stays NETWORK_TYPE_INVALID for active types other than Wi-Fi, Ethernet and
        // mobile, and for mobile classes without a case below.
        int netType = NetworkType.NETWORK_TYPE_INVALID;

        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = manager.getActiveNetworkInfo();
        //网络未连接;
        if (activeInfo == null || !activeInfo.isConnected()) {
            return NetworkType.NETWORK_TYPE_INVALID;
        }

        int nSubType = activeInfo.getType();
        //wifi
        if (nSubType == ConnectivityManager.TYPE_WIFI) {
            netType = NetworkType.NETWORK_TYPE_WIFI;
            //ETHERNET
        } else if (nSubType == ConnectivityManager.TYPE_ETHERNET) {
            netType = NetworkType.NETWORK_TYPE_ETHERNET;
            //mobile
        } else if (nSubType == ConnectivityManager.TYPE_MOBILE) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Subtype 13 maps to NETWORK_CLASS_4_G (3) and so to NetworkType.NETWORK_TYPE_4G (5).
            // Subtype 0 maps to NETWORK_CLASS_UNKNOWN and so to NetworkType.NETWORK_TYPE_UNKNOWN
            // (6).
            int subtype = tm.getNetworkType();
            int networkClass = getNetworkClassByType(subtype);
            switch (networkClass) {
                case NETWORK_CLASS_2_G:
                    netType = NetworkType.NETWORK_TYPE_2G;
                    break;
                case NETWORK_CLASS_3_G:
                    netType = NetworkType.NETWORK_TYPE_3G;
                    break;
                case NETWORK_CLASS_4_G:
                    netType = NetworkType.NETWORK_TYPE_4G;
                    break;
                case NETWORK_CLASS_UNKNOWN:
                    netType = NetworkType.NETWORK_TYPE_UNKNOWN;
                    break;
                
                // NETWORK_CLASS_UNAVAILABLE and NETWORK_CLASS_WIFI land here and keep the INVALID
                // default.
                default:
                    break;
            }
        }

        return netType;
    }

    /**
     * 判断当前网络是否连接
     *
     * @param context 程序上下文
     * @return true为已连接
     */
    public static boolean isNetConnected(Context context) {
        // Returns false for a null context, for no active network, and for a network that is not
        // both connected and available.
        boolean isNetConnect = false;

        if (null == context) {
            return false;
        }

        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = conn.getActiveNetworkInfo();

        if (null != networkInfo) {
            if (networkInfo.isConnected() && networkInfo.isAvailable()) {
                isNetConnect = true;
            }
        }

        return isNetConnect;
    }

    /**
     * 将移动网络类型归为 2G/3G/4G 等网络类别
     */
    private static int getNetworkClassByType(int networkType) {
        // Any subtype code not listed below, such as 0 or 16, becomes NETWORK_CLASS_UNKNOWN rather
        // than an error.
        switch (networkType) {
            case NETWORK_TYPE_UNAVAILABLE:
                return NETWORK_CLASS_UNAVAILABLE;
            case NETWORK_TYPE_WIFI:
                return NETWORK_CLASS_WIFI;
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_1X_RTT:
            case NETWORK_TYPE_IDEN:
                return NETWORK_CLASS_2_G;
            case NETWORK_TYPE_UMTS:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP:
                return NETWORK_CLASS_3_G;
            case NETWORK_TYPE_LTE:
                return NETWORK_CLASS_4_G;
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }

    /**
     * The kernel's ARP table, one entry a line of /proc/net/arp after its header; null when it
     * cannot be read.
     */
    public static List<NetArpBean> getNetArpList() {
        // Returns null if the file cannot be opened or read, and an empty list if it holds only
        // the header.
        List<NetArpBean> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            // Discards the header row so it is not parsed as an entry.
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                // Columns are split on runs of spaces. Rows with at least six columns pass columns
                // 0, 2 and 5 to NetArpBean, in that order, and shorter rows are skipped.
                String[] fields = line.trim().split(" +");
                if (fields.length >= 6) {
                    list.add(new NetArpBean(fields[0], fields[2], fields[5]));
                }
            }
        } catch (IOException e) {
            logger.error("getNetArpList", e);
            // Entries read before the failure are discarded along with the list.
            return null;
        }
        return list;
    }
}
