package nova.android.configscreenservice.external.api;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import nova.android.configscreenservice.external.bean.FileBoardBean;
import nova.android.configscreenservice.external.bean.ProcessBean;
import nova.android.exceptioncomponent.NovaIOException;
import nova.android.exceptioncomponent.NovaNotExistException;
import nova.android.exceptioncomponent.NovaNullException;
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.moduleapi.IProvider;

import org.xml.sax.SAXException;

/**
 * 接收卡程序升级
 */
public interface IScannerUpdate extends IProvider {

    /**
     * Sends each card its update package, one card after the other.
     */
    void updateScanner(List<FileBoardBean> updateBeanList) throws NovaNullException, NovaNotExistException,
            InterruptedException, NovaThirdProtocolRequestException, NovaIOException, SAXException,
            ParserConfigurationException, IOException, NovaUnsupportedException;

    /**
     * The running update's progress, null when none has started.
     */
    ProcessBean getProcess() throws NovaUnsupportedException;
}
