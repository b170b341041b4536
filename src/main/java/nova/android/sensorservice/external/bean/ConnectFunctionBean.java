/*
 * Mutable record of one sensor function on a connection: ids for function, vendor and sensor, a
 * baud rate, a connected flag, and a preview reading with its unit code and vendor alias. All of
 * these are set and read through plain accessors with no checks.
 */
package nova.android.sensorservice.external.bean;

public class ConnectFunctionBean {
	
	private int functionId;
	
	private int vendor;
	
	private int sensorId;
	
	private int baudRate;
	
	private boolean connected;

	/**
	 * Starts as the text "-1000", the same number that SensorResponseBean.valueOfUsingUnitCal
	 * returns unscaled, and keeps it until a preview is set.
	 */
	private String previewValue = String.valueOf(-1000);

	private int previewUnit = 0;
	
	private String vendorAliasName;
	
	public int getPreviewUnit() {
		return previewUnit;
	}

	public void setPreviewUnit(int previewUnit) {
		this.previewUnit = previewUnit;
	}

	public int getFunctionId() {
		return functionId;
	}

	public void setFunctionId(int functionId) {
		this.functionId = functionId;
	}

	public int getVendor() {
		return vendor;
	}

	public void setVendor(int vendor) {
		this.vendor = vendor;
	}

	public int getSensorId() {
		return sensorId;
	}

	public void setSensorId(int sensorId) {
		this.sensorId = sensorId;
	}

	public int getBaudRate() {
		return baudRate;
	}

	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public String getPreviewValue() {
		return previewValue;
	}

	public void setPreviewValue(String previewValue) {
		this.previewValue = previewValue;
	}

	public String getVendorAliasName() {
		return vendorAliasName;
	}

	public void setVendorAliasName(String vendorAliasName) {
		this.vendorAliasName = vendorAliasName;
	}
}
