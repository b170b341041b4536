package nova.android.fontcomonent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nova.android.commonlibrary.consts.WorkingDirectory;
import nova.android.fontcomonent.external.api.IFontApi;
import nova.android.fontcomonent.external.bean.FontsBean;
import nova.android.fontcomonent.internal.impl.NovaFontApiImplAutowired;
import nova.android.module.route.NovafontcomponentProvider;
import nova.android.moduleapi.NRouter;
import nova.priv.terminal.syssetting.ProgramHost;

/**
 * The custom font store, routed and injected as the screen app joins it: a font is kept only with
 * its files, a font of the same name replaces the old one, a style whose file is gone is dropped,
 * and deleting a font deletes its files.
 */
@RunWith(RobolectricTestRunner.class)
public class FontStoreTest {

    /**
     * Builds an update that holds one font. The List.of arguments are immutable, so they are
     * copied into mutable ArrayLists.
     */
    private static FontsBean.CustomFonts fonts(String name, List<String> styles, List<String> files) {
        FontsBean.Fonts font = new FontsBean.Fonts();
        font.setName(name);
        font.setStyle(new ArrayList<>(styles));
        font.setFile(new ArrayList<>(files));
        FontsBean.CustomFonts custom = new FontsBean.CustomFonts();
        custom.setFonts(new ArrayList<>(List.of(font)));
        return custom;
    }

    @Test
    public void fontsAreKeptWithTheirFilesReplacedByNameAndDeletedWithThem() throws Exception {
        ProgramHost.start(false);
        // Injection and routing are run here by hand so NRouter can resolve IFontApi.
        new NovaFontApiImplAutowired().map();
        new NovafontcomponentProvider().addRoute();
        IFontApi api = NRouter.getInstance().navigation(IFontApi.class);

        File dir = new File(WorkingDirectory.CUSTOM_FONT_DIR);
        File regular = new File(dir, "i10-test-regular.ttf");
        File bold = new File(dir, "i10-test-bold.ttf");
        try {
            // Each check also accepts an existing directory or file, so leftovers from an earlier
            // run don't fail the setup.
            assertTrue(dir.isDirectory() || dir.mkdirs());
            assertTrue(regular.createNewFile() || regular.isFile());
            assertTrue(bold.createNewFile() || bold.isFile());

            // 19 when a listed file is not in the font directory, and 2 for a null update.
            assertEquals(19, api.updateFonts(fonts("I10Test", List.of("Regular"), List.of("i10-missing.ttf"))));
            assertEquals(2, api.updateFonts(null));
            assertEquals(0, api.updateFonts(fonts("I10Test", List.of("Regular"), List.of(regular.getName()))));
            // The padded name replaces the stored I10Test: one font remains, with the newer
            // styles. The name is kept as given, spaces included, as the custom entry shows.
            assertEquals(0, api.updateFonts(fonts(" I10Test ", List.of("Regular", "Bold"),
                    List.of(regular.getName(), bold.getName()))));
            List<FontsBean.Fonts> stored = api.getCustomFonts().getFonts();
            assertEquals(1, stored.size());
            assertEquals(List.of("Regular", "Bold"), stored.get(0).getStyle());

            // Once Bold's file is gone, the next read drops that style together with its file.
            assertTrue(bold.delete());
            List<String> supported = new ArrayList<>();
            for (FontsBean.SupportFonts font : api.getFonts().getFonts()) {
                supported.add(font.getType() + ":" + font.getName());
            }
            assertTrue(supported.toString(), supported.contains("system:sans-serif"));
            assertTrue(supported.toString(), supported.contains("custom: I10Test "));
            FontsBean.Fonts pruned = api.getCustomFonts().getFonts().get(0);
            assertEquals(List.of("Regular"), pruned.getStyle());
            assertEquals(List.of(regular.getName()), pruned.getFile());

            // Deleting by the unpadded name finds the padded one. Empty style and file lists still
            // delete the font's files.
            assertEquals(0, api.delateFonts(fonts("I10Test", List.of(), List.of())));
            assertFalse(regular.exists());
            assertTrue(api.getCustomFonts().getFonts().isEmpty());
        } finally {
            // Clean-up runs whatever failed. The results are ignored because the files may already
            // be gone.
            regular.delete();
            bold.delete();
        }
    }
}
