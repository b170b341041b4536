/*
 * Bundles a Source with a list of ConnectFunctionBean entries and an upgrade flag. The list is
 * stored and handed back as the same reference, so a change made through either side is seen by
 * both.
 */
package nova.android.sensorservice.external.bean;

import nova.android.commonlibrary.bean.Source;

public class FunctionCollection {

	private Source source;

	private boolean isUpgradeSensorProgram;

	private java.util.List<ConnectFunctionBean> sensorInfos;

	public Source getSource() {
		return source;
	}

	public void setSource(Source source) {
		this.source = source;
	}

	public java.util.List<ConnectFunctionBean> getSensorInfos() {
		return sensorInfos;
	}

	public void setSensorInfos(java.util.List<ConnectFunctionBean> sensorInfos) {
		this.sensorInfos = sensorInfos;
	}

	public boolean isUpgradeSensorProgram() {
		return isUpgradeSensorProgram;
	}

	public void setUpgradeSensorProgram(boolean upgradeSensorProgram) {
		isUpgradeSensorProgram = upgradeSensorProgram;
	}
}
