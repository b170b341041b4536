/*
 * Declares calls addressed to a receiver by byte address. Each call takes a short timeout and may
 * throw NovaThirdProtocolRequestException. The calls switch and read power state, read three
 * environment values, and read and set a delay time.
 */
package nova.android.hardwarelibrary.external.api;

import java.util.List;

import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.moduleapi.IProvider;

public interface IFunctionManager extends IProvider {

    boolean openPower(byte receiverAddress, byte port, short timeout) throws NovaThirdProtocolRequestException;

    boolean closePower(byte receiverAddress, byte port, short timeout) throws NovaThirdProtocolRequestException;

    List<Integer> getPowerStates(byte receiverAddress, short timeout) throws NovaThirdProtocolRequestException;

    int getFdEnvTemperature(byte receiverAddress, byte port, short timeout) throws NovaThirdProtocolRequestException;

    int getFdEnvHumidity(byte receiverAddress, byte port, short timeout) throws NovaThirdProtocolRequestException;

    int getFdEnvBrightness(byte receiverAddress, byte port, short timeout) throws NovaThirdProtocolRequestException;

    int getDelayTime(byte receiverAddress, short timeout) throws NovaThirdProtocolRequestException;

    /**
     * Unlike the getters, the new value comes after the timeout, so the argument order is
     * receiver, timeout, value.
     */
    boolean setDelayTime(byte receiverAddress, short timeout, int delayTime) throws NovaThirdProtocolRequestException;

}
