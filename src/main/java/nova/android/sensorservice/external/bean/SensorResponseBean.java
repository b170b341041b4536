/*
 * Pairs a raw integer reading with a numeric unit string, and valueOfUsingUnitCal scales the
 * reading by the unit.
 */
package nova.android.sensorservice.external.bean;

/**
 * 传感器提供的一个功能与数据的值
 * originValue 原值
 * dataUnit 单位
 */
public class SensorResponseBean {

	private int originValue;
	private String dataUnit = "1";

	public SensorResponseBean() {
	}

	public SensorResponseBean(int originValue, String dataUnit) {
		this.originValue = originValue;
		this.dataUnit = dataUnit;
	}

	public int getOriginValue() {
		return originValue;
	}

	public void setOriginValue(int originValue) {
		this.originValue = originValue;
	}
	
	public String getDataUnit() {
		return dataUnit;
	}

	public void setDataUnit(String dataUnit) {
		this.dataUnit = dataUnit;
	}

	public float valueOfUsingUnitCal() {
		double dataUnit = 1;
		// A reading of -1000 skips parsing and returns -1000.0. Otherwise Double.valueOf runs: 235
		// with "0.1" gives 23.5, and unit text that is not numeric throws NumberFormatException.
		if (originValue != -1000) {
			dataUnit = Double.valueOf(this.dataUnit);
		}
		return (float) (originValue * dataUnit);
	}
}
