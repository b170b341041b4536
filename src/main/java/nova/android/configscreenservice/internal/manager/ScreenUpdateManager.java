/*
 * Upgrades boards reached by a port index and a connection index from a list of package files.
 * updateScanner checks that every file exists and unpacks each archive once next to it. It then
 * picks a flow by which descriptor XML it finds: Config.xml leads to newUpdate (start commands,
 * per-file command lists, end commands), and LCTDictionary.xml leads to oldUpdate (FPGA and/or MCU
 * image, then save and start commands). Every payload passes through resolvePackageFile and
 * RC2Decrypt before sendFileForScanner streams it through mReceiverApi. Progress lives in one
 * static ProcessBean that every call writes, and no lock guards it.
 */
package nova.android.configscreenservice.internal.manager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipException;

import javax.xml.parsers.ParserConfigurationException;

import nova.android.configscreenservice.external.bean.FileBoardBean;
import nova.android.configscreenservice.external.bean.ProcessBean;
import nova.android.configscreenservice.internal.bean.CommandConfigBean;
import nova.android.configscreenservice.internal.bean.NewDataPackageBean;
import nova.android.configscreenservice.internal.bean.OldDataPackageBean;
import nova.android.configscreenservice.internal.util.RC2Util;
import nova.android.exceptioncomponent.NovaIOException;
import nova.android.exceptioncomponent.NovaNotExistException;
import nova.android.exceptioncomponent.NovaNullException;
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.hardwarelibrary.external.api.IReceiverManager;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.moduleapi.NRouter;
import nova.android.toolscomponent.BitConverter;
import nova.android.toolscomponent.FileUtils;
import nova.android.toolscomponent.ZipUtil;

import org.xml.sax.SAXException;

/**
 * @Description: 更新升级管理
 */
public class ScreenUpdateManager {
    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation guarantees there is only one.
     */
    private static class ScreenUpdateManagerHolder {
        private final static ScreenUpdateManager mInstance = new ScreenUpdateManager();
    }
    private final IBaseLogger mLogger=LoggerManager.getRunningLogger("ScreenUpdateManager");
    /**
     * Set to true in updateScanner once the list has been validated; getProcess returns null until
     * then.
     */
    public boolean isStart=false;
    /**
     * Never assigned in this class, yet every send goes through it, so it must be set before an
     * upgrade starts; the constructor hands this object to NRouter's inject.
     */
    public IReceiverManager mReceiverApi;
    private ScreenUpdateManager(){
        NRouter.getInstance().inject(this);
    }
    public static ScreenUpdateManager getInstance(){
        return ScreenUpdateManagerHolder.mInstance;
    }
    /**
     * Returns the shared live bean itself, so a caller sees its fields change while an upgrade
     * runs.
     */
    public ProcessBean getProcess(){
        if(!isStart){
            return null;
        }
        return processBean;
    }
    /**
     * Appended to a source path to name its decrypted copy, e.g. pkg/fpga.bin becomes
     * pkg/fpga.bin_RC2.
     */
    private static final String RC_PATH="_RC2";//RC2加密文件扩展名
    //控制板FPGA更新
    private static final int SCANBOARD_FPGA_START=0x0100000B;
    private static final int SCANBOARD_FPGA_SAVE=0x0100000C;
    //控制板MCU更新
    private static final int SCANBOARD_MCU_START=0x01000080;
    private static final int SCANBOARD_MCU_SAVE=0x01000082;
    //控制板FPGA/MCU更新文件传输地址
    private static final int FPGA_UPDATE_ADDR = 0x08000000;
    private static final int MCU_UPDATE_ADDR = 0x09000000;
    /*控制板文件每次传输的最大长度*/
    private static final int FILE_CUT_SIZE=256;
    private static final int BYTE_MAX=255;
    private static final int SHORT_MAX=0xFFFF;
    private static final int SHORT_SIZE=2;
    /**
     * Static and shared by all calls; updateScanner, both flows, runCmdList and sendFileForScanner
     * all write into it.
     */
    private static final ProcessBean processBean=new ProcessBean();//更新过程信息
    /**
     * fileProcess is scaled to the range 0..100.
     */
    private static final int PROCESS_MAX=100;
    /**
     * Milliseconds that oldUpdate waits after its start commands before it returns.
     */
    private static final int UPDATE_SLEEP_TIME=9000;
    /**
     * 升级控制板核心命令
     * @param fileBoardBean 更新文件列表
     */
    public void updateScanner(List<? extends FileBoardBean> fileBoardBean) throws NovaNullException, NovaNotExistException, InterruptedException, NovaThirdProtocolRequestException, NovaIOException, SAXException, ParserConfigurationException, IOException {
        //数据校验
        if (fileBoardBean==null||fileBoardBean.size()==0) {
            // An empty list is rejected before isStart or processBean is touched.
            throw new NovaNullException("list is null");
        }
        mLogger.debug("updateScanner in");
        // All files are checked before any is processed, so one missing file aborts before any
        // board gets a command.
        for (FileBoardBean  bean:fileBoardBean) {
            if(!new File(bean.filePath).exists()){
                throw new  NovaNotExistException("file not exist: "+bean.filePath);
            }
            mLogger.debug("file exist");
        }
        processBean.totalLists=fileBoardBean.size();
        isStart=true;
        //升级
        for (int i = 0; i < fileBoardBean.size(); i++) {
            FileBoardBean bean=fileBoardBean.get(i);
            processBean.listIndex=i;
            // Masks store the unsigned values: a byte port of (byte)0xFF becomes 255, not -1, and
            // the short connection index lands in 0..65535.
            processBean.portIndex=0x00ff&bean.portIndex;
            processBean.connectedIndex=0x0000ffff&bean.connectedIndex;
            // Per-item counters are reset, so progress from the previous list entry does not carry
            // over.
            processBean.totalFiles=0;
            processBean.fileIndex=0;
            processBean.fileLabel="START";
            processBean.fileProcess=0;
            //解压文件
            String path = new File(bean.filePath).getPath();
            // The path must contain a dot, because everything from the last dot on is removed to
            // name the unpack folder.
            String zipPath = path.substring(0, path.lastIndexOf('.'));//FHL/BH__confige.zip.files->FHL/BH__confige.zip
            File file=new File(zipPath);
            // An existing folder with that name is taken as already unpacked and reused without
            // checking its contents.
            if(!file.exists()){
                try {
                    ZipUtil.unZipFolder(bean.filePath,zipPath);
                } catch (Exception e) {
                    // Any unzip failure is rethrown as a ZipException that carries only the
                    // package path.
                    throw new ZipException("zipFile error: "+bean.filePath);
                }
                mLogger.debug("file zip success");
            }else{
                mLogger.debug("file exist");
            }
            // From here on, zipPath is the folder that holds the descriptor XML, not the top
            // unpack folder.
            zipPath=getXMLPath(file);
            String configPath=zipPath+File.separator+"Config.xml";
            String lDictPath = zipPath + File.separator + "LCTDictionary.xml";
            //升级
            if(FileUtils.isFileExist(configPath)){
                newUpdate(bean,zipPath,configPath);
            }else if(FileUtils.isFileExist(lDictPath)) {
                oldUpdate(bean,zipPath,lDictPath);
            }else{
                throw new NovaNotExistException("file not exist: "+bean.filePath);
            }
        }
    }
    /**
     * 新版本升级
     */
    private void newUpdate(FileBoardBean bean,String zipPath,String configPath) throws NovaIOException, InterruptedException, NovaThirdProtocolRequestException, IOException, SAXException, ParserConfigurationException {
        byte[] deviceConfigFile = FileUtils.readBytesFromFile(configPath);
        NewDataPackageXmlParser newDataPackageXmlParser = new NewDataPackageXmlParser();
        NewDataPackageBean newDataPackageBean = newDataPackageXmlParser.parse(deviceConfigFile );
        processBean.totalFiles=newDataPackageBean.fileInfo.size();
        //启动更新指令
        if(newDataPackageBean.beforeStartCmd!=null&&newDataPackageBean.beforeStartCmd.commandConfig!=null){
            // filePath is null here, so any SendFileData entry in the start list is skipped and
            // only common commands run.
            runCmdList(newDataPackageBean.beforeStartCmd.commandConfig,bean.portIndex,bean.connectedIndex,null);
        }else{
            mLogger.debug("start cmd null");
        }
        //执行文件PACKAGE
        if(newDataPackageBean.fileInfo!=null&&newDataPackageBean.fileInfo.size()>0){
            for (int i = 0; i < newDataPackageBean.fileInfo.size(); i++) {
                NewDataPackageBean.FileInfoBean fileInfoBean=newDataPackageBean.fileInfo.get(i);
                // fileIndex and fileLabel name the current entry, so getProcess callers can tell
                // which package file is being sent.
                processBean.fileIndex=i;
                processBean.fileLabel=fileInfoBean.fileLabel;
                String filePath = resolvePackageFile(zipPath, fileInfoBean.fileName);
                // The decrypted copy, not the packaged file, is what runCmdList sends.
                String rc2Path=RC2Decrypt(filePath);//RC2解密文件
                runCmdList(fileInfoBean.commandConfig,bean.portIndex,bean.connectedIndex,rc2Path);
            }
        }else{
            mLogger.debug("fileInfo null");
        }
        //结束更新指令
        if(newDataPackageBean.endSendCmd!=null&&newDataPackageBean.endSendCmd.commandConfig!=null){
            runCmdList(newDataPackageBean.endSendCmd.commandConfig,bean.portIndex,bean.connectedIndex,null);
        }else{
            mLogger.debug("end cmd null");
        }
    }
    /**
     * 老版本升级
     */
    private void oldUpdate(FileBoardBean bean,String zipPath,String ldictPath) throws NovaIOException, NovaThirdProtocolRequestException, IOException, SAXException, ParserConfigurationException, InterruptedException {
        // These flags record that an image was sent; a failed send throws instead, so a later
        // start command only follows a completed transfer and its save.
        boolean isFPGAUpdateSuccess=false;
        boolean isMCUUpdateSuccess=false;
        byte[] deviceConfigFile = FileUtils.readBytesFromFile(ldictPath);
        OldDataPackageXmlParser oldDataPackageXmlParser = new OldDataPackageXmlParser();//包裹解析
        OldDataPackageBean oldDataPackageBean = oldDataPackageXmlParser.parse(deviceConfigFile);
        processBean.totalFiles=getTotalFiles(oldDataPackageBean);
        //执行FPGA
        if (oldDataPackageBean.scanBoardFPGA!=null && oldDataPackageBean.scanBoardFPGA.trim().length()>1) {
            isFPGAUpdateSuccess=true;
            // listIndex is reused here as the image's position in this package (0 or 1), which
            // overwrites the list position set by updateScanner.
            processBean.listIndex=0;
            processBean.fileLabel="FPGA";
            String fpgaFileName = resolvePackageFile(zipPath, oldDataPackageBean.scanBoardFPGA);
            String filePath=RC2Decrypt(fpgaFileName);
            sendFileForScanner(bean.portIndex, bean.connectedIndex, FPGA_UPDATE_ADDR, filePath);
            // The save command's payload is the two bytes that hexStringToShortBytes builds from
            // scanBoardModel.
            byte[] addr4byte =hexStringToShortBytes(oldDataPackageBean.scanBoardModel);
            mReceiverApi.sendCommonMessageWithoutLock(bean.portIndex,bean.connectedIndex,SCANBOARD_FPGA_SAVE, addr4byte,addr4byte.length);
        }else{
            mLogger.debug("fpga null");
        }
        //执行MCU
        if (oldDataPackageBean.senderMCU!=null && oldDataPackageBean.senderMCU.trim().length()>1) {
            isMCUUpdateSuccess=true;
            int i=0;
            // MCU counts as image 1 only when an FPGA image came before it; otherwise it is image
            // 0.
            if(isFPGAUpdateSuccess){
                i=1;
            }
            processBean.listIndex=i;
            processBean.fileLabel="MCU";
            String mcuFileName = resolvePackageFile(zipPath, oldDataPackageBean.senderMCU);
            String fileName=RC2Decrypt(mcuFileName);
            sendFileForScanner(bean.portIndex, bean.connectedIndex, MCU_UPDATE_ADDR, fileName);
            byte[] addr4byte =hexStringToShortBytes(oldDataPackageBean.scanBoardModel);
            mReceiverApi.sendCommonMessageWithoutLock(bean.portIndex,bean.connectedIndex,SCANBOARD_MCU_SAVE, addr4byte,addr4byte.length);
        }else{
            mLogger.debug("mcu null");
        }
        //启动FPGA
        if(isFPGAUpdateSuccess) {
            // Start commands go out only after both images and their saves, FPGA first; the
            // payload is a single zero byte.
            byte[] command = getDateBytes("0");
            mReceiverApi.sendCommonMessageWithoutLock(bean.portIndex, bean.connectedIndex, SCANBOARD_FPGA_START, command, command.length);
        }else{
            mLogger.debug("not used fpga");
        }
        //启动MCU
        if(isMCUUpdateSuccess) {
            byte[] command = getDateBytes("0");
            mReceiverApi.sendCommonMessageWithoutLock(bean.portIndex, bean.connectedIndex, SCANBOARD_MCU_START, command, command.length);
        }else{
            mLogger.debug("not used mcu");
        }
        Thread.sleep(UPDATE_SLEEP_TIME);
    }
    /**
     * 根据升级包裹配置，获取升级文件数量
     * @param oldDataPackageBean 包裹配置
     * @return 升级文件数量
     */
    private int getTotalFiles(OldDataPackageBean oldDataPackageBean) {
        // Counts 0, 1 or 2 images, and a null package gives 0 instead of an error.
        int size=0;
        if (oldDataPackageBean!=null && oldDataPackageBean.scanBoardFPGA!=null && oldDataPackageBean.scanBoardFPGA.trim().length()>1) {
            size++;
        }else{
            mLogger.debug("oldDataPackageBean fpga null");
        }
        if (oldDataPackageBean!=null && oldDataPackageBean.senderMCU!=null && oldDataPackageBean.senderMCU.trim().length()>1) {
            size++;
        }else{
            mLogger.debug("oldDataPackageBean mcu null");
        }
        return size;
    }
    /**
     * 将升级文件中第一层文件夹过滤掉
     * @param path 原始路径
     * @return 调整后路径
     */
    public String getXMLPath(File path) {
        // Follows the first entry of each folder down to a file and returns that file's folder;
        // for pkg/inner/Config.xml, starting at pkg, the result is pkg/inner. Any lone wrapper
        // folders are skipped this way, so the package should hold a single entry at each level
        // above the descriptors.
        if(!path.isDirectory()){
            return  path.getParent();
        }else{
           return getXMLPath(path.listFiles()[0]);
        }
    }
    /**
     * 拼接升级包内文件路径，并确认其位于升级包目录内
     * @param zipPath 升级包目录
     * @param fileName 配置中的文件名
     * @return 文件路径
     */
    private String resolvePackageFile(String zipPath, String fileName) throws IOException, NovaIOException {
        String filePath = zipPath + File.separator + fileName;
        // Canonical paths resolve ".." and links; with zipPath /d/pkg and fileName ../x.bin the
        // target is /d/x.bin, which lacks the prefix /d/pkg/, so the call throws.
        String basePath = new File(zipPath).getCanonicalPath();
        // The trailing separator stops a sibling such as /d/pkg2/a from passing as if it were
        // inside /d/pkg.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        String targetPath = new File(filePath).getCanonicalPath();
        if (!targetPath.startsWith(prefix)) {
            throw new NovaIOException("file path error : " + fileName);
        }
        // The joined path is returned, not the canonical one; the check only decides whether to
        // throw.
        return filePath;
    }
    /**
     * RC2文件解密
     * @param srcPath 源文件路径
     * @return 解密后文件路径
     * @throws NovaIOException   IO异常
     */
    private String RC2Decrypt(String srcPath) throws NovaIOException {
        String desPath = srcPath+ RC_PATH;
        // A decrypted file that already exists is reused, so decryption runs at most once per
        // source path.
        if(!new File(desPath).exists()){
            if (!RC2Util.RC2FileDecrypt(srcPath,desPath)) {
                throw  new NovaIOException("RC2 decrypt Error : "+srcPath.lastIndexOf(File.separator));
            }
            mLogger.debug("RC2Decrypt success");
        }else{
            mLogger.debug("src exists");
        }
        return desPath;
    }
    /**
     * 命令配置执行
     *
     * @param commands      命令配置
     * @param filePath 数据源路径
     */
    private void runCmdList(List<CommandConfigBean> commands, byte portIndex, short connectedIndex, String filePath) throws NovaThirdProtocolRequestException, InterruptedException {
        // Commands run strictly in list order, each followed by its own wait; entries that are
        // neither file sends nor common commands are logged and skipped.
        for (CommandConfigBean commandConfigBean : commands) {
            // cmdName must not be null; a SendFileData entry is only honoured when a file was
            // supplied.
            if(commandConfigBean.cmdName.equals("SendFileData")&&filePath!=null){
                // Progress restarts at 0 for each file sent, so fileProcess always describes the
                // current transfer.
                processBean.fileProcess=0;
                sendFileForScanner(portIndex,connectedIndex,commandConfigBean.address,filePath);
                // waitTime is in milliseconds; a zero or negative value means no pause.
                if(commandConfigBean.waitTime>0){
                    Thread.sleep(commandConfigBean.waitTime);
                }else{
                    mLogger.debug("waitTime error");
                }
            }else if(commandConfigBean.isCommonCmd){
                byte[] command = getDateBytes(commandConfigBean.data);
                mReceiverApi.sendCommonMessageWithoutLock(portIndex,connectedIndex,commandConfigBean.address, command,command.length);
                if(commandConfigBean.waitTime>0){
                    Thread.sleep(commandConfigBean.waitTime);
                }else{
                    mLogger.debug("waitTime error");
                }
            }else{
                mLogger.debug("no used cmd");
            }
        }
    }
    /**
     * 命令字符换成字节
     * @param strings 命令带中划线字符串
     * @return 字节
     */
    private byte[] getDateBytes(String strings) {
        // Splits on dashes and keeps the low 8 bits of each decimal value: "1-2-255" gives {1, 2,
        // -1}, and "256" gives {0}.
        String[] commandStr = strings.split("-");
        byte[] command = new byte[commandStr.length];
        for (int j = 0; j < commandStr.length; j++) {
            command[j] = (byte) Integer.parseInt(commandStr[j]);
        }
        return  command;
    }
    /**
     * hexString 转短字节数组
     * @param hexString 16进制字符串
     * @return 短数组
     */
    private byte[] hexStringToShortBytes(String hexString) {
        byte[] src=BitConverter.hexStringToBytes(hexString);
        // The first two parsed bytes are swapped: {0x12, 0x34} becomes {0x34, 0x12}. A single byte
        // {0xAB} becomes {0xAB, 0x00}, and bytes after the second are ignored.
        byte high=src.length>1?src[1]:src[0];
        byte low=src.length>1?src[0]:(byte) 0x00;
        return  new byte[]{high,low};
    }
    /**
     * 发送文件到控制板FPGA/MCU
     * 此方法非线程同步，不能多线程使用
     */
    private void sendFileForScanner(byte portIndex, short connectedIndex, int baseAddress,String path) throws NovaThirdProtocolRequestException {
        // One buffer is reused for every chunk, which is why the method must not be called from
        // two threads at once.
        byte[] cacheBuffer = new byte[FILE_CUT_SIZE];
        FileInputStream fileInputStream = null;
        try {
            File file = new File(path);
            fileInputStream = new FileInputStream(file);
            // For a freshly opened FileInputStream, available() gives the remaining byte count,
            // which is used here as the whole file length for the progress math.
            int fileLength=fileInputStream.available();
            int alReadyRead=0;
            int address = baseAddress;
            int index;
            // read may return fewer than 256 bytes on the last chunk; only that many bytes are
            // sent, and the address moves on by the same amount.
            while ((index = fileInputStream.read(cacheBuffer)) != -1) {
                alReadyRead+=index;
                // Integer percent of bytes read: for a 1000-byte file the steps are 25, 51, 76,
                // 100.
                processBean.fileProcess=alReadyRead*PROCESS_MAX/fileLength;
                mReceiverApi.sendCommonMessageWithoutLock(portIndex,connectedIndex,address, cacheBuffer, index);
                //target address advances by the bytes just sent
                address += index;
            }
        } catch (IOException e) {
            mLogger.error("sendFileForScanner,error:{}", e);
            // Only I/O errors on the file become this exception; exceptions thrown by the send
            // call itself pass through unchanged.
            throw new NovaThirdProtocolRequestException("sendFileForScanner failed: " + path);
        } finally {
            // The stream is closed on success and on failure alike.
            closeStream(fileInputStream);
        }
    }
    /**
     * A close failure is logged and not thrown, so it never replaces an exception already on its
     * way out.
     */
    private void closeStream(FileInputStream fileInputStream) {
        if(fileInputStream==null){
            mLogger.debug("fileInputStream null");
            return;
        }
        try {
            fileInputStream.close();
        } catch (IOException e) {
            mLogger.error("sendFileForScanner,error2:{}", e);
        }
    }
}
