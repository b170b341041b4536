/*
 * Carries code 51, defaulting its message to "only can be one FPGA package".
 */
package nova.android.exceptioncomponent

class NovaMultipleFpgaException : NovaException {
	constructor() : super(51, "only can be one FPGA package")
	constructor(message: String?) : super(51, message)
}
