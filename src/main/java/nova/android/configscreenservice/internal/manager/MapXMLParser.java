/*
 * Parses a backup map XML into a ReceiveCardBackUpBean that holds one ReceiveCardParamFileBean per
 * ScanBoardPosition element. parse hands the decoded text to a SAX handler whose callbacks share
 * state: a text buffer cleared at each element start, a flag that turns recording on at
 * SucessScanMarkMap and off at ReadFail, the last string value, and the entry being filled. When a
 * PortIndex closes, the last string is treated as a file name inside the backup folder and checked
 * against that folder, and its path and MD5 are stored on the current entry.
 */
package nova.android.configscreenservice.internal.manager;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import nova.android.configscreenservice.external.bean.ReceiveCardBackUpBean;
import nova.android.configscreenservice.external.bean.ReceiveCardParamFileBean;
import nova.android.toolscomponent.FileUtils;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MapXMLParser {
    /**
     * 解析SucessScanMarkMap.xml文件
     * @param xml xml内容
     * @param path 备份文件夹路径
     * @return 解析结果
     */
    public ReceiveCardBackUpBean parse(byte[] xml, String path) throws ParserConfigurationException, SAXException, IOException {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser saxParser = spf.newSAXParser();
        // new String(xml) decodes with the platform default charset, so file names with non-ASCII
        // characters come through only if the bytes use that encoding.
        StringReader sr = new StringReader(new String(xml));
        InputSource is = new InputSource(sr);
        DataPackageBeanHandler dataPackageBeanHandler = new DataPackageBeanHandler(path);
        saxParser.parse(is, dataPackageBeanHandler);
        return dataPackageBeanHandler.getResult();
    }

    private class DataPackageBeanHandler extends DefaultHandler {
        private static final String sucessScanMarkMap = "SucessScanMarkMap";
        private static final String readFail = "ReadFail";
        private static final String scanBoardPosition = "ScanBoardPosition";
        private static final String string = "string";
        private static final String PortIndex = "PortIndex";
        private static final String ScanBdIndex = "ScanBdIndex";
        private static final String item = "item";

        /**
         * The list is attached to the bean in the constructor, so entries added during parsing
         * appear in the result with no further setter call.
         */
        private ReceiveCardBackUpBean bean = new ReceiveCardBackUpBean();
        private boolean isStart = false;//读取数据的时机
        private String key;
        private StringBuffer mBuilder = new StringBuffer();
        private ArrayList<ReceiveCardParamFileBean> rcParamBackUpList = new ArrayList<>();
        private ReceiveCardParamFileBean mapBean;
        private String path;//文件夹路径

        public DataPackageBeanHandler(String path) {
            bean.setRcParamBackUpList(rcParamBackUpList);
            this.path = path;
        }

        public ReceiveCardBackUpBean getResult() {
            return bean;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            if (qName.equals(sucessScanMarkMap)) {
                isStart = true;
            } else if (qName.equals(readFail)) {
                isStart = false;
            } else if (qName.equals(scanBoardPosition) && isStart) {
                // Entries are created only while recording is on. A ScanBoardPosition after
                // ReadFail is ignored, and endElement drops its child values because it checks the
                // same flag.
                mapBean = new ReceiveCardParamFileBean();
                rcParamBackUpList.add(mapBean);
            }
            mBuilder.setLength(0);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            String s = mBuilder.toString();
            if (isStart) {
                if (qName.equals(string)) {
                    // The name is kept until a PortIndex closes, so within each entry the string
                    // element must come before PortIndex.
                    this.key = s;
                } else if (qName.equals(PortIndex)) {
                    // A ScanBoardPosition must already have started, because mapBean is written
                    // directly. The stored path is the plain folder-plus-name join, while the MD5
                    // comes from the checked file.
                    File file = resolveInFolder(key);
                    mapBean.setFilePath(path + File.separator + key);
                    mapBean.setMd5(FileUtils.getMd5(file));
                    // Text is not trimmed. Byte.parseByte accepts only -128 to 127 and throws
                    // NumberFormatException on anything else, which ends the parse.
                    mapBean.portIndex = Byte.parseByte(s);
                } else if (qName.equals(ScanBdIndex)) {
                    mapBean.connectedIndex = Short.parseShort(s);
                }
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            mBuilder.append(ch, start, length);
        }

        /**
         * Rejects a name whose canonical path leaves the folder. Example: folder /data/bk with
         * name ../x resolves to /data/x, which is neither /data/bk nor under /data/bk/, so a
         * SAXException is thrown. Because the prefix ends with a separator, /data/bkx does not
         * count as inside /data/bk.
         */
        private File resolveInFolder(String name) throws SAXException {
            File file = new File(path + File.separator + name);
            try {
                String basePath = new File(path + File.separator).getCanonicalPath();
                String filePath = file.getCanonicalPath();
                String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
                if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
                    throw new SAXException("Invalid file name: " + name);
                }
            } catch (IOException e) {
                throw new SAXException(e);
            }
            return file;
        }

        // 不加载外部实体
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // Returning an empty source makes every external entity expand to nothing, so no
            // entity content is read.
            return new InputSource(new StringReader(""));
        }
    }
}
