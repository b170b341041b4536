package nova.android.configscreenservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import nova.android.configscreenservice.external.bean.ReceiveCardBackUpBean;
import nova.android.configscreenservice.external.bean.ReceiveCardParamFileBean;
import nova.android.configscreenservice.internal.manager.MapXMLParser;
import nova.android.toolscomponent.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.SAXException;

/** A backup's map file names, per bin file, the receiving cards it restores. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryMapTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Element names, spelling included, must match what MapXMLParser reads; the one entry maps a
     * bin name to sender 0, port and card.
     */
    private static byte[] map(String bin, int port, int card) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><DirScannerPropertyGroup><SucessScanMarkMap><item>"
                + "<key><string>" + bin + "</string></key><value><ArrayOfScanBoardPosition><ScanBoardPosition>"
                + "<SenderIndex>0</SenderIndex><PortIndex>" + port + "</PortIndex><ScanBdIndex>" + card
                + "</ScanBdIndex></ScanBoardPosition></ArrayOfScanBoardPosition></value></item>"
                + "</SucessScanMarkMap></DirScannerPropertyGroup>").getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void eachCardGetsItsBinFileAndChecksum() throws Exception {
        // The bin file must exist in the backup folder, since its path and md5 are taken from the
        // file.
        File bin = folder.newFile("0-1-3.bin");
        Files.write(bin.toPath(), new byte[]{1, 2, 3});
        ReceiveCardBackUpBean bean = new MapXMLParser().parse(map("0-1-3.bin", 1, 3), folder.getRoot().getPath());
        List<ReceiveCardParamFileBean> cards = bean.getRcParamBackUpList();
        assertEquals(1, cards.size());
        assertEquals(1, cards.get(0).portIndex);
        // ScanBdIndex from the map comes out as connectedIndex.
        assertEquals(3, cards.get(0).connectedIndex);
        assertEquals(bin.getPath(), cards.get(0).getFilePath());
        assertEquals(FileUtils.getMd5(bin), cards.get(0).getMd5());
    }

    @Test
    public void aFileOutsideTheBackupFolderIsRefused() {
        // A name that climbs out of the folder with ".." ends the parse with a SAXException
        // instead of resolving.
        assertThrows(SAXException.class,
                () -> new MapXMLParser().parse(map("../secret.bin", 1, 3), folder.getRoot().getPath()));
    }
}
