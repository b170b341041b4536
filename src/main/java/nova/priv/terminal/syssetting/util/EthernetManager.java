/*
 * Configures and reports the eth0 interface through the platform EthernetManager taken from
 * SystemServiceManger. The setters either validate text input into a StaticIpConfiguration or
 * build a DHCP IpConfiguration, and then pass it to setConfiguration. The readers fill five static
 * strings (address, mask, gateway and two DNS servers) from dhcp.eth0 system properties or from
 * the stored static configuration. The getters only return those cached values, so getEthInfo must
 * run first to reflect the current setup. The DHCP read is skipped while the externally set state
 * is disconnected, and clearEthernetInfo resets every cached value to 0.0.0.0.
 */
package nova.priv.terminal.syssetting.util;

import android.content.Context;
import android.net.IpConfiguration;
import android.net.LinkAddress;
import android.net.NetworkUtils;
import android.net.StaticIpConfiguration;
import android.os.SystemProperties;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nova.android.commonlibrary.bean.BaseApplication;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

/**
 * Ethenet Manager
 *
 */
public class EthernetManager {
    private final IBaseLogger mLogger = LoggerManager
            .getRunningLogger(EthernetManager.class.getSimpleName());
    private Context mContext;
    private android.net.EthernetManager ethernetService;
    private static final String nullIpInfo = "0.0.0.0";
    /**
     * These are static, so every instance, including ones built with the public constructor,
     * shares one cache that persists until it is refreshed or cleared.
     */
    private static String mEthIpAddress = nullIpInfo;
    private static String mEthNetmask = nullIpInfo;
    private static String mEthGateway = nullIpInfo;
    private static String mEthdns1 = nullIpInfo;
    private static String mEthdns2 = nullIpInfo;
    public static final int ETHER_STATE_DISCONNECTED = 0;
    public static final int ETHER_STATE_CONNECTING = 1;
    public static final int ETHER_STATE_CONNECTED = 2;
    public static final int MAX_DNS_COUNT = 2;
    /**
     * Written only through setEthernetState and read only by getEthInfoFromDhcp.
     */
    private static int state = ETHER_STATE_DISCONNECTED;
    private static EthernetManager mEthernetManager = null;

    public static EthernetManager getInstance() {
        if (mEthernetManager == null) {
            // Uses the application context so the singleton does not hold a shorter-lived context.
            mEthernetManager = new EthernetManager(BaseApplication.getAppContext()
                    .getApplicationContext());
        }
        return mEthernetManager;
    }

    public EthernetManager(Context context) {
        mContext = context;
        ethernetService = SystemServiceManger.INSTANCE.getMEthernetManager();
    }

    public void setEthernetEnable(boolean enabled) {
        ethernetService.setEthernetEnabled(enabled);
    }

	/**
	 * Applies nothing and returns false when the address or gateway fails to parse, when the mask
	 * yields prefix 0, or when no DNS entry parses. Empty or invalid DNS entries are skipped one
	 * by one. dnsList must be non-null, because its length is read for the first log line.
	 */
	public boolean setStaticIpConfiguration(String ip, String netmask, String defaultRoute,
											String[] dnsList) {
		int prefixLength = 0;
		mLogger.info("setStaticIpConfiguration ip=" + ip + ",mask=" + netmask
				+ ",gateway=" + defaultRoute + ",dnsList.length = " + dnsList.length);
		StaticIpConfiguration mStaticIpConfiguration = new StaticIpConfiguration();
		Inet4Address inetAddr = getIPv4Address(ip);
		prefixLength = maskStr2InetMask(netmask);
		mLogger.info("prefixLength=" + prefixLength + ",mask=" + netmask);

		Inet4Address gatewayAddr = getIPv4Address(defaultRoute);
		byte[] addressByte = inetAddr == null ? null : inetAddr.getAddress();

		if (addressByte == null || addressByte.length == 0 || prefixLength == 0 || gatewayAddr == null) {
			mLogger.info("ip mask or gateway is wrong");
			return false;
		}

		mStaticIpConfiguration.ipAddress = new LinkAddress(inetAddr, prefixLength);
		mStaticIpConfiguration.gateway = gatewayAddr;
		for (int i = 0; i < dnsList.length; i++) {
			String dns = dnsList[i];
			if (TextUtils.isEmpty(dns)) {
				mLogger.error("when i = " + i + ",dns is null!!!");
				continue;
			}

			mLogger.info("dnsList[" + i + "] = " + dns);
			Inet4Address dnsAddr = getIPv4Address(dns);
			if (dnsAddr != null) {
				mStaticIpConfiguration.dnsServers.add(dnsAddr);
			} else {
				mLogger.error("when dns = " + dns + ",dnsAddr is null!!!");
			}
		}

		// At least one usable DNS server is required.
		if (mStaticIpConfiguration.dnsServers.isEmpty()) {
			mLogger.error("mStaticIpConfiguration.dnsServers is empty !!!");
			return false;
		}

		IpConfiguration mIpConfiguration = new IpConfiguration(
				IpConfiguration.IpAssignment.STATIC, IpConfiguration.ProxySettings.NONE,
				mStaticIpConfiguration, null);
		// Only eth0 is configured, with no proxy settings.
		ethernetService.setConfiguration("eth0", mIpConfiguration);
		return true;
	}


	public boolean setDHCPConfiguration() {
        mLogger.info("setDHCPConfiguration()");
        IpConfiguration mIpConfiguration = new IpConfiguration(
                IpConfiguration.IpAssignment.DHCP, IpConfiguration.ProxySettings.NONE,
                null, null);
        ethernetService.setConfiguration("eth0", mIpConfiguration);
		return true;
    }

	public String interMask2String(int prefixLength) {
		int netmask = 0;
		int count = 0;
		String mask = null;
		count = prefixLength / 8;
		int mod = prefixLength % 8;
		for (int i = 8; i > (8 - mod); i--) {
			netmask += Math.pow(2, (i - 1));
		}
		if (count == 0) {
			mask = netmask + ".0.0.0";
		} else if (count == 1) {
			mask = "255." + netmask + ".0.0";
		} else if (count == 2) {
			mask = "255.255." + netmask + ".0";
		} else if (count == 3) {
			mask = "255.255.255." + netmask;
		} else if (count == 4) {
			mask = "255.255.255.255";
		}
		return mask;
	}

	private int maskStr2InetMask(String maskStr) {
		StringBuffer sb;
		String str;
		int inetmask = 0;
		int count = 0;
		/**
		 * Check the subnet mask format is correct
		 */
		String pattern = "(^((\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])\\.){3}(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])$)|^(\\d|[1-2]\\d|3[0-2])$";
		Pattern r = Pattern.compile(pattern);
		Matcher m = r.matcher(maskStr);
		if (!m.matches()) {
			mLogger.error("subMask is error");
			return 0;
		}
		String[] ipSegment = maskStr.split("\\.");
		if (ipSegment.length == 1) {
			return Integer.parseInt(maskStr);
		}
		for (int n = 0; n < ipSegment.length; n++) {
			sb = new StringBuffer(
					Integer.toBinaryString(Integer.parseInt(ipSegment[n])));
			str = sb.reverse().toString();
			count = 0;
			for (int i = 0; i < str.length(); i++) {
				// indexOf jumps to the next 1 at or after i, and the loop's i++ then steps past
				// it, so each 1 is counted once.
				i = str.indexOf("1", i);
				if (i == -1) {
					break;
				}
				count++;
			}
			inetmask += count;
		}
		return inetmask;
	}

	private Inet4Address getIPv4Address(String text) {
		try {
			// Non-numeric text throws IllegalArgumentException and an IPv6 literal fails the cast;
			// both cases become null.
			return (Inet4Address) NetworkUtils.numericToInetAddress(text);
		} catch (IllegalArgumentException | ClassCastException e) {
			mLogger.error("getIPv4Address: ", e);
			return null;
		}
	}

	public IpConfiguration.IpAssignment getIpAssignmentInfo() {
		return ethernetService.getConfiguration("eth0").getIpAssignment();
	}

	/**
	 * Modes other than DHCP and STATIC leave the cached values untouched.
	 */
	public void getEthInfo() {
		IpConfiguration.IpAssignment ipMode = ethernetService.getConfiguration("eth0").getIpAssignment();
		if (ipMode == IpConfiguration.IpAssignment.DHCP) {
			getEthInfoFromDhcp();
		} else if (ipMode == IpConfiguration.IpAssignment.STATIC) {
			getEthInfoFromStaticIp();
		}
	}

	public void getEthInfoFromDhcp() {
		// While disconnected, the cached values keep whatever they last held.
		if (state == EthernetManager.ETHER_STATE_DISCONNECTED) {
			return;
		}

		String tempIpInfo = SystemProperties.get(
				"dhcp." + "eth0" + ".ipaddress");
		mLogger.info("ip, tempIpInfo=" + tempIpInfo);
		// An unset property reads as empty and falls back to 0.0.0.0.
		if (tempIpInfo == null || tempIpInfo.equals("")) {
			mEthIpAddress = nullIpInfo;
		} else {
			mEthIpAddress = tempIpInfo;
		}

		tempIpInfo = SystemProperties.get(
				"dhcp." + "eth0" + ".mask");
		mLogger.info("mask, tempIpInfo=" + tempIpInfo);
		if (tempIpInfo == null || tempIpInfo.equals("")) {
			mEthNetmask = nullIpInfo;
		} else {
			mEthNetmask = tempIpInfo;
		}

		tempIpInfo = SystemProperties.get(
				"dhcp." + "eth0" + ".gateway");
		mLogger.info("gateway, tempIpInfo=" + tempIpInfo);
		if (tempIpInfo == null || tempIpInfo.equals("")) {
			mEthGateway = nullIpInfo;
		} else {
			mEthGateway = tempIpInfo;
		}

		tempIpInfo = SystemProperties.get(
				"dhcp." + "eth0" + ".dns1");
		mLogger.info("dns1, tempIpInfo=" + tempIpInfo);
		if (tempIpInfo == null || tempIpInfo.equals("")) {
			mEthdns1 = nullIpInfo;
		} else {
			mEthdns1 = tempIpInfo;
		}

		tempIpInfo = SystemProperties.get(
				"dhcp." + "eth0" + ".dns2");
		mLogger.info("dns2, tempIpInfo=" + tempIpInfo);
		if (tempIpInfo == null || tempIpInfo.equals("")) {
			mEthdns2 = nullIpInfo;
		} else {
			mEthdns2 = tempIpInfo;
		}
	}

	/**
	 * Address and mask are updated together only when ipAddress is set, and the gateway only when
	 * it is set. Missing parts keep their previous cached values.
	 */
	public void getEthInfoFromStaticIp() {
		StaticIpConfiguration ipConf = ethernetService.getConfiguration("eth0")
				.getStaticIpConfiguration();
		if (ipConf == null) {
			return;
		}
		LinkAddress ipAddr = ipConf.ipAddress;
		InetAddress gateway = ipConf.gateway;
		ArrayList<InetAddress> dnsList = ipConf.dnsServers;
		if (ipAddr != null) {
			mEthIpAddress = ipAddr.getAddress().getHostAddress();
			mEthNetmask = interMask2String(ipAddr.getPrefixLength());
		}
		mLogger.info("mEthIpAddress=" + mEthIpAddress);
		mLogger.info("mEthNetmask=" + mEthNetmask);
		if (gateway != null) {
			mEthGateway = gateway.getHostAddress();
		}
		mLogger.info("mEthGateway=" + mEthGateway);
		mEthdns1 = dnsList.get(0).getHostAddress();
		mLogger.info("mEthdns1=" + mEthdns1);
		// With only one DNS server configured, mEthdns2 keeps its previous value.
		if (dnsList.size() > 1) {
			mEthdns2 = dnsList.get(1).getHostAddress();
		}
		mLogger.info("mEthdns2=" + mEthdns2);
	}

	public void clearEthernetInfo() {
		mEthIpAddress = nullIpInfo;
		mEthNetmask = nullIpInfo;
		mEthGateway = nullIpInfo;
		mEthdns1 = nullIpInfo;
		mEthdns2 = nullIpInfo;
	}

	public void setEthernetState(int etherState) {
		state = etherState;
	}

	public String getIp() {
		mLogger.info("mEthIpAddress=" + mEthIpAddress);
		return mEthIpAddress;
	}

	public String getMask() {
		mLogger.info("mEthNetmask=" + mEthNetmask);
		return mEthNetmask;
	}

	public String getGateway() {
		mLogger.info("mEthGateway=" + mEthGateway);
		return mEthGateway;
	}

	public String getDns() {
		mLogger.info("mEthdns1=" + mEthdns1);
		return mEthdns1;
	}

	public String[] getDnsList() {
		String[] dnsList = new String[MAX_DNS_COUNT];
		dnsList[0] = nullIpInfo;
		dnsList[1] = nullIpInfo;

		if (mEthdns1 != null) {
			dnsList[0] = mEthdns1;
			mLogger.info("mEthdns1=" + mEthdns1);
		}

		if (mEthdns2 != null) {
			dnsList[1] = mEthdns2;
			mLogger.info("mEthdns2=" + mEthdns2);
		}
		return dnsList;
	}
}
