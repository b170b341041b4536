/*
 * Turns an XML configuration byte array into an IrRegularCabinetBean using a SAX parser. parse
 * decodes the bytes with the platform default charset, feeds them to a fresh
 * IrRegularCabinetHandler and returns whatever that handler built. The handler keeps one cursor
 * per nesting level: cabinet, module placement, group and module parameters. startElement creates
 * the object for an opening container element, characters collects text, and endElement stores
 * that text into the innermost open object or attaches a finished child to its parent. Elements it
 * does not recognise are ignored.
 */
package nova.android.detectledpoint.internal.parser;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import nova.android.hwmonitorcomponent.external.bean.IrRegularCabinetBean;
import nova.android.hwmonitorcomponent.external.bean.ModuleParamBean;
import nova.android.hwmonitorcomponent.external.contract.PMUtils;
import nova.android.toolscomponent.Base64Util;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @Description 配置文件XML解析
 */
public class IrRegularCabinetXmlParser {

    public IrRegularCabinetXmlParser() {

    }

    /**
     * A new SAX parser and handler are created on every call, so one instance can be reused and no
     * state carries over between documents. Returns null when the document has no
     * IrRegularCabinetProperty element. Parse errors propagate as SAXException, and bad number
     * text inside a recognised element throws NumberFormatException from the handler.
     */
    public IrRegularCabinetBean parse(byte[] xmlBinaryStream) throws ParserConfigurationException, SAXException, IOException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        // new String(byte[]) decodes with the platform default charset, not with any encoding
        // declared in the XML prolog, and the parser then receives characters rather than bytes.
        StringReader stringReader = new StringReader(new String(xmlBinaryStream));
        InputSource source = new InputSource(stringReader);
        IrRegularCabinetXmlParser.IrRegularCabinetHandler irRegularCabinetHandler = new IrRegularCabinetXmlParser.IrRegularCabinetHandler();

        parser.parse(source, irRegularCabinetHandler);

        return irRegularCabinetHandler.getResult();
    }

    /**
     * @Description xml 解析实现类
     */
    private class IrRegularCabinetHandler extends DefaultHandler {
        /**
         * Element names are compared against qName with exact, case-sensitive matching, so a
         * namespace prefix in the document would prevent a match.
         */
        private static final String IrRegularCabinetProperty = "IrRegularCabinetProperty";
        private static final String PhysicalDataGroupNum = "PhysicalDataGroupNum";
        private static final String Name = "Name";
        private static final String CabinetVersion = "CabinetVersion";
        private static final String ModuleInIrRegularCabinet = "ModuleInIrRegularCabinet";
        private static final String XInCabinet = "XInCabinet";
        private static final String YInCabinet = "YInCabinet";
        private static final String PixelRowInCabinet = "PixelRowInCabinet";
        private static final String PixelColInCabinet = "PixelColInCabinet";
        private static final String GroupInfoInCabinet = "GroupInfoInCabinet";
        private static final String ModuleGroupInCabinet = "ModuleGroupInCabinet";
        private static final String groupIndex = "groupIndex";
        private static final String connectIndex = "connectIndex";
        private static final String ModuleProperty = "ModuleProperty";
        private static final String ModuleVersion = "ModuleVersion";
        private static final String ModuleListInCabinet = "ModuleListInCabinet";
        private static final String ModulePixelCols = "ModulePixelCols";
        private static final String ModulePixelRows = "ModulePixelRows";
        private static final String ScanType = "ScanType";
        private static final String DriverChipType = "DriverChipType";
        private static final String OEPolarity = "OEPolarity";
        private static final String DecType = "DecType";
        private static final String DataDirectType = "DataDirectType";
        private static final String DataGroup = "DataGroup";
        private static final String DataGroupSequence = "DataGroupSequence";
        private static final String ScanABCDCode = "ScanABCDCode";
        private static final String ScanABCDCodeSpecila = "ScanABCDCodeSpecila";
        private static final String RGBCode = "RGBCode";
        private static final String TotalPointInTable = "TotalPointInTable";
        private static final String PointTableData = "PointTableData";
        private static final String RowsCtrlByDataGroup = "RowsCtrlByDataGroup";
        private static final String ScreenDriveType = "ScreenDriveType";
        private static final String LineBias = "LineBias";
        private static final String StartPositionOfDataGroup = "StartPositionOfDataGroup";
        private static final String SerialColorNum = "SerialColorNum";
        private static final String SerialDotsNumPerColor = "SerialDotsNumPerColor";
        private static final String SerialRGBCode = "SerialRGBCode";

        /**
         * Root result, created at the IrRegularCabinetProperty start tag. It stays null if that
         * element never appears, and every cabinet-level assignment in endElement would then throw
         * NullPointerException.
         */
        private IrRegularCabinetBean mIrRegularCabinet;
        /**
         * Module placement currently open. It is non-null only between the start and end of
         * ModuleInIrRegularCabinet, which is where XInCabinet, YInCabinet, the pixel counts,
         * ModuleGroupInCabinet and ModuleProperty must appear.
         */
        private IrRegularCabinetBean.ModuleInIrRegularCabinet mModuleInIrRegularCabinet;
        /**
         * Group entry currently open, set between the ModuleGroupInCabinet start and end tags;
         * groupIndex and connectIndex are written into it.
         */
        private IrRegularCabinetBean.ModuleGroupInCabinet mModuleGroupInCabinet;
        /**
         * Module parameters currently open. Being null outside ModuleProperty is also what sends a
         * Name element to the cabinet instead of the module.
         */
        private ModuleParamBean moduleParam;

        /**
         * Text of the element being read. It is cleared at every startElement and appended in
         * characters, because SAX may deliver one text node in several chunks. For a container
         * element it holds only the text after its last child started.
         */
        private StringBuffer mBuilder = new StringBuffer();

        public IrRegularCabinetHandler() {
        }

        /**
         * Valid only after parse has returned.
         */
        public IrRegularCabinetBean getResult() {
            return mIrRegularCabinet;
        }


        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
        }

        @Override
        public void endDocument() throws SAXException {
            super.endDocument();
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);

            // Only the four container elements allocate objects. A repeated container start
            // replaces the current cursor, dropping anything not yet attached to its parent.
            if (qName.equals(IrRegularCabinetProperty)) {
                mIrRegularCabinet = new IrRegularCabinetBean();
            } else if (qName.equals(ModuleInIrRegularCabinet)) {
                mModuleInIrRegularCabinet = new IrRegularCabinetBean.ModuleInIrRegularCabinet();
            } else if (qName.equals(ModuleGroupInCabinet)) {
                mModuleGroupInCabinet = new IrRegularCabinetBean.ModuleGroupInCabinet();
            } else if (qName.equals(ModuleProperty)) {
                moduleParam = new ModuleParamBean();
            }

            // Clearing at each start tag means every leaf element begins with an empty buffer.
            mBuilder.setLength(0);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            // The buffer is read here but not cleared; the next startElement clears it.
            String string = mBuilder.toString();
            // Numeric fields go through Integer.parseInt, which throws NumberFormatException on
            // surrounding whitespace or newlines in the element text.
            if (qName.equals(PhysicalDataGroupNum)) {// 抠图屏能带载的真实的数据组数
                mIrRegularCabinet.physicalDataGroupNum = Integer.parseInt(string);
            } else if (qName.equals(Name)) {
                // A Name inside ModuleProperty arrives while moduleParam is set, so it becomes
                // moduleName. A Name directly under the cabinet arrives after the previous
                // ModuleProperty end tag has reset moduleParam, so it becomes the cabinet name.
                if (moduleParam == null) {
                    mIrRegularCabinet.name = string;
                } else {
                    moduleParam.moduleName = string;
                }
            } else if (qName.equals(CabinetVersion)) {
                mIrRegularCabinet.cabinetVersion = string;
            } else if (qName.equals(ModuleInIrRegularCabinet)) {
                // The finished placement is added to the cabinet list and the cursor is cleared,
                // so fields of a later placement cannot land on this one.
                mIrRegularCabinet.moduleInCabinetList.add(mModuleInIrRegularCabinet);
                mModuleInIrRegularCabinet = null;
            } else if (qName.equals(ModuleProperty)) {
                // Attaches the parameters to the enclosing placement. A ModuleProperty outside
                // ModuleInIrRegularCabinet would throw NullPointerException here.
                mModuleInIrRegularCabinet.moduleParam = moduleParam;
                moduleParam = null;
            } else if (qName.equals(ModuleVersion)) {
                // Every module-parameter branch from here on needs an open ModuleProperty.
                moduleParam.moduleVersion = string;
            } else if (qName.equals(ModulePixelCols)) {
                moduleParam.moduleWidth = Integer.parseInt(string);
            } else if (qName.equals(ModulePixelRows)) {
                moduleParam.moduleHeight = Integer.parseInt(string);
            } else if (qName.equals(ScanType)) {
                // Enumerated text fields are converted by PMUtils helpers, which decide how text
                // maps to codes.
                moduleParam.scanMode = PMUtils.getScanType(string);
            } else if (qName.equals(OEPolarity)) {
                moduleParam.oePolarity = PMUtils.getOEPolarityType(string);
            } else if (qName.equals(DecType)) {
                moduleParam.decodeType = PMUtils.getDecodeType(string);
            } else if (qName.equals(DataDirectType)) {
                moduleParam.dataDirection = PMUtils.getDataDerectType(string);
            } else if (qName.equals(DataGroup)) {
                moduleParam.dataGroup = Integer.parseInt(string);
            } else if (qName.equals(DataGroupSequence)) {
                // Table fields are stored as text and converted with Base64Util.decode. RGBCode
                // and SerialRGBCode are then passed to PMUtils.parseRgbIndex to build an index
                // mapping.
                moduleParam.dataGroupSequence = Base64Util.decode(string);
            } else if (qName.equals(ScanABCDCode)) {
                moduleParam.abcdCode = Base64Util.decode(string);
            } else if (qName.equals(ScanABCDCodeSpecila)) {
                moduleParam.scanABCDCodeSpecila = Base64Util.decode(string);
            } else if (qName.equals(RGBCode)) {
                moduleParam.rgbIndexMapping = PMUtils.parseRgbIndex(Base64Util.decode(string));
            } else if (qName.equals(TotalPointInTable)) {
                moduleParam.totalPointInTable = Integer.parseInt(string);
            } else if (qName.equals(PointTableData)) {
                moduleParam.pointTableData = Base64Util.decode(string);
            } else if (qName.equals(RowsCtrlByDataGroup)) {
                moduleParam.rowsCtrlByDataGroup = Base64Util.decode(string);
            } else if (qName.equals(ScreenDriveType)) {
                moduleParam.screenDriveType = PMUtils.getScreenDriveType(string);
            } else if (qName.equals(LineBias)) {
                moduleParam.lineBias = Integer.parseInt(string);
            } else if (qName.equals(StartPositionOfDataGroup)) {
                moduleParam.startPositionOfDataGroup = Base64Util.decode(string);
            } else if (qName.equals(SerialColorNum)) {
                moduleParam.serialColorNum = Integer.parseInt(string);
            } else if (qName.equals(SerialDotsNumPerColor)) {
                moduleParam.serialDotsNumPerColor = Integer.parseInt(string);
            } else if (qName.equals(SerialRGBCode)) {
                moduleParam.serialRgbMapping = PMUtils.parseRgbIndex(Base64Util.decode(string));
            } else if (qName.equals(DriverChipType)){
                //不做处理
            } else if (qName.equals(XInCabinet)) {
                mModuleInIrRegularCabinet.xInCabinet = Integer.parseInt(string);
            } else if (qName.equals(YInCabinet)) {
                mModuleInIrRegularCabinet.yInCabinet = Integer.parseInt(string);
            } else if (qName.equals(PixelColInCabinet)) {
                mModuleInIrRegularCabinet.pixelColInCabinet = Integer.parseInt(string);
            } else if (qName.equals(PixelRowInCabinet)) {
                mModuleInIrRegularCabinet.pixelRowInCabinet = Integer.parseInt(string);
            } else if (qName.equals(ModuleGroupInCabinet)) {
                // Adds the finished group to the enclosing placement's groupInfoInCabinet list and
                // clears the cursor. GroupInfoInCabinet itself has no branch and only wraps the
                // groups.
                mModuleInIrRegularCabinet.groupInfoInCabinet.add(mModuleGroupInCabinet);
                mModuleGroupInCabinet = null;
            } else if (qName.equals(groupIndex)) {
                mModuleGroupInCabinet.groupIndex = Integer.parseInt(string);
            } else if (qName.equals(connectIndex)) {
                mModuleGroupInCabinet.connectIndex = Integer.parseInt(string);
            }
        }


        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            // Appends rather than replaces, because one text node can arrive across several calls.
            mBuilder.append(ch, start, length);
        }
    }
}
