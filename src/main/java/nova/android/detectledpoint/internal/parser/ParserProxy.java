/*
 * Front end for decoding LED detection results. It picks one concrete IDetectDataParser from the
 * connection kind and transmit mode, then forwards calls to it. Before each parseDetectData it
 * prepares the DetectResult: alignment bytes become a list of points, and a compressed
 * irregular-cabinet configuration is LZMA-decompressed and parsed from XML. The delegate then
 * splits the raw data into line records. Because the delegate's parse reads these prepared fields,
 * parseAssistData must run first.
 */
package nova.android.detectledpoint.internal.parser;

import SevenZip.Compression.LZMA.Decoder;

import android.graphics.Point;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import nova.android.detectledpoint.external.bean.DetectParamsWrapper;
import nova.android.detectledpoint.external.bean.DetectPointBean;
import nova.android.hwmonitorcomponent.external.bean.IrRegularCabinetBean;
import nova.android.hwmonitorcomponent.external.bean.RdParamBean;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

import org.xml.sax.SAXException;

/**
 * @Description 检测数据解析总控
 */
public class ParserProxy implements IDetectDataParser {
    /**
     * Chosen once in the constructor. It is null when transmitMode is neither 0 nor 0x05, and
     * every forwarded call then throws NullPointerException.
     */
    IDetectDataParser mParser;
    private final IBaseLogger logger = LoggerManager.getRunningLogger("ParserProxy");

    public ParserProxy(boolean isSinglConnect, int transmitMode) {
        mParser = createDataParser(isSinglConnect, transmitMode);
    }

    @Override
    public int calReadDataLen(DetectParamsWrapper.DetectResult result) {
        return mParser.calReadDataLen(result);
    }

    @Override
    public DetectPointBean parseDetectData(DetectParamsWrapper.DetectResult result) {
        // Order matters: the delegate's parse reads alignmentList and lineDataList, which
        // parseAssistData fills beforehand.
        parseAssistData(result);
        return mParser.parseDetectData(result);
    }


    @Override
    public void calRectLineData(DetectParamsWrapper.DetectResult result) {
        mParser.calRectLineData(result);
    }

    /**
     * 创建不同的Parser 对象
     *
     * @param isSinglConnect 是否是单独连接，即模组：1 点阵箱：0
     * @param transmitMode 发送控制卡提供的串口还是并口:并发(0x00),串发(0x05)
     */
    private IDetectDataParser createDataParser(boolean isSinglConnect, int transmitMode) {
        // Picks one of four parsers from two inputs: single module versus matrix cabinet, and
        // parallel (0) versus serial (0x05) transmission.
        IDetectDataParser iDetectDataParser = null;
        if (isSinglConnect) {
            if (transmitMode == 0) {
                iDetectDataParser = new ConcurrentModuleDetectDataParser();
            } else if (transmitMode == 0x05) {
                iDetectDataParser = new SerialModuleDetectDataParser();
            }
        } else {
            if (transmitMode == 0) {
                iDetectDataParser = new ConcurrentMdDetectDataParser();
            } else if (transmitMode == 0x05) {
                iDetectDataParser = new SerialMdDetectDataParser();
            }
        }
        return iDetectDataParser;
    }

    /**
     * 解析辅助数据
     */
    private void parseAssistData(DetectParamsWrapper.DetectResult result) {
        // Both inputs are optional; a null alignmentData or irCabinetConfig leaves the matching
        // output field untouched.
        if (result.alignmentData != null) {
            //是否是智能屏直连
            if (result.rdParam.isConnectSmartModule) {
                result.alignmentList = parseSmartModuleAlignment(result.alignmentData);
            } else {
                result.alignmentList = parseMdAlignment(result.alignmentData, result.rdParam);
            }
        }
        if (result.irCabinetConfig != null) {
            result.irRegularCabinet = parseIrCabinetData(result.irCabinetConfig);
        }

        // Line splitting runs even when there is no alignment data, and is done by the selected
        // parser.
        calRectLineData(result);
    }

    /**
     * 填充模组的对位数据
     */
    private List<Point> parseMdAlignment(byte[] alignmentData, RdParamBean rdParamBean) {
        // Repeats the single-module alignment table once per cascaded module, shifting each copy
        // by whole module widths or heights. Example with cascadeDirection 0, moduleWidth 32,
        // moduleCols 2 and bytes {1,2,3,4}: the result is (1,2),(3,4),(33,2),(35,4), and direction
        // 1 emits the column-1 copy first. Any direction other than 0 to 3 yields an empty list,
        // and a trailing odd byte is ignored.
        List<Point> alignmentList = new ArrayList<>();//记录每个模组中各灯点的（x,y）
        int moduleCol = rdParamBean.moduleCols;
        int moduleRow = rdParamBean.moduleRows;
        int width = rdParamBean.moduleParam.moduleWidth;
        int height = rdParamBean.moduleParam.moduleHeight;
        //重新按照左右走线，上下走线转换
        switch (rdParamBean.moduleParam.cascadeDirection) {
            case 0: {//0按列从左到右
                for (int col = 0; col < moduleCol; col++) {
                    //原始位置
                    int initX = col * width;
                    for (int t = 0; t < alignmentData.length / 2; t++) {
                        // Bytes are masked with 0xFF, so table coordinates run from 0 to 255; only
                        // x is offset, by col * moduleWidth.
                        Point point = new Point((alignmentData[t * 2] & 0xFF) + initX, (alignmentData[t * 2 + 1] & 0xFF));
                        alignmentList.add(point);
                    }
                }
            }

            break;
            case 1: {//1按列从右到左
                for (int col = moduleCol - 1; col >= 0; col--) {
                    int initX = col * width;
                    for (int t = 0; t < alignmentData.length / 2; t++) {
                        Point point = new Point((alignmentData[t * 2] & 0xFF) + initX, (alignmentData[t * 2 + 1] & 0xFF));
                        alignmentList.add(point);
                    }
                }
            }
            break;
            case 2: {//2按行从上到下
                for (int row = 0; row < moduleRow; row++) {
                    int initY = row * height;
                    for (int t = 0; t < alignmentData.length / 2; t++) {
                        // For row cascades only y is offset, by row * moduleHeight.
                        Point point = new Point((alignmentData[t * 2] & 0xFF), (alignmentData[t * 2 + 1] & 0xFF) + initY);
                        alignmentList.add(point);
                    }
                }
            }
            break;
            case 3: {//3按行从下到上
                for (int row = moduleRow - 1; row >= 0; row--) {
                    int initY = row * height;
                    for (int t = 0; t < alignmentData.length / 2; t++) {
                        Point point = new Point((alignmentData[t * 2] & 0xFF), (alignmentData[t * 2 + 1] & 0xFF) + initY);
                        alignmentList.add(point);
                    }
                }
            }
            break;
        }

        return alignmentList;

    }

    /**
     * 填充智能屏的对位数据
     */
    private List<Point> parseSmartModuleAlignment(byte[] alignmentData) {
        List<Point> alignmentList = new ArrayList<>();

        // As in parseMdAlignment, these bytes are masked with 0xFF, so values of 128 and
        // above stay positive coordinates. The loop expects an even length, otherwise reading i
        // + 1 throws.
        for (int i = 0; i < alignmentData.length; i += 2) {
            Point point = new Point(0, 0);
            point.x = alignmentData[i] & 0xFF;
            point.y = alignmentData[i + 1] & 0xFF;
            alignmentList.add(point);
        }
        return alignmentList;

    }

    //解析异形箱配置数据
    private IrRegularCabinetBean parseIrCabinetData(byte[] origCabinetData) {
        // Returns null when the compression header cannot be read; a checked XML parser exception
        // is printed and also yields null.
        byte[] irxml = decodeIrRegularCabinet(origCabinetData);
        if (irxml == null) {
            return null;
        }

        IrRegularCabinetBean irCabinetbean = null;
        try {
            irCabinetbean = new IrRegularCabinetXmlParser().parse(irxml);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return irCabinetbean;
    }

    /**
     * 解码异形箱配置数据
     */
    private byte[] decodeIrRegularCabinet(byte[] buf) {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(buf);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // The input follows the LZMA-alone layout: 5 property bytes, then an 8-byte little-endian
        // uncompressed size, then the compressed stream.
        byte[] props = new byte[5];
        long outSize = 0;
        try {
            Decoder decoder = new Decoder();
            if (inputStream.read(props, 0, 5) != 5) {//读取5个字节的解压属性
                logger.error("获取异形箱解压参数失败");
                return null;
            }

            decoder.SetDecoderProperties(props);


            byte[] buffer = new byte[8];//读取8个字节的解压后数据长度
            if (inputStream.read(buffer, 0, 8) != 8) {
                logger.error("获取异形箱原始数据长度失败");
                return null;
            }
            // Assembles the size little-endian: bytes {0x10, 0x02, 0, ...} give 0x10 + (0x02 << 8)
            // = 528.
            for (int t = 0; t < 8; t++) {
                long lv = buffer[t] & 0xFF;
                if (lv >= 0)
                    outSize += (lv << (8 * t));
            }

            // Decodes until outSize bytes are produced. An exception here is printed and not
            // rethrown, so the bytes written so far, possibly none, are still returned and handed
            // to the XML parser.
            decoder.Code(inputStream, outputStream, outSize);//解压
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] data = outputStream.toByteArray();

        try {
            outputStream.flush();
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;

    }


}
