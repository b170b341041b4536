/*
 * Reads four text values from a data-package XML into an OldDataPackageBean. The SAX handler
 * clears its buffer at each element start. When an element named SenderMCU, SenderFPGA,
 * ScanBoardFPGA or ScanBoardModel closes, the handler copies its text into the matching field.
 * Nesting is not checked, so a matching element at any depth counts, and a repeated name keeps its
 * last value.
 */
package nova.android.configscreenservice.internal.manager;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import nova.android.configscreenservice.internal.bean.OldDataPackageBean;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class OldDataPackageXmlParser {

    public OldDataPackageBean parse(byte[] xml) throws ParserConfigurationException, SAXException, IOException {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser saxParser = spf.newSAXParser();
        // new String(xml) decodes with the platform default charset, so the bytes must use that
        // encoding.
        StringReader sr = new StringReader(new String(xml));
        InputSource is = new InputSource(sr);
        DataPackageBeanHandler dataPackageBeanHandler = new DataPackageBeanHandler();
        saxParser.parse(is, dataPackageBeanHandler);
        return dataPackageBeanHandler.getResult();
    }


    private class DataPackageBeanHandler extends DefaultHandler {

        private static final String SenderMCU = "SenderMCU";
        private static final String SenderFPGA = "SenderFPGA";
        private static final String ScanBoardFPGA = "ScanBoardFPGA";
        private static final String ScanBoardModel = "ScanBoardModel";

        /**
         * Created up front, so the result is never null. Fields missing from the XML keep the
         * bean's defaults.
         */
        private OldDataPackageBean oldDataPackageBean = new OldDataPackageBean();
        private StringBuffer mBuilder = new StringBuffer();
        private Object nowElement;

        public OldDataPackageBean getResult() {
            return oldDataPackageBean;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            // Clearing here means endElement sees only the closing element's own text, untrimmed,
            // with no text from earlier siblings.
            mBuilder.setLength(0);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            String s = mBuilder.toString();
            if (qName.equals(SenderMCU)) {
                oldDataPackageBean.senderMCU = s;
            } else if (qName.equals(SenderFPGA)) {
                oldDataPackageBean.senderFPGA = s;
            } else if (qName.equals(ScanBoardFPGA)) {
                oldDataPackageBean.scanBoardFPGA = s;
            } else if (qName.equals(ScanBoardModel)) {
                oldDataPackageBean.scanBoardModel = s;
            }

        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            mBuilder.append(ch, start, length);
        }

        // 不加载外部实体
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // Returning an empty source makes every external entity expand to nothing.
            return new InputSource(new StringReader(""));
        }
    }
}
