package nova.priv.terminal.syssetting.net.ethernet;

import android.content.Context;
import android.net.IpConfiguration;
import android.net.LinkAddress;
import android.net.NetworkUtils;
import android.net.StaticIpConfiguration;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import novj.publ.logger.ErrorLogger;

public class EthernetManager {
	/**
	 * Set by getInstance on its first call; the constructor is public, so other instances can
	 * exist and still share the static cache.
	 */
	private static EthernetManager mEthernetManager;
	private android.net.EthernetManager ethernetService;
	private static String mEthIpAddress = "0.0.0.0";
	private static String mEthNetmask = "0.0.0.0";
	private static String mEthGateway = "0.0.0.0";
	private static String mEthdns1 = "0.0.0.0";
	private static String mEthdns2 = "0.0.0.0";
	/**
	 * Gate for getEthInfoFromDhcp: 0 skips the DHCP reads and any other value enables them.
	 */
	private static int state = 0;

	private Context mContext;

	public EthernetManager(Context mContext) {
		super();
		this.mContext = mContext;
		ethernetService = (android.net.EthernetManager) mContext
				.getSystemService("ethernet");
	}

	public static EthernetManager getInstance(Context mContext) {
		// Only the first call's context is used; later calls return the same instance and ignore
		// their argument.
		if (mEthernetManager == null) {
			mEthernetManager = new EthernetManager(mContext);
		}
		return mEthernetManager;
	}

	public void setEthernetEnable(boolean enable) {
		ethernetService.setEthernetEnabled(enable);
	}

	public boolean setStaticIpConfiguration(String ipaddress, String netmask,
			String gateway, String[] dnsList) {
		// dnsList must be non-null, because its length is read while logging.
		Log.i("EthernetManager", "setStaticIpConfiguration ip=" + ipaddress
				+ ",mask=" + netmask + ",gateway=" + gateway
				+ ",dnsList.length = " + dnsList.length);
		StaticIpConfiguration mStaticIpConfiguration = new StaticIpConfiguration();
		Inet4Address inetAddr = getIPv4Address(ipaddress);
		int prefixLength = maskStr2InetMask(netmask);
		Log.i("EthernetManager", "prefixLength=" + prefixLength + ",mask="
				+ netmask);
		InetAddress gatewayAddr = getIPv4Address(gateway);
		// Rejects an unparsable or non-IPv4 ip or gateway, and any mask that yields prefix 0,
		// which covers both a malformed mask and the literal 0.
		if (inetAddr == null || inetAddr.getAddress() == null || inetAddr.getAddress().length == 0
				|| prefixLength == 0 || gatewayAddr == null) {
			Log.i("EthernetManager", "ip mask or gateway is wrong");
			return false;
		}
		mStaticIpConfiguration.ipAddress = new LinkAddress(inetAddr,
				prefixLength);
		mStaticIpConfiguration.gateway = gatewayAddr;
		for (int i = 0; i < dnsList.length; i++) {
			// Empty or unparsable DNS entries are logged and skipped rather than failing the call.
			if (!TextUtils.isEmpty(dnsList[i])) {
				Log.i("EthernetManager", "dnsList[" + i + "] = " + dnsList[i]);
				InetAddress dnsAddr = getIPv4Address(dnsList[i]);
				if (dnsAddr != null) {
					mStaticIpConfiguration.dnsServers.add(dnsAddr);
				} else {
					Log.e("EthernetManager", "when dns = " + dnsList[i]
							+ ",dnsAddr is null!!!");
				}
			} else {
				Log.e("EthernetManager", "when i = " + i
						+ ",dns is null!!!");
			}
		}
		// At least one usable DNS server is required; with none, nothing is applied and false is
		// returned.
		if (mStaticIpConfiguration.dnsServers.isEmpty()) {
			Log.e("EthernetManager",
					"mStaticIpConfiguration.dnsServers is empty !!!");
			return false;
		}
		IpConfiguration mIpConfiguration = new IpConfiguration(
				IpConfiguration.IpAssignment.STATIC, IpConfiguration.ProxySettings.NONE,
				mStaticIpConfiguration, null);
		ethernetService.setConfiguration(mIpConfiguration);
		return true;
	}

	public boolean setDHCPConfiguration() {
		Log.i("EthernetManager", "setDHCPConfiguration()");
		IpConfiguration mIpConfiguration = new IpConfiguration(
				IpConfiguration.IpAssignment.DHCP, IpConfiguration.ProxySettings.NONE, null, null);
		ethernetService.setConfiguration(mIpConfiguration);
		// Always returns true.
		return true;
	}
	/**
	 * InternetMask to String
	 */
	public String interMask2String(int inetMask) {
		// Builds the dotted mask from a prefix length: whole bytes become 255 and the remainder's
		// top bits are summed. For example, 20 gives partInt 2, partFloat 4 and 128+64+32+16 =
		// 240, so the result is 255.255.240.0. A byte count above 4 leaves mask null.
		String mask = null;
		int partInt = inetMask / 8; 
		int partFloat = inetMask % 8;
		int maskPartOne = 0;
		for (int i = 8; i > 8 - partFloat; i--) {       
			maskPartOne = (int) (maskPartOne + Math.pow(2,
					i - 1));       
		}

		if (partInt == 0) {
			mask = maskPartOne + ".0.0.0";
		} else if (partInt == 1) {
			mask = "255." + maskPartOne + ".0.0";
		} else if (partInt == 2) {
			mask = "255.255." + maskPartOne + ".0";
		} else if (partInt == 3) {
			mask = "255.255.255." + maskPartOne;
		} else if (partInt == 4) {
			mask = "255.255.255.255";
		}

		return mask;
	}
	/**
	 * 统计子网掩码各段中为1的位数, 格式不合法时返回0
	 */
	private int maskStr2InetMask(String subMask) {  
		// Accepts either a dotted mask with octets from 0 to 255 or a bare prefix from 0 to 32;
		// anything else logs an error and yields 0.
		int maskInetInt = 0;  
		String regex =  
				"(^((\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])\\.){3}(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])$)|^(\\d|[1-2]\\d|3[0-2])$";  
		Pattern pattern = Pattern.compile(regex);  
		Matcher matcher = pattern.matcher(subMask);  
		if (!matcher.matches()) {  
			Log.e("EthernetManager", "subMask is error");
		} else if (subMask.indexOf('.') < 0) {
			maskInetInt = Integer.parseInt(subMask);
		} else {  
			String[] ipSegment = subMask.split("\\.");  
			for (int n = 0; n < ipSegment.length; n++) {  
				StringBuffer sbBinaryString = new StringBuffer(Integer.toBinaryString(Integer.parseInt((ipSegment[n]))));  
				sbBinaryString = sbBinaryString.reverse();  
				String strBinaryString = sbBinaryString.toString();  
				int bitCount = 0;  
				for (int i = 0; i < strBinaryString.length(); i++) {  
					// Jumps to the next 1 at or after i, and the loop's i++ then steps past it, so
					// each 1 is counted once.
					i = strBinaryString.indexOf("1", i);  
					if (i == -1) {  
						break;  
					}  
					bitCount++;  
				}  
				maskInetInt += bitCount;  
			}  
		}  
		return maskInetInt;  
	}  
	

	private Inet4Address getIPv4Address(String text) {
		try {
			// Non-numeric text throws IllegalArgumentException and an IPv6 literal fails the cast,
			// so both yield null.
			return (Inet4Address) NetworkUtils.numericToInetAddress(text);
		} catch (IllegalArgumentException e) {
			ErrorLogger.e(e);
			return null;
		} catch(ClassCastException e) {
			ErrorLogger.e(e);
			return null;
		}
	}

	public void getEthInfoFromDhcp() {
		String ifName = "eth0";
		// With state 0 the cached values are left untouched.
		if (state != 0) {
			// Each of ipaddress, mask, gateway, dns1 and dns2 is read from its dhcp.eth0 property,
			// and a missing or empty property stores 0.0.0.0.
			String tempIpInfo = SystemProperties.get(
                    "dhcp." + ifName + ".ipaddress");
			Log.i("EthernetManager", "ip, tempIpInfo=" + tempIpInfo);
			if ((tempIpInfo == null) || (tempIpInfo.equals(""))) {
				mEthIpAddress = "0.0.0.0";
			} else {
				mEthIpAddress = tempIpInfo;
			}
			tempIpInfo = SystemProperties.get(
                    "dhcp." + ifName + ".mask");

			Log.i("EthernetManager", "mask, tempIpInfo=" + tempIpInfo);
			if ((tempIpInfo == null) || (tempIpInfo.equals(""))) {
				mEthNetmask = "0.0.0.0";
			} else {
				mEthNetmask = tempIpInfo;
			}
			tempIpInfo = SystemProperties.get(
                    "dhcp." + ifName + ".gateway");
			Log.i("EthernetManager", "gateway, tempIpInfo=" + tempIpInfo);
			if ((tempIpInfo == null) || (tempIpInfo.equals(""))) {
				mEthGateway = "0.0.0.0";
			} else {
				mEthGateway = tempIpInfo;
			}
			tempIpInfo = SystemProperties.get(
                    "dhcp." + ifName + ".dns1");
			Log.i("EthernetManager", "dns1, tempIpInfo=" + tempIpInfo);
			if ((tempIpInfo == null) || (tempIpInfo.equals(""))) {
				mEthdns1 = "0.0.0.0";
			} else {
				mEthdns1 = tempIpInfo;
			}
			tempIpInfo = SystemProperties.get(
                    "dhcp." + ifName + ".dns2");
			Log.i("EthernetManager", "dns2, tempIpInfo=" + tempIpInfo);
			if ((tempIpInfo == null) || (tempIpInfo.equals(""))) {
				mEthdns2 = "0.0.0.0";
			} else {
				mEthdns2 = tempIpInfo;
			}
		}
	}
	
	public void getEthInfoFromStaticIp() {
		StaticIpConfiguration mStaticIpConfiguration = ethernetService
				.getConfiguration().getStaticIpConfiguration();
		// Without a static configuration the cache is left as it was.
		if (mStaticIpConfiguration == null)
			return;
		LinkAddress mIpAddress = mStaticIpConfiguration.ipAddress;
		InetAddress mGateway = mStaticIpConfiguration.gateway;
		ArrayList<InetAddress> mDNS = mStaticIpConfiguration.dnsServers;
		// Address and mask change only when an address is configured; the prefix length is turned
		// back into dotted form, so 24 becomes 255.255.255.0.
		if (mIpAddress != null) {
			mEthIpAddress = mIpAddress.getAddress().getHostAddress();
			mEthNetmask =  interMask2String(mIpAddress.getPrefixLength());
		}
		Log.i("EthernetManager", "mEthIpAddress=" + mEthIpAddress);
		Log.i("EthernetManager", "mEthNetmask=" + mEthNetmask);
		if (mGateway != null) {
			mEthGateway = mGateway.getHostAddress();
		}
		Log.i("EthernetManager", "mEthGateway=" + mEthGateway);
		// The first DNS entry is read directly, so this expects at least one configured server.
		mEthdns1 = mDNS.get(0).getHostAddress();
		Log.i("EthernetManager", "mEthdns1=" + mEthdns1);
		// With a single server, mEthdns2 keeps its previous value.
		if (mDNS.size() > 1) {
			mEthdns2 = mDNS.get(1).getHostAddress();
		}
		Log.i("EthernetManager", "mEthdns2=" + mEthdns2);
	}

	public void clearEthernetInfo() {
		mEthIpAddress = "0.0.0.0";
		mEthNetmask = "0.0.0.0";
		mEthGateway = "0.0.0.0";
		mEthdns1 = "0.0.0.0";
		mEthdns2 = "0.0.0.0";
	}

	public void setEthernetState(int state) {
		// Writes the shared static flag, so the change affects every instance.
		EthernetManager.state = state;
	}

	public String getIp() {
		Log.i("EthernetManager", "mEthIpAddress=" + mEthIpAddress);
		return mEthIpAddress;
	}

	public String getMask() {
		Log.i("EthernetManager", "mEthNetmask=" + mEthNetmask);
		return mEthNetmask;
	}

	public String getGateway() {
		Log.i("EthernetManager", "mEthGateway=" + mEthGateway);
		return mEthGateway;
	}

	public String getDns() {
		Log.i("EthernetManager", "mEthdns1=" + mEthdns1);
		return mEthdns1;
	}
	
	public String[] getDnsList() {
		String[] dnsList = new String[] { "0.0.0.0", "0.0.0.0" };
		if (mEthdns1 != null) {
			dnsList[0] = mEthdns1;
			Log.i("EthernetManager", "mEthdns1=" + mEthdns1);
		}
		if (mEthdns2 != null) {
			dnsList[1] = mEthdns2;
			Log.i("EthernetManager", "mEthdns2=" + mEthdns2);
		}
		return dnsList;
	}
	
	
}
