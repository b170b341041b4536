/*
 * Holds a sensor model's description: device id, manufacturer code, product model and type text,
 * and a command type. It also holds a one-shot support flag, the ids of supported functions, a
 * list of general protocols plus one multiply protocol, the serial baud rate and a vendor alias.
 * Lists and protocols are stored by reference and stay null until set.
 */
package nova.android.sensorservice.external.bean;

public class SensorBean {

	private int sensorDevID;
	private int sensorManufacturer;		//厂商
	private String productModel;
	private String sensorType;			//传感器类型
	private int commandType;
	/**
	 * Reached by two accessor pairs, isIsSupportOnce/setIsSupportOnce and
	 * isSupportOnce/setSupportOnce. Both pairs read and write this one field, so either pair sees
	 * the other's changes.
	 */
	private boolean isSupportOnce;
	private java.util.List<Integer> supportFunction; //传感器支持功能
	private java.util.List<ProtocolBean> generalProtocol; //普通协议
	/**
	 * A single ProtocolBean, unlike generalProtocol, which holds a list.
	 */
	private ProtocolBean multiplyProtocol;

	//串口数据属性
	private int baudRate;	
	
	private String vendorAliasName;
	
	public int getSensorDevID() {
		return sensorDevID;
	}

	public void setSensorDevID(int sensorDevID) {
		this.sensorDevID = sensorDevID;
	}

	public int getSensorManufacturer() {
		return sensorManufacturer;
	}

	public void setSensorManufacturer(int sensorManufacturer) {
		this.sensorManufacturer = sensorManufacturer;
	}

	public String getProductModel() {
		return productModel;
	}

	public void setProductModel(String productModel) {
		this.productModel = productModel;
	}

	public String getSensorType() {
		return sensorType;
	}

	public void setSensorType(String sensorType) {
		this.sensorType = sensorType;
	}

	public int getCommandType() {
		return commandType;
	}

	public void setCommandType(int commandType) {
		this.commandType = commandType;
	}

	/**
	 * Bean introspection reports this pair as the property isSupportOnce and the later pair as
	 * supportOnce, though both map to the same field.
	 */
	public boolean isIsSupportOnce() {
		return isSupportOnce;
	}

	public void setIsSupportOnce(boolean isSupportOnce) {
		this.isSupportOnce = isSupportOnce;
	}

	public java.util.List<Integer> getSupportFunction() {
		return supportFunction;
	}

	public void setSupportFunction(java.util.List<Integer> supportFunction) {
		this.supportFunction = supportFunction;
	}

	public java.util.List<ProtocolBean> getGeneralProtocol() {
		return generalProtocol;
	}

	public void setGeneralProtocol(java.util.List<ProtocolBean> generalProtocol) {
		this.generalProtocol = generalProtocol;
	}

	public ProtocolBean getMultiplyProtocol() {
		return multiplyProtocol;
	}

	public void setMultiplyProtocol(ProtocolBean multiplyProtocol) {
		this.multiplyProtocol = multiplyProtocol;
	}

	public int getBaudRate() {
		return baudRate;
	}

	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}

	public String getVendorAliasName() {
		return vendorAliasName;
	}

	public void setVendorAliasName(String vendorAliasName) {
		this.vendorAliasName = vendorAliasName;
	}

	public boolean isSupportOnce() {
		return isSupportOnce;
	}

	public void setSupportOnce(boolean supportOnce) {
		isSupportOnce = supportOnce;
	}
}
