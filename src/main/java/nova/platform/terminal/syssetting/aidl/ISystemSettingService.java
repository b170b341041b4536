/*
 * Declares system-setting operations as a Binder interface, and Stub turns incoming Binder
 * transactions into calls on those methods. onTransact maps each transaction code from 1 to 43 to
 * one method. It checks the interface token, reads the arguments from the data parcel in parameter
 * order, calls the method on this, and writes a no-exception marker followed by any result into
 * the reply. Booleans travel as ints, and nullable parcelable values carry a leading 1 or 0
 * presence flag. A service subclasses Stub and implements the methods, and the codes and argument
 * order form the wire contract with any client.
 */
package nova.platform.terminal.syssetting.aidl;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import nova.platform.terminal.hw.fpga.FpgaInfo;
import nova.publ.net.wifiap.WifiApAccount;

/**
 * Every method throws RemoteException, so callers must handle transport failures. What int results
 * mean is left to the implementing service; Stub only fixes each method's transaction code and
 * parameter encoding.
 */
public interface ISystemSettingService extends IInterface {

	/**
	 * 截图
	 * @param displayId 显示屏幕id
	 * @return
     */
	public Bitmap screenshot(int displayId,int userId) throws RemoteException;

	/**
	 * 重启设备
	 * @param reason
     */
	public boolean reboot(String reason) throws RemoteException;

	/**
	 * 设置系统时间
	 * @param time
     */
	public int setTime(long time) throws RemoteException;

	/**
	 * 设置时区
	 * @param zone "Asia/Shanghai"
     */
	public int setZone(String zone) throws RemoteException;

	/**
	 * 开关Wifi热点
	 * @param enable
     */
	public int setWifiApEnable(boolean enable) throws RemoteException;

	/**
	 * wifi热点是否打开
	 * @return
     */
	public boolean isWifiApEnable() throws RemoteException;

	/**
	 * 设置wifi热点账号
	 * @param ssid
	 * @param password
	 */
	public int setWifiApAccount(String ssid, String password) throws RemoteException;;

	/**
	 * 获取Wifi热点账号
	 * @return
     */
	public WifiApAccount getWifiApAccount() throws RemoteException;;

	/**
	 * 获取FPGA固件信息
	 * @return
     */
	public FpgaInfo getFpgaInfo() throws RemoteException;

	/**
	 * 检查当前固件是否可以更新
	 * @return
	 */
	public int checkSystemPackage(String packagePath) throws RemoteException;


	/**
	 * 更新系统
	 * @param packagePath
	 * @return
	 */
	public int installSystemPackage(String packagePath) throws RemoteException;

	/**
	 * 更新FPGA
	 * @param packagePath
     * @return
     */
	public int updateFpga(String packagePath) throws RemoteException;

	/**
	 * 安装app
	 * @param uri
	 * @param flags
	 * @param packageName
	 * @param isCopyData
	 * @param isStartAfterBoot
	 * @return
	 * @throws RemoteException
     */
	public int installPackage(Uri uri, int flags, String packageName, boolean isCopyData, boolean isStartAfterBoot)
			throws RemoteException;

	/**
	 * 卸载app
	 * @param packgeName
	 * @return
     */
	public int uninstallPackage(String packgeName, int isKeepData) throws RemoteException;

	/**
	 * 获取hdmi输出模式
	 * @return
     */
	public int getHdmiOutputEnable() throws RemoteException;

	/**
	 * hdmi输出开关
	 * @param enable
     * @return
     */
	public int setHdmiOutputEnable(boolean enable) throws RemoteException;

	/**
	 * swipeUserData 是否擦除数据
	 * @param recovery
	 * @param swipeUserData
     */
	public int rebootSwipeUserData(String recovery, boolean swipeUserData) throws RemoteException;

	/**
	 * 强制关闭app
	 * @param packageName
     */
	public void forceStopPackage(String packageName) throws RemoteException;

	/**
	 * 设置OTG usb模式
	 * @param mode host/device
     */
	public int setOTGUsbMode(int mode) throws RemoteException;

	/**
	 * 获取OTG usb模式
 	 * @return
     */
	public int getOTGUsbMode() throws RemoteException;

	/**
	 * Code 21; displayId and userId are read as two ints in that order, and the string result is
	 * written with writeString, which accepts null.
	 */
	public String getCurrentResolution(int displayId,int userId) throws RemoteException;

	/**
	 * Code 22; the result goes through writeStringArray, which also encodes a null array.
	 */
	public String[] getSupportedResolution(int displayId,int userId) throws RemoteException;

	public int setResolution(final int displayId,final int userId,final String modeStr) throws RemoteException;

	public boolean isDHCP() throws RemoteException;

	public String getIp() throws RemoteException;;

	public String getSubNetMask() throws RemoteException;

	public String getGateWay() throws RemoteException;;

	public String getDns() throws RemoteException;;

	/**
	 * Code 29; the DHCP choice here is an int, unlike the boolean isDHCP() getter, and all five
	 * values are read in parameter order.
	 */
	public void saveWiredNetworkConfig(int isDHCP,String ipAddress,
									   String subNetMask, String gateWay, String dns) throws RemoteException;;

	public void setEthernetEnable(boolean enable) throws RemoteException;;

	public boolean isMobileModuleExisted() throws RemoteException;

	public void setMobileData(boolean enable) throws RemoteException;;

	public boolean isMobileData() throws RemoteException;

	public void setDataRoaming(boolean enable) throws RemoteException;

	public boolean isDataRoaming() throws RemoteException;

	public void setEnable4G(boolean enable) throws RemoteException;

	public boolean isEnable4G() throws RemoteException;

	/**
	 * Code 38; the boolean result is sent back as 1 or 0.
	 */
	public boolean setNetworkType(int type) throws RemoteException;

	public String getProviderName() throws RemoteException;

	/**
	 * Code 40, the only method whose result is written as a long.
	 */
	public long refreshHeartBeat(String terMac) throws RemoteException;

	public int getVideoHdmiOutputEnable() throws RemoteException;

	/**
	 * 将系统文件拷贝到app cache目录下
	 * @param destPath app cache目录
	 * @param srcPath 系统文件
	 * @return
     */
	public boolean copyFile2Cache(String destPath, String srcPath) throws RemoteException;

	/**
	 * Code 43; it returns nothing, so its reply holds only the no-exception marker.
	 */
	public abstract void startSystemEmergencyHeartbeat(String terAccount, String terMac, String userMac) throws RemoteException;

	/**
	 * Service-side base: a subclass implements the interface methods, and this class decodes
	 * Binder calls into them.
	 */
	public static abstract class Stub extends Binder implements ISystemSettingService {

		public Stub() {
			// attachInterface registers this object under the descriptor. A queryLocalInterface
			// call with the same string then returns it directly to callers in the same process,
			// with no parceling.
			attachInterface(this, "nova.platform.terminal.syssetting.aidl.ISystemSettingService");
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Must equal the string attached in the constructor and the token clients write.
			// enforceInterface rejects any transaction whose token differs, before any argument is
			// read.
			final String DESCRIPTOR = "nova.platform.terminal.syssetting.aidl.ISystemSettingService";
			// Each handled case returns true once it has written the reply. Codes outside 1 to 43,
			// other than INTERFACE_TRANSACTION, fall through to Binder's default handling.
			switch(code) {
				case 1: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					Bitmap _result = this.screenshot(_arg0,_arg1);
					reply.writeNoException();
					// Presence flag: 1 followed by the bitmap's parcel data, or only 0 for null,
					// so the reading side knows whether to unparcel. The write flag 1 is
					// Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
					if(_result != null) {
						reply.writeInt(1);
						_result.writeToParcel(reply, 1);
					} else {
						reply.writeInt(0);
					}
					return true;

				}
				case 2: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					boolean _result = this.reboot(_arg0);
					reply.writeNoException();
					// Booleans are sent as 1 for true and 0 for false.
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case 3: {
					data.enforceInterface(DESCRIPTOR);
					// The time arrives as a long; its unit is left to the implementation.
					long _arg0 = data.readLong();
					int _result = this.setTime(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 4: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					int _result = this.setZone(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 5: {
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0;
					// Any nonzero int reads as true; for example, 2 enables the hotspot just like
					// 1.
					if(data.readInt() != 0) {
						_arg0 = true;
					} else {
						_arg0 = false;
					}
					int _result = this.setWifiApEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 6: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.isWifiApEnable();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case 7: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					String _arg1 = data.readString();
					int _result = this.setWifiApAccount(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 8: {
					data.enforceInterface(DESCRIPTOR);
					WifiApAccount _result = this.getWifiApAccount();
					reply.writeNoException();
					// Same presence-flag encoding as the screenshot bitmap, so a null account is
					// sent as a lone 0.
					if(_result != null) {
						reply.writeInt(1);
						_result.writeToParcel(reply, 1);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case 9: {
					data.enforceInterface(DESCRIPTOR);
					FpgaInfo _result = this.getFpgaInfo();
					reply.writeNoException();
					if(_result != null) {
						reply.writeInt(1);
						// FpgaInfo uses the same flag-then-parcel layout, written with the
						// return-value flag.
						_result.writeToParcel(reply, 1);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case 10: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					int _result = this.checkSystemPackage(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 11: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					int _result = this.installSystemPackage(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 12: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					int _result = this.updateFpga(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 13: {
					data.enforceInterface(DESCRIPTOR);
					Uri _arg0;
					// The Uri is preceded by a presence flag, and a 0 passes a null Uri to
					// installPackage.
					if(data.readInt() != 0) {
						_arg0 = (Uri)Uri.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}

					// After the Uri, the order is flags, package name, copy flag and
					// start-after-boot flag. A client that writes them in another order would get
					// mismatched values rather than an error.
					int _arg1 = data.readInt();
					String _arg2 = data.readString();
					boolean _arg3;
					if(data.readInt() != 0) {
						_arg3 = true;
					} else {
						_arg3 = false;
					}

					// Read as a raw int and turned into a boolean at the call, with the same
					// nonzero-is-true rule.
					int _arg4 = data.readInt();
					int _result = this.installPackage(_arg0, _arg1, _arg2, _arg3, _arg4 != 0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 14: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					int _arg1 = data.readInt();
					// isKeepData is passed through as an int, not converted to a boolean, so the
					// implementation decides which values mean keep.
					int _result = this.uninstallPackage(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 15: {
					data.enforceInterface(DESCRIPTOR);
					int _result = this.getHdmiOutputEnable();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 16: {
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0;
					if(data.readInt() != 0) {
						_arg0 = true;
					} else {
						_arg0 = false;
					}

					int _result = this.setHdmiOutputEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 17:{
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					// The recovery string is read before the wipe flag, matching the parameter
					// order of rebootSwipeUserData.
					boolean _arg1 = data.readInt() != 0;
					int _result = this.rebootSwipeUserData(_arg0,_arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 18: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					// forceStopPackage returns nothing, so the reply carries only the no-exception
					// marker and no result value.
					this.forceStopPackage(_arg0);
					reply.writeNoException();
					return true;
				}
				case 19: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _result = this.setOTGUsbMode(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 20:{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.getOTGUsbMode();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 21:{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 =data.readInt();
					int _arg1 = data.readInt();
					String _result = this.getCurrentResolution(_arg0,_arg1);
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case 22:{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					String[] _result = this.getSupportedResolution(_arg0,_arg1);
					reply.writeNoException();
					// writeStringArray also handles a null array, so an implementation may return
					// null here and the reader gets null back.
					reply.writeStringArray(_result);
					return true;
				}
				case 23:{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					String  _arg2 = data.readString();
					int _result = this.setResolution(_arg0,_arg1,_arg2);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 24:{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.isDHCP();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case 25:{
					data.enforceInterface(DESCRIPTOR);
					String _result = this.getIp();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case 26:{
					data.enforceInterface(DESCRIPTOR);
					String _result = this.getSubNetMask();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case 27:{
					data.enforceInterface(DESCRIPTOR);
					String _result = this.getGateWay();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case 28:{
					data.enforceInterface(DESCRIPTOR);
					String _result = this.getDns();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}

				case 29:{
					data.enforceInterface(DESCRIPTOR);
					// The DHCP choice arrives as an int and is handed over unconverted, followed
					// by the address, mask, gateway and DNS strings in that order.
					int _arg0 = data.readInt();
					String _arg1 = data.readString();
					String _arg2 = data.readString();
					String _arg3 = data.readString();
					String _arg4 = data.readString();

					this.saveWiredNetworkConfig(_arg0,_arg1,_arg2,_arg3,_arg4);
					reply.writeNoException();
					return true;
				}
				case 30:{
					data.enforceInterface(DESCRIPTOR);
					// Like the other setters from code 30 to 36, the flag is decoded inline, and
					// no result follows the marker.
					boolean _arg0 = data.readInt() != 0;
					this.setEthernetEnable(_arg0);
					reply.writeNoException();
					return true;
				}
				case 31:{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.isMobileModuleExisted();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}

				case 32:{
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = data.readInt() != 0;
					this.setMobileData(_arg0);
					reply.writeNoException();
					return true;
				}
				case 33:{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.isMobileData();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}

				case 34:{
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = data.readInt() != 0;
					this.setDataRoaming(_arg0);
					reply.writeNoException();
					return true;
				}

				case 35:{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.isDataRoaming();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case 36:{
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = data.readInt() != 0;
					this.setEnable4G(_arg0);
					reply.writeNoException();
					return true;
				}

				case 37:{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.isEnable4G();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case 38:{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.setNetworkType(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case 39:{
					data.enforceInterface(DESCRIPTOR);
					String _result = this.getProviderName();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case 40:{
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					long _result = this.refreshHeartBeat(_arg0);
					reply.writeNoException();
					// The heartbeat result is the only reply value written with writeLong, so a
					// reader must use readLong here.
					reply.writeLong(_result);
					return true;
				}
				case 41:{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.getVideoHdmiOutputEnable();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 42:{
					data.enforceInterface(DESCRIPTOR);
					// The destination cache path comes first and the source path second, matching
					// copyFile2Cache's parameter order.
					String cachePath = data.readString();
					String srcPath = data.readString();
					boolean _result = this.copyFile2Cache(cachePath, srcPath);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case 43:{
					data.enforceInterface(DESCRIPTOR);
					// All three strings are read in parameter order, and this call returns nothing
					// to the client.
					String terAccount = data.readString();
					String terMac = data.readString();
					String userMac = data.readString();
					this.startSystemEmergencyHeartbeat(terAccount, terMac, userMac);
					reply.writeNoException();
					return true;
				}

				// Answers Binder's standard interface query with the descriptor; no token check is
				// done for this code.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
			}
			// Leaves Binder's remaining built-in codes to the superclass, which returns false for
			// a code it does not recognise.
			return super.onTransact(code, data, reply, flags);
		}

	}

}
