/*
 * Decodes a cabinet monitoring data block into public fields when constructed. Each field is found
 * by a data id: getIndex turns the id into a byte offset, and Scanner.getLength gives the byte
 * count for fields copied out as arrays. Readings that carry a valid flag in bit 7 become
 * INVALID_VALUE (-255f) when the flag is clear. A null block skips parsing, leaving scanMode,
 * decodeType and cascadeDirection at 0xff, both lists empty and the arrays null.
 */
package nova.android.hwmonitorcomponent.external.bean;

import java.util.ArrayList;
import java.util.List;

import nova.android.hwprocessorcomponent.external.contract.Scanner;
import nova.android.toolscomponent.FormatUtil;

public class MdBean {
    public int scanMode = 0xff;  //扫描方式，输出模式
    public int decodeType = 0xff;  //译码
    public int groupNumInModule;  //扫描组数
    public int moduleCols;  //模组列数
    public int moduleRows;  //模组行数
    public int cascadeDirection = 0xff; //DOUT接口使用情况，输入输出方向
    public byte[] abcdCode;  // =0xff表明无此参数值，需询问模组
    public int rgbCode;   // =0xff表明无此参数值，需询问模组
    public boolean isKillMode;  //是否关灯
    public boolean isMonitorCardExist;  //监控卡是否存在
    public int monitorCardType;  //监控卡类型
    public int monitorCardProgramVersion;  //监控程序版本
    public float monitorCardTemp;  //监控卡温度,无效返回-255f
    public float monitorCardHumidity;  //监控卡湿度,无效返回-255f
    public float monitorCardSelfVoltage;  //监控卡自身电压,无效返回-255f
    public boolean isSmokeWarn;  //监控卡烟雾报警状态
    public List<Float> monitorCardFanSpeeds = new ArrayList<>();  //监控卡风扇转速
    public List<Float> monitorCardVoltages = new ArrayList<>();  //监控卡电压
    public byte[] analogInputBytes;  //监控卡模拟量
    public int generalStatus;   // 箱体综合状态值
    public byte[] moduleStatusBytes;  //箱体综合状态数据

    public static final float INVALID_VALUE = -255f;

    public MdBean(byte[] mdData) {
        if (mdData == null) {
            return;
        }
        parseMonitorData(mdData);
    }

    private void parseMonitorData(byte[] mdData) {
        // 167772171 is 0x0A00000B, so getIndex gives offset 11, and scanMode is the unsigned byte
        // at that offset.
        scanMode = mdData[getIndex(167772171)] & 0xff;
        decodeType = mdData[getIndex(167772172)] & 0xff;
        groupNumInModule = mdData[getIndex(167772173)] & 0xff;
        moduleCols = mdData[getIndex(167772174)] & 0xff;
        moduleRows = mdData[getIndex(167772175)] & 0xff;
        cascadeDirection = mdData[getIndex(167772176)] & 0xff;
        // The block must reach offset plus length for every field, or arraycopy or the array read
        // throws.
        abcdCode = new byte[Scanner.getLength(167772177)];
        System.arraycopy(mdData, getIndex(167772177), abcdCode, 0, abcdCode.length);
        rgbCode = mdData[getIndex(167772185)] & 0xff;
        // Kill mode and card presence are true only for exactly 255; any other byte, such as 0x80,
        // means false.
        isKillMode = (mdData[getIndex(167772186)] & 0xff) == 255;

        isMonitorCardExist = (mdData[getIndex(167772192)] & 0xff) == 255;
        monitorCardType = mdData[getIndex(167772193)] & 0xff;
        monitorCardProgramVersion = mdData[getIndex(167772195)] & 0xff;
        monitorCardTemp = parseTemp(167772199, mdData);
        monitorCardHumidity = parseHumidity(167772201, mdData);
        monitorCardSelfVoltage = parseVoltage(167772207, mdData);

        // Only bit 0 sets the smoke warning; the other bits are ignored.
        isSmokeWarn = ((mdData[getIndex(167772202)] & 0x01) == 1);
        monitorCardFanSpeeds = parseMonitorCardFanSpeeds(167772203, mdData);
        monitorCardVoltages = parseMonitorCardVoltages(167772208, mdData);
        analogInputBytes = parseMonitorCardAnalogInput(167772216, mdData);

        // Unlike the other single bytes this one is not masked, so 0xFF is stored as -1.
        generalStatus = mdData[getIndex(167772225)];
        moduleStatusBytes = parseModuleStatus(167772226, mdData);

    }

    private float parseTemp(int tempId, byte[] mdData) {
        byte[] tempData = new byte[Scanner.getLength(tempId)];
        System.arraycopy(mdData, getIndex(tempId), tempData, 0, tempData.length);
        // Bit 7 of byte 0 marks the reading valid and bit 0 gives its sign. Byte 1 is read
        // unsigned, so a raw 0x90 gives 72f.
        if ((tempData[0] & 0x80) == 0x80) {
            if ((tempData[0] & 0x01) == 0x01) {  //负温度值
                // Negative readings are negated after scaling, so 0x81 followed by 0x14 gives
                // -10f.
                return -(tempData[1] & 0xff) * 0.5f;
            } else {
                return (tempData[1] & 0xff) * 0.5f;
            }
        } else {  //数据无效
            return INVALID_VALUE;
        }
    }

    private float parseHumidity(int humidityId, byte[] mdData) {
        byte[] humidityData = new byte[Scanner.getLength(humidityId)];
        System.arraycopy(mdData, getIndex(humidityId), humidityData, 0, humidityData.length);
        // Bit 7 flags validity and the low seven bits are the reading as is: 0xB2 gives 50.
        if ((humidityData[0] & 0x80) == 0x80) {
            return humidityData[0] & 0x7f;
        } else {
            return INVALID_VALUE;  //数据无效
        }
    }

    private float parseVoltage(int voltageId, byte[] mdData) {
        byte[] voltageData = new byte[Scanner.getLength(voltageId)];
        System.arraycopy(mdData, getIndex(voltageId), voltageData, 0, voltageData.length);
        // Only byte 0 is read, in tenths: 0xB2 gives 50 * 0.1, about 5.0.
        if ((voltageData[0] & 0x80) == 0x80) {
            return (voltageData[0] & 0x7f) * 0.1f;
        } else {
            return INVALID_VALUE;  //数据无效
        }
    }

    private List<Float> parseMonitorCardFanSpeeds(int fanSpeedId, byte[] mdData) {
        List<Float> fanSpeeds = new ArrayList<>();
        byte[] fanSpeedData = new byte[Scanner.getLength(fanSpeedId)];
        System.arraycopy(mdData, getIndex(fanSpeedId), fanSpeedData, 0, fanSpeedData.length);
        // There is one speed per byte, so the list size equals the field length. A valid 0x8A
        // gives 10 * 50 = 500, and each invalid byte still adds INVALID_VALUE, keeping list
        // positions aligned with bytes.
        for (int i = 0; i < fanSpeedData.length; i++) {
            byte fanSpeedByte = fanSpeedData[i];
            if ((fanSpeedByte & 0x80) == 0x80) {  //数据有效
                fanSpeeds.add((fanSpeedByte & 0x7f) * 50f);
            } else {  //数据无效
                fanSpeeds.add(INVALID_VALUE);
            }
        }
        return fanSpeeds;
    }

    private List<Float> parseMonitorCardVoltages(int voltageDataId, byte[] mdData) {
        List<Float> voltages = new ArrayList<>();
        byte[] voltageData = new byte[Scanner.getLength(voltageDataId)];
        System.arraycopy(mdData, getIndex(voltageDataId), voltageData, 0, voltageData.length);
        for (int i = 0; i < voltageData.length; i++) {
            byte voltageByte = voltageData[i];
            if ((voltageByte & 0x80) == 0x80) {  //数据有效
                // Uses the same tenths scale as parseVoltage, with the result passed through
                // FormatUtil.formatFloat with 1.
                voltages.add(FormatUtil.formatFloat(1, (voltageByte & 0x7f) * 0.1f));
            } else {  //数据无效
                voltages.add(INVALID_VALUE);
            }
        }
        return voltages;
    }

    private byte[] parseMonitorCardAnalogInput(int analogInputId, byte[] mdData) {
        byte[] analogInputBytes = new byte[Scanner.getLength(analogInputId)];
        System.arraycopy(mdData, getIndex(analogInputId), analogInputBytes, 0, analogInputBytes.length);
        return analogInputBytes;
    }

    /**
     * Both this method and parseMonitorCardAnalogInput return raw copies of their field and leave
     * interpretation to the caller.
     */
    private byte[] parseModuleStatus(int moduleStatusId, byte[] mdData) {
        byte[] moduleStatusBytes = new byte[Scanner.getLength(moduleStatusId)];
        System.arraycopy(mdData, getIndex(moduleStatusId), moduleStatusBytes, 0, moduleStatusBytes.length);
        return moduleStatusBytes;
    }

    // the low 12 bits of a data id are its byte offset in the monitor data
    private int getIndex(int dataId) {
        return dataId & 0xfff;
    }
}
