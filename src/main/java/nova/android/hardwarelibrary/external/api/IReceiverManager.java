/*
 * Declares receiver-side operations, nearly all of which report failure through
 * NovaThirdProtocolRequestException. Methods address their target in four ways: a byte
 * receiverAddress with a short timeout, an int port alone, an int rdAddress with a short timeout,
 * or a byte portIndex with a short connectIndex. A caller must supply whichever pair the signature
 * asks for. Several methods come in pairs: a getter that returns byte[] and a send method that
 * takes byte[] data for the same receiver, timeout and port.
 */
package nova.android.hardwarelibrary.external.api;

import android.util.Pair;

import nova.android.exceptioncomponent.NovaCheckException;
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.exceptioncomponent.NovaTimeoutException;
import nova.android.moduleapi.IProvider;

public interface IReceiverManager extends IProvider {
    int getDriverType(byte receiverAddress, short timeout) throws NovaThirdProtocolRequestException;

    byte[] getScanFlashParam(byte receiverAddress, short timeout) throws NovaThirdProtocolRequestException;

    byte[] getRdParam(byte receiverAddress, short timeout) throws NovaThirdProtocolRequestException;

    /**
     * Reads by int port and returns bytes, while setRGBBrightness takes the three channels as
     * separate bytes and no port.
     */
    byte[] getRGBBrightness(int port) throws NovaThirdProtocolRequestException;

    /**
     * Like setGlobalBrightness, setGamma and saveParamToFlash, this takes no receiver or port
     * argument.
     */
    void setRGBBrightness(byte red, byte green, byte blue) throws NovaThirdProtocolRequestException;

    void setGlobalBrightness(int data) throws NovaThirdProtocolRequestException;

    void setGamma(float gamma) throws NovaThirdProtocolRequestException;

    void setScreenMode(int port) throws NovaThirdProtocolRequestException;

    /**
     * The order is port, then timeout, then the new width; setResolutionHeight keeps the same
     * order.
     */
    void setResolutionWidth(int port, short timeout, int width) throws NovaThirdProtocolRequestException;

    void setResolutionHeight(int port, short timeout, int height) throws NovaThirdProtocolRequestException;

    void saveParamToFlash() throws NovaThirdProtocolRequestException;

    int getGlobalBrightness(int port) throws NovaThirdProtocolRequestException;

    /**
     * getGlobalBrightness takes only a port, while this variant adds a short timeout; both return
     * int.
     */
    int getGlobalBrightnessFromPort(int port, short timeout) throws NovaThirdProtocolRequestException;

    boolean isSmartModule(byte receiverAddress, short timeout) throws NovaThirdProtocolRequestException;

    boolean isMonitorCardExit(byte receiverAddress, short timeout) throws NovaThirdProtocolRequestException;

    byte[] getGroupSwap(byte receiverAddress, short timeout) throws NovaThirdProtocolRequestException;

    byte[] getMdGroupSwap(byte receiverAddress, short timeout) throws NovaThirdProtocolRequestException;

    /**
     * Reads with an extra int index, whereas sendChipConfig writes byte[] data to the same
     * receiver, timeout and port.
     */
    byte[] getChipConfig(byte receiverAddress, short timeout, int port, int index) throws NovaThirdProtocolRequestException;

    void sendChipConfig(byte receiverAddress, short timeout, int port, byte[] data) throws NovaThirdProtocolRequestException;

    /**
     * Addressed by int rdAddress and rdIndex with no timeout, as is sendRdWH.
     */
    void sendReCalRdParams(int rdAddress, int rdIndex) throws NovaThirdProtocolRequestException;

    byte[] getIrCabientConfig(byte receiverAddress, short timeout, int port) throws NovaThirdProtocolRequestException;

    void sendRdWH(int rdAddress, int rdIndex, int width, int height) throws NovaThirdProtocolRequestException;

    /**
     * Takes a receiver address and data but no timeout, like sendReviseReadInfo and
     * sendReviseBlankScreenInfo.
     */
    void sendRevisePrepareInfo(byte receiverAddress, byte[] data) throws NovaThirdProtocolRequestException;

    byte[] getModuleAlignment(byte receiverAddress, short timeout, int port) throws NovaThirdProtocolRequestException;

    byte[] getDetectData(byte receiverAddress, short timeout, int port) throws NovaThirdProtocolRequestException;

    /**
     * Write counterpart of getDetectData: the same receiver, timeout and port, plus the byte[] to
     * send.
     */
    void sendDetect(byte receiverAddress, short timeout, int port, byte[] data) throws NovaThirdProtocolRequestException;

    void sendGain(byte receiverAddress, short timeout, int port, byte[] data) throws NovaThirdProtocolRequestException;

    void sendRamTable(byte receiverAddress, short timeout, int port, byte[] data) throws NovaThirdProtocolRequestException;

    byte[] getFlashTopology(byte receiverAddress, short timeout, int port) throws NovaThirdProtocolRequestException;

    byte[] getModuleMonitorData(byte receiverAddress, short timeout, int port) throws NovaThirdProtocolRequestException;

    byte[] getMonitorDataFromRd(byte receiverAddress, short timeout, int port) throws NovaThirdProtocolRequestException;

    int getTempFromRd(byte receiverAddress, short timeout) throws NovaThirdProtocolRequestException;

    void sendReviseReadInfo(byte receiverAddress, byte[] data) throws NovaThirdProtocolRequestException;

    void sendReviseBlankScreenInfo(byte receiverAddress, byte[] data) throws NovaThirdProtocolRequestException;

    Pair<Integer, byte[]> mcuVersion(int rdAddress, short timeout) throws NovaThirdProtocolRequestException;

    /**
     * The only method here that takes a file path and the only one that declares
     * NovaCheckException; it also declares NovaTimeoutException alongside the usual protocol
     * exception.
     */
    void setRdParam(String filePath) throws NovaCheckException, NovaThirdProtocolRequestException, NovaTimeoutException;

    Pair<Integer, byte[]> fpgaVersion(int rdAddress, short timeout) throws NovaThirdProtocolRequestException;

    int outputMethod(int rdAddress, short timeout) throws NovaThirdProtocolRequestException;

    int modleId(int rdAddress, short timeout) throws NovaThirdProtocolRequestException;

    /**
     * Returns an Integer paired with a Float, while getWorkStatus and getPsuStatus pair an Integer
     * with a Boolean; all three take rdAddress and a timeout.
     */
    Pair<Integer, Float> getVoltage(int rdAddress, short timeout) throws NovaThirdProtocolRequestException;

    Pair<Integer, Boolean> getWorkStatus(int rdAddress, short timeout) throws NovaThirdProtocolRequestException;

    Pair<Integer, Boolean> getPsuStatus(int rdAddress, short timeout) throws NovaThirdProtocolRequestException;

    byte[] fpgaApplicationInfo(int rdAddress, short timeout) throws NovaThirdProtocolRequestException;

    /**
     * The FPGA and MCU program versions, four bytes each, as the version blocks begin with them.
     */
    byte[] fpgaVersionNum(byte portIndex, short connectIndex) throws NovaThirdProtocolRequestException;

    /**
     * Uses the same portIndex and connectIndex addressing as fpgaVersionNum.
     */
    byte[] mcuVersionNum(byte portIndex, short connectIndex) throws NovaThirdProtocolRequestException;

    /**
     * Reads length bytes from a receiving card's address.
     */
    byte[] readCustomData(byte portIndex, short connectIndex, int address, int length) throws NovaThirdProtocolRequestException;

    /**
     * Writes the first length bytes of data to a receiving card's address; used while the card is
     * locked for an update, which only this sender writes to.
     */
    void sendCommonMessageWithoutLock(byte portIndex, short connectIndex, int address, byte[] data, int length)
            throws NovaThirdProtocolRequestException;

    /**
     * The only method here that does not declare NovaThirdProtocolRequestException; a caller must
     * handle NovaTimeoutException instead.
     */
    int getScreenMode(int port) throws NovaTimeoutException;
}
