/*
 * Declares sending-side operations that take no receiver address or timeout, each declaring
 * NovaThirdProtocolRequestException. Values travel as ints, byte arrays, a String name, a map of
 * Points and an AuTime bean. Several settings come as get and set pairs: DVI origin state, X and Y
 * offset, and frozen status. Some byte[] readers take a length or size argument.
 */
package nova.android.hardwarelibrary.external.api;

import android.graphics.Point;

import java.util.Map;

import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.hardwarelibrary.external.bean.AuTime;
import nova.android.moduleapi.IProvider;

public interface ISenderManager extends IProvider {
    void setAudio(int audioSwitch) throws NovaThirdProtocolRequestException;

    /**
     * Returns the AuTime bean rather than a raw value; setHwTime takes no argument.
     */
    AuTime getAuthorizationTime() throws NovaThirdProtocolRequestException;

    void setHwTime() throws NovaThirdProtocolRequestException;

    int getDviSignal() throws NovaThirdProtocolRequestException;

    int getDviOriginState() throws NovaThirdProtocolRequestException;

    /**
     * Write side of getDviOriginState, using the same int type.
     */
    void setDviOriginState(int state) throws NovaThirdProtocolRequestException;

    void setVideoScale(int mode) throws NovaThirdProtocolRequestException;

    /**
     * Sends the scaler's source size and its width and height magnification, two bytes each.
     */
    void setScaleParam(int width, int height, int xRatio, int yRatio) throws NovaThirdProtocolRequestException;

    /**
     * Switches the scaler: byPass 0 scales, 1 passes the picture through; vLut and hLut pick the
     * vertical and horizontal filter tables.
     */
    void setScaleEnable(int byPass, int vLut, int hLut) throws NovaThirdProtocolRequestException;

    /**
     * Takes a port, unlike getResolutionWidth and getResolutionHeight, which take nothing.
     */
    int getPortWidth(int port) throws NovaThirdProtocolRequestException;

    /**
     * Whether the sending card holds its picture frozen: 1 frozen, 0 not.
     */
    int getSenderFrozenStatus() throws NovaThirdProtocolRequestException;

    void setSenderFrozenStatus(int status) throws NovaThirdProtocolRequestException;

    int getResolutionWidth() throws NovaThirdProtocolRequestException;

    int getResolutionHeight() throws NovaThirdProtocolRequestException;

    int getDviWidth() throws NovaThirdProtocolRequestException;

    int getDviHeight() throws NovaThirdProtocolRequestException;

    void sendRealDviWidth(int realDviWidth) throws NovaThirdProtocolRequestException;

    /**
     * Paired with getOffsetX; setOffsetY and getOffsetY form the same pair for Y.
     */
    void setOffsetX(int offset) throws NovaThirdProtocolRequestException;

    int getOffsetX() throws NovaThirdProtocolRequestException;

    void setOffsetY(int offset) throws NovaThirdProtocolRequestException;

    int getOffsetY() throws NovaThirdProtocolRequestException;

    void solidity() throws NovaThirdProtocolRequestException;

    void sendComplexScreenFlag(int flag) throws NovaThirdProtocolRequestException;

    /**
     * One of the few methods here that takes a screen index; sendPortInfo also takes one.
     */
    byte[] getPortLinkStatus(int screenIndex, int portId) throws NovaThirdProtocolRequestException;

    byte[] getSoftSpaceHead() throws NovaThirdProtocolRequestException;

    void setSoftSpace(byte[] data) throws NovaThirdProtocolRequestException;

    void setMasterSlave(byte[] data) throws NovaThirdProtocolRequestException;

    void dviSelect(int dviId) throws NovaThirdProtocolRequestException;

    void setRedundancyInfo(byte[] data) throws NovaThirdProtocolRequestException;

    void clearRedundancyInfoFlag() throws NovaThirdProtocolRequestException;

    /**
     * getRedundancyInfoHeader and getRedundancyInfo each take an int length; setRedundancyInfo
     * writes a byte[], and clearRedundancyInfoFlag takes nothing.
     */
    byte[] getRedundancyInfoHeader(int length) throws NovaThirdProtocolRequestException;

    byte[] getRedundancyInfo(int length) throws NovaThirdProtocolRequestException;

    byte[] getRedundancyStatus() throws NovaThirdProtocolRequestException;

    void setDeviceName(String name) throws NovaThirdProtocolRequestException;

    void setWH(int width, int height) throws NovaThirdProtocolRequestException;

    /**
     * getFileInfoCompressData takes a file size, getFileCompressData a packet size and slice
     * number, and getNoCompressData a player id; all three return byte[].
     */
    byte[] getFileInfoCompressData(int fileSize) throws NovaThirdProtocolRequestException;

    byte[] getFileCompressData(int packetSize, int sliceNum) throws NovaThirdProtocolRequestException;

    byte[] getNoCompressData(int playerId) throws NovaThirdProtocolRequestException;

    void sendVirtualMode(int method4VirtualMode) throws NovaThirdProtocolRequestException;

    /**
     * Sends one DVI's index, width and height, and a single int coordinate.
     */
    void sendDviInfo(int dviIndex, int width, int height, int coordinate) throws NovaThirdProtocolRequestException;

    /**
     * Sends the position and size of one port within the given screen, as four ints after the
     * screen and port indices.
     */
    void sendPortInfo(int screenIndex, int portIndex, int posX, int posY, int portWidth, int portHeight) throws NovaThirdProtocolRequestException;

    void screenEncrypt() throws NovaThirdProtocolRequestException;

    void screenDecrypt() throws NovaThirdProtocolRequestException;

    void sendRdNumberOfPort(int portNum, int singleRdNum) throws NovaThirdProtocolRequestException;

    /**
     * Alignments are Points keyed by Integer, sent with portNum; sendRdNumberOfPort takes the same
     * portNum with an int singleRdNum.
     */
    void sendRdAlignmentOfPort(int portNum, Map<Integer, Point> rdAlignments) throws NovaThirdProtocolRequestException;

    void setScreenConfigFlag() throws NovaThirdProtocolRequestException;
}
