/*
 * Parses a data-package XML into a NewDataPackageBean using a SAX handler that tracks which
 * container is open. nowElement points at the package bean, the current send-command bean or the
 * current file-info bean, and endElement sends each closed leaf to that container by identity. A
 * CommandConfig start attaches a new command bean to the open container, and later leaves fill it
 * through checkCommand until another container begins. Both callbacks first turn the tag name into
 * a small code and then act on that code.
 */
package nova.android.configscreenservice.internal.manager;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import nova.android.configscreenservice.internal.bean.CommandConfigBean;
import nova.android.configscreenservice.internal.bean.NewDataPackageBean;
import nova.android.configscreenservice.internal.bean.NewDataPackageBean.FileInfoBean;
import nova.android.configscreenservice.internal.bean.NewDataPackageBean.SendCmdBean;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NewDataPackageXmlParser {

    public NewDataPackageBean parse(byte[] xml) throws ParserConfigurationException, SAXException, IOException {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser saxParser = spf.newSAXParser();
        // new String(xml) decodes with the platform default charset, so the bytes must use that
        // encoding for non-ASCII text to survive.
        StringReader sr = new StringReader(new String(xml));
        InputSource is = new InputSource(sr);
        DataPackageBeanHandler dataPackageBeanHandler = new DataPackageBeanHandler();
        saxParser.parse(is, dataPackageBeanHandler);
        // Returns null when no DataPackage element was seen, because the result is created only at
        // that tag.
        return dataPackageBeanHandler.getResult();
    }


    private static class DataPackageBeanHandler extends DefaultHandler {
        private static final String DataPackage = "DataPackage";
        private static final String BigMarker = "BigMarker";
        private static final String DeviceTypes = "DeviceTypes";
        private static final String Version = "Version";
        private static final String ModuleID = "ModuleID";
        private static final String IsSupportFromScratch = "IsSupportFromScratch";
        private static final String StepType = "StepType";
        private static final String CreatePackageTime = "CreatePackageTime";

        private static final String Remark = "Remark";
        private static final String FileInfo = "FileInfo";
        private static final String IsFileAddrNoIncrease = "IsFileAddrNoIncrease";
        private static final String IsSupportBroadcast = "IsSupportBroadcast";
        private static final String IsMCUFile = "IsMCUFile";
        private static final String FileLabel = "FileLabel";
        private static final String Address = "Address";
        private static final String FileName = "FileName";
        private static final String ExtendNum = "ExtendNum";


        private static final String BeforeStartCmd = "BeforeStartCmd";
        private static final String EndSendCmd = "EndSendCmd";
        private static final String CommandConfig = "CommandConfig";

        private static final String CmdName = "CmdName";
        private static final String IsCommonCmd = "IsCommonCmd";
        private static final String Data = "Data";
        private static final String WaitTime = "WaitTime";
        private static final String TimeOut = "TimeOut";
        private static final String ExecuteTimes = "ExecuteTimes";
        private static final String CmdFromNoneType = "CmdFromNoneType";
        private static final String SpecialPackID = "SpecialPackID";


        private NewDataPackageBean newDataPackageBean;
        /**
         * This field decides where values go. It is compared with == against the three container
         * fields, never with equals, and end tags never reset it.
         */
        private Object nowElement;
        private SendCmdBean sendCmdBean;
        private FileInfoBean fileInfoBean;
        /**
         * Set from a CommandConfig start until the next container start. While it is set, command
         * fields are read into it. No end tag clears it, so it stays set for the rest of its
         * container.
         */
        private CommandConfigBean commandConfigBean;

        /**
         * Cleared at every start tag, so when a leaf closes it holds exactly that leaf's text,
         * untrimmed.
         */
        private final StringBuffer mBuilder = new StringBuffer();

        public NewDataPackageBean getResult() {
            return newDataPackageBean;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);

            // The codes only choose the action in the next switch. -1 means the tag opens nothing
            // new and only clears the buffer.
            int what = -1;
            switch (qName) {
                case DataPackage:
                    what = 0;
                    break;
                case BeforeStartCmd:
                    what = 1;
                    break;
                case EndSendCmd:
                    what = 2;
                    break;
                case CommandConfig:
                    what = 3;
                    break;
                case FileInfo:
                    what = 4;
                    break;
            }
            switch (what) {
                case 0://DataPackage
                    // A new DataPackage replaces any earlier result, so when there are several
                    // only the last one is returned. The other container cases all write into this
                    // bean, so DataPackage must start before any of them.
                    newDataPackageBean = new NewDataPackageBean();
                    newDataPackageBean.fileInfo = new ArrayList<>();
                    nowElement = newDataPackageBean;
                    commandConfigBean = null;
                    break;
                case 1://BeforeStartCmd
                    sendCmdBean = new SendCmdBean();
                    // A second BeforeStartCmd replaces the first instead of adding to it.
                    // EndSendCmd below behaves the same way.
                    newDataPackageBean.beforeStartCmd = sendCmdBean;
                    nowElement = sendCmdBean;
                    commandConfigBean = null;
                    break;
                case 2://EndSendCmd
                    sendCmdBean = new SendCmdBean();
                    newDataPackageBean.endSendCmd = sendCmdBean;
                    nowElement = sendCmdBean;
                    commandConfigBean = null;
                    break;
                case 3://CommandConfig
                    // The lists are created only when needed, so a container with no CommandConfig
                    // keeps a null list. If the package itself is the open container, the new
                    // command bean is attached nowhere and its values are lost, because the
                    // package branch of endElement never calls checkCommand.
                    commandConfigBean = new CommandConfigBean();
                    if (nowElement == sendCmdBean) {
                        if (sendCmdBean.commandConfig == null) {
                            sendCmdBean.commandConfig = new ArrayList<>();
                        }
                        sendCmdBean.commandConfig.add(commandConfigBean);
                    } else if (nowElement == fileInfoBean) {
                        if (fileInfoBean.commandConfig == null) {
                            fileInfoBean.commandConfig = new ArrayList<CommandConfigBean>();
                        }
                        fileInfoBean.commandConfig.add(commandConfigBean);
                    }
                    break;
                case 4://FileInfo
                    fileInfoBean = new FileInfoBean();
                    // File entries are appended in document order.
                    newDataPackageBean.fileInfo.add(fileInfoBean);
                    nowElement = fileInfoBean;
                    commandConfigBean = null;
                    break;
            }
            mBuilder.setLength(0);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            final String s = mBuilder.toString();
            int what = -1;
            // Package-level leaves are read only while the package is the open container. Once a
            // BeforeStartCmd, EndSendCmd or FileInfo begins, later package fields such as Version
            // go to that container instead, because nowElement is not restored at end tags.
            if (nowElement == newDataPackageBean) {
                switch (qName) {
                    case BigMarker:
                        what = 0;
                        break;
                    case DeviceTypes:
                        what = 1;
                        break;
                    case Version:
                        what = 3;
                        break;
                    case ModuleID:
                        what = 2;
                        break;
                    case IsSupportFromScratch:
                        what = 4;
                        break;
                    case StepType:
                        what = 5;
                        break;
                    case CreatePackageTime:
                        what = 6;
                        break;
                }
                switch (what) {
                    case 0:
                        newDataPackageBean.bigMarker = s;
                        break;
                    case 1:
                        newDataPackageBean.deviceTypes = s;
                        break;
                    case 2:
                        // Integer.parseInt throws NumberFormatException on empty or padded text,
                        // and the exception leaves parse unchecked. Boolean.parseBoolean returns
                        // true only for "true" in any letter case and false for everything else.
                        newDataPackageBean.moduleID = Integer.parseInt(s);
                        break;
                    case 3:
                        newDataPackageBean.version = s;
                        break;
                    case 4:
                        newDataPackageBean.isSupportFromScratch = Boolean.parseBoolean(s);
                        break;
                    case 5:
                        newDataPackageBean.stepType = Integer.parseInt(s);
                        break;
                    case 6:
                        newDataPackageBean.createPackageTime = s;
                        break;
                }
            } else if (nowElement == sendCmdBean) {
                // Send-command containers have no leaves of their own, so only command fields are
                // read here.
                checkCommand(qName, s);
            } else if (nowElement == fileInfoBean) {
                switch (qName) {
                    case Remark:
                        what = 4;
                        break;
                    case IsFileAddrNoIncrease:
                        what = 8;
                        break;
                    case IsSupportBroadcast:
                        what = 0;
                        break;
                    case IsMCUFile:
                        what = 1;
                        break;
                    case FileLabel:
                        what = 2;
                        break;
                    case Version:
                        what = 3;
                        break;
                    case Address:
                        what = 5;
                        break;
                    case FileName:
                        what = 6;
                        break;
                    case ExtendNum:
                        what = 7;
                        break;
                }
                switch (what) {
                    case 0:
                        fileInfoBean.isSupportBroadcast = Boolean.parseBoolean(s);
                        break;
                    case 1:
                        fileInfoBean.isMCUFile = Boolean.parseBoolean(s);
                        break;
                    case 2:
                        fileInfoBean.fileLabel = s;
                        break;
                    case 3:
                        fileInfoBean.version = s;
                        break;
                    case 4:
                        fileInfoBean.remark = s;
                        break;
                    case 5:
                        // Once a CommandConfig has started inside this FileInfo, Address belongs
                        // to the command: the file's address is left unchanged and checkCommand
                        // below sets the command's address. Example: Address 16, then a
                        // CommandConfig holding Address 32, leaves the file at 16 and the command
                        // at 32.
                        if (commandConfigBean == null) {
                            fileInfoBean.address = Integer.parseInt(s);
                        }
                        break;
                    case 6:
                        fileInfoBean.fileName = s;
                        break;
                    case 7:
                        fileInfoBean.extendNum = Integer.parseInt(s);
                        break;
                    case 8:
                        fileInfoBean.isFileAddrNoIncrease = Boolean.parseBoolean(s);
                        break;
                }
                // Runs for every file-info leaf so that shared names also reach the command. Names
                // that only the file uses, such as Remark, match nothing there.
                checkCommand(qName, s);
            }
        }

        /**
         * Copies one closed leaf into the most recent command bean. Does nothing until a
         * CommandConfig has started in the current container.
         */
        private void checkCommand(String qName, final String s) {
            if (commandConfigBean == null) {
                return;
            }
            int what = -1;
            switch (qName) {
                case CmdName:
                    what = 0;
                    break;
                case IsCommonCmd:
                    what = 1;
                    break;
                case Data:
                    what = 2;
                    break;
                case Address:
                    what = 3;
                    break;
                case WaitTime:
                    what = 4;
                    break;
                case TimeOut:
                    what = 5;
                    break;
                case ExecuteTimes:
                    what = 6;
                    break;
                case CmdFromNoneType:
                    what = 7;
                    break;
                case SpecialPackID:
                    what = 8;
                    break;
            }
            switch (what) {
                case 0:
                    commandConfigBean.cmdName = s;
                    break;
                case 1:
                    commandConfigBean.isCommonCmd = Boolean.parseBoolean(s);
                    break;
                case 2:
                    commandConfigBean.data = s;
                    break;
                case 3:
                    commandConfigBean.address = Integer.parseInt(s);
                    break;
                case 4:
                    commandConfigBean.waitTime = Integer.parseInt(s);
                    break;
                case 5:
                    commandConfigBean.timeOut = Integer.parseInt(s);
                    break;
                case 6:
                    commandConfigBean.executeTimes = Integer.parseInt(s);
                    break;
                case 7:
                    commandConfigBean.cmdFromNoneType = Integer.parseInt(s);
                    break;
                case 8:
                    commandConfigBean.specialPackID = Integer.parseInt(s);
                    break;
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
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
