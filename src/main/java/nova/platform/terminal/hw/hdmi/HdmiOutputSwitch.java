/*
 * Switches and queries HDMI video output through sysfs nodes. It writes "1" or "0" to the HDMI
 * enable node and reads that node's first character back, and it separately reads an hdmi2 switch
 * state. The setter reports open or write failures as RemoteException, while both getters catch
 * their errors and return -1. Each call opens and closes its own stream, so no state is kept
 * between calls.
 */
package nova.platform.terminal.hw.hdmi;

import android.os.RemoteException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HdmiOutputSwitch {
	/**
	 * Returns 0 after a successful write; failures are rethrown as RemoteException carrying the
	 * original message.
	 */
	public int setHdmiOutputEnable(boolean enable) throws RemoteException {
		int result = -1;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream("/sys/class/display/HDMI/enable");
			if (null != fos) {
				String input = "0";
				if (enable) {
					input = "1";
				}
				// 0 - 关闭视频输出
				// 1 - 开启视频输出
				fos.write(input.getBytes());
				fos.close();
				// Clearing fos after closing keeps the finally block from closing it a second
				// time.
				fos = null;
				result = 0;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RemoteException(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new RemoteException(e.getMessage());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	/**
	 * 
	 * @return 有效值 0 和 1，-1为异常
	 */
	public int getHdmiOutputEnable() {
		int result = -1;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream("/sys/class/display/HDMI/enable");
			if (null != fis) {
				// available() sizes the read; if it reports zero, the result stays -1.
				int length = fis.available();
				if (length > 0) {
					byte[] buffer = new byte[length];
					fis.read(buffer);
					fis.close();
					fis = null;
					String strVal = new String(buffer);
					if (strVal.length() > 0) {
						// Only the first character is checked, so a trailing newline is ignored;
						// for example, "1\n" yields 1.
						strVal = strVal.substring(0, 1);
						if ("0".equals(strVal)) {
							result = 0;
						} else if ("1".equals(strVal)) {
							result = 1;
						} else {
							result = -1;
						}
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	/**
	 * 
	 * @return 1=true 0=false -1=exception.
	 */
	public int getVideoHdmiEnable() {
		int result = -1;
		FileInputStream fis = null;
		try {
			// Parses the same way as getHdmiOutputEnable but reads the hdmi2 switch state node, so
			// any first character other than 0 or 1 gives -1.
			fis = new FileInputStream("/sys/class/switch/hdmi2/state");
			if (null != fis) {
				int length = fis.available();
				if (length > 0) {
					byte[] buffer = new byte[length];
					fis.read(buffer);
					fis.close();
					fis = null;
					String strVal = new String(buffer);
					if (strVal.length() > 0) {
						strVal = strVal.substring(0, 1);
						if ("0".equals(strVal)) {
							result = 0;
						} else if ("1".equals(strVal)) {
							result = 1;
						} else {
							result = -1;
						}
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}
}
