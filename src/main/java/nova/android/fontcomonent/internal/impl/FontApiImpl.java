/*
 * Keeps the custom font list as one JSON string in shared preferences under KEY_FONT. It reads the
 * list through a cache whose loader pulls that same key, and ties each entry to files in the
 * custom font directory. Update and delete check or remove those files, merge or prune the list,
 * then save it and refresh the cache. Listing joins built-in names from string resources with the
 * stored names, after stale files and entries are pruned. init must run first, because it sets the
 * context and passes the object to NRouter for injection.
 */
package nova.android.fontcomonent.internal.impl;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nova.android.commonlibrary.consts.WorkingDirectory;
import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.fontcomonent.external.api.IFontApi;
import nova.android.fontcomonent.external.bean.FontsBean;
import nova.android.fontcomponent.R;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.toolscomponent.JsonUtil;
import nova.android.cachecomponent.Cache;
import nova.android.cachecomponent.CacheLoader;
import nova.android.cachecomponent.CacheManager;

public class FontApiImpl implements IFontApi {
    protected ISystemKernelInfoApi systemInfoKernel;
    /**
     * Set during injection; the cache loader reads it only when a load happens, so building the
     * cache in the constructor before sp exists is fine.
     */
    public ISharedPreference sp;

    public IBaseLogger logger;

    private Context context;
    /**
     * The whole custom list lives under this one key, and it is the only key the cache is ever
     * asked for.
     */
    public static String KEY_FONT = "CustomFont";
    private Cache cache;

    public FontApiImpl() {
        logger = LoggerManager.getRunningLogger("FontManager");
        cache = new CacheManager<String, String>().build(new CacheLoader<String, String>() {
            @Override
            public String load(String key) throws Exception {
                // A missing key loads as an empty string, which getCustomFontsCache turns into
                // null.
                return sp.getString(key, "");
            }
        }
        );
    }

    @Override
    public short updateFonts(FontsBean.CustomFonts customerFonts) {

        // A null request, or one with no font list, returns 2 before storage is touched.
        if (null == customerFonts || null == customerFonts.getFonts()) {
            logger.warn("updateFonts is null");
            return 2;
        }

        //检查文件是否存在
        FontsBean.CustomFonts updateCustomFonts = customerFonts;

        FontsBean.CustomFonts fonts = getCustomFontsCache();
        // Every file of every incoming font must resolve inside the custom font directory and
        // exist. The first failure returns 19 and nothing is saved.
        for (FontsBean.Fonts font : updateCustomFonts.getFonts()) {

            List<String> files = font.getFile();
            for (String fileName : files) {
                String str = nova.android.commonlibrary.consts.WorkingDirectory.CUSTOM_FONT_DIR + File.separator +
                        fileName;
                File file = new File(str);
                if (!isInFontDir(file) || !file.exists()) {
                    logger.warn("file is not existed");
                    return 19;
                }

            }
        }

        // With a stored list, each incoming font replaces the first stored entry whose trimmed
        // name matches, and the incoming fonts are appended. Stored [A, B] plus incoming [B2 named
        // B, C] gives [A, B2, C]. With no stored list, the incoming list is saved as it is.
        if ((null != fonts) && (null != fonts.getFonts())) {

            List<FontsBean.Fonts> fontsList = updateCustomFonts.getFonts();
            for (FontsBean.Fonts updataFont : fontsList) {
                String updateName = updataFont.getName();
                for (FontsBean.Fonts font : fonts.getFonts()) {
                    String name = font.getName();
                    if (updateName.trim().equals(name.trim())) {
                        // Breaking right after the removal stops the for-each from going on over
                        // the list it just changed.
                        fonts.getFonts().remove(font);
                        break;
                    }
                }
            }
            fonts.getFonts().addAll(updateCustomFonts.getFonts());
            updateCustomFonts = fonts;

        }

        // Saves the merged list and refreshes the cache; the method returns 0 whatever the save
        // reports.
        setCustomFontsCache(updateCustomFonts);

        return 0;
    }

    @Override
    public short delateFonts(FontsBean.CustomFonts customFonts) {
        if (null == customFonts || null == customFonts.getFonts()) {
            logger.warn("deleteFonts is null");
            return 2;
        }

        FontsBean.CustomFonts fonts = getCustomFontsCache();

        // If nothing is stored, there is nothing to delete, and 19 is returned.
        if ((null == fonts) || (null == fonts.getFonts())) {
            logger.warn("customFonts is not exist");
            return 19;
        }
        List<FontsBean.Fonts> list = new ArrayList<FontsBean.Fonts>();
        // Collects each stored entry whose trimmed name matches a requested name, and deletes its
        // files that lie in the font directory and exist. Requested names with no match are
        // ignored, and the call still returns 0.
        for (FontsBean.Fonts font : fonts.getFonts()) {
            String name = font.getName();
            for (FontsBean.Fonts delateFonts : customFonts.getFonts()) {
                String dName = delateFonts.getName();
                if (name.trim().equals(dName.trim())) {
                    list.add(font);
                    List<String> files = font.getFile();
                    for (String fileName : files) {
                        String str = nova.android.commonlibrary.consts.WorkingDirectory.CUSTOM_FONT_DIR + File.separator +
                                fileName;
                        File file = new File(str);
                        if (isInFontDir(file) && file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        }
        // Entries are removed after the loop, so the stored list is not changed while it is being
        // iterated.
        fonts.getFonts().removeAll(list);
        setCustomFontsCache(fonts);
        return 0;
    }

    @Override
    public FontsBean.FontPath getFontsPath() {
        FontsBean.FontPath fontPath = new FontsBean.FontPath();
        // Removes every occurrence of /mnt, so a directory such as /mnt/sdcard/fonts is reported
        // as /sdcard/fonts.
        fontPath.fontPath = nova.android.commonlibrary.consts.WorkingDirectory.CUSTOM_FONT_DIR.replace("/mnt", "");
        return fontPath;
    }


    @Override
    public FontsBean.LocalFonts getFonts() {
        //获取所有支持的字体
        String[] fontSupports = null;
        Resources resources = context.getResources();
        // Uses the first resource list by default and switches to the second when the kernel
        // platform equals any of the three listed device types.
        fontSupports = resources.getStringArray(R.array.array_font_exactly_11_0);
        if (DeviceType.RK3368.getDevice().equals(systemInfoKernel.getPlatform()) || DeviceType.RK3288.getDevice().equals(systemInfoKernel.getPlatform()) || DeviceType.RK312X.getDevice().equals(systemInfoKernel.getPlatform())) {
            fontSupports = resources.getStringArray(R.array.array_font_exactly_5_1);
        }

        List<FontsBean.SupportFonts> allFonts = new ArrayList<>();
        //系统支持的字体填充到集合中
        for (String fontName : fontSupports) {
            allFonts.add(new FontsBean.SupportFonts(fontName, "system"));
        }
        //自定义的字体修饰后填充到集合中
        FontsBean.CustomFonts customFonts = getCustomFontsCache();
        if (customFonts != null && customFonts.getFonts() != null) {
            //判断自定义字体是否都存在，不存在的删除
            checkCustomFonts(customFonts);
            for (FontsBean.Fonts font : customFonts.getFonts()) {
                if (TextUtils.isEmpty(font.getName())) {
                    continue;
                }
                allFonts.add(new FontsBean.SupportFonts(font.getName(), "custom"));
            }
        }
        return new FontsBean.LocalFonts(allFonts);
    }


    @Override
    public void init(Context context) {
        this.context = context;
        // NovaFontApiImplAutowired is the proxy registered for this class, and its inject sets sp
        // and systemInfoKernel.
        NRouter.getInstance().inject(this);
        logger.debug("init");
    }

    @Override
    public FontsBean.CustomFonts getCustomFonts() {
        // Reads preferences directly rather than through the cache; returns null when nothing is
        // stored.
        String json = sp.getString(KEY_FONT, "");
        if (!TextUtils.isEmpty(json)) {
            return JsonUtil.fromJson(json, FontsBean.CustomFonts.class);
        }
        return null;
    }

    private FontsBean.CustomFonts getCustomFontsCache() {
        // Reads through the cache, whose loader fetches KEY_FONT from sp; an empty string yields
        // null.
        String json = (String) cache.getUnchecked(KEY_FONT);
        if (!TextUtils.isEmpty(json)) {
            return JsonUtil.fromJson(json, FontsBean.CustomFonts.class);
        }
        return null;
    }

    private boolean isInFontDir(File file) {
        try {
            // Comparing canonical paths resolves .. segments and links. The added trailing
            // separator keeps a sibling such as fonts2 from matching a base of fonts. With base
            // /data/fonts/, the name ../x.ttf resolves to /data/x.ttf and is rejected.
            String base = new File(nova.android.commonlibrary.consts.WorkingDirectory.CUSTOM_FONT_DIR).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the directory.
            return false;
        }
    }

    private boolean setCustomFontsCache(FontsBean.CustomFonts fonts) {
        // Returns false without saving if serialization gives an empty string or the save fails.
        // The cache is refreshed only after a successful save, so the next read reloads what was
        // stored.
        String json = JsonUtil.toJsonString(fonts);
        if (!TextUtils.isEmpty(json)) {
            if (sp.saveString(KEY_FONT, json)) {
                cache.refresh(KEY_FONT);
                return true;
            }
        }
        return false;

    }

    /**
     * 此方法在获取字体时调用，主要是考虑到如果文件被删除了，需要在数据库删除已经无用的数据
     *
     * @param customFonts 原始字体库的描述信息
     */
    private void checkCustomFonts(FontsBean.CustomFonts customFonts) {
        logger.info(" checkCustomFonts[{}]", customFonts);
        if (customFonts == null || customFonts.getFonts() == null) {
            return;
        }
        File fontsFolder = new File(nova.android.commonlibrary.consts.WorkingDirectory.CUSTOM_FONT_DIR);
        if (!fontsFolder.exists()) {
            return;
        }
        if (fontsFolder.listFiles() == null) {
            return;
        }

        // First pass: deletes each regular file in the directory whose name matches no trimmed
        // file name of any stored font.
        for (File file : fontsFolder.listFiles()) {
            if (null != file && file.isFile()) {
                boolean flag = false;
                for (FontsBean.Fonts font : customFonts.getFonts()) {
                    List<String> files = font.getFile();
                    if (files == null) {
                        continue;
                    }
                    for (String fileName : files) {
                        if (fileName.trim().equals(file.getName())) {
                            flag = true;
                            break;
                        }
                    }
                }
                if (flag == false) {
                    file.delete();
                }
                logger.debug("删除多余的文件，只保留字体数据中的字体文件");
            }
        }

        // Second pass: for each font, names of files that no longer exist are dropped, along with
        // the style at the same index, since files and styles are treated as parallel lists. With
        // files [a.ttf, b.ttf], styles [Regular, Bold] and b.ttf gone, both lists keep only their
        // first item.
        for (FontsBean.Fonts font : customFonts.getFonts()) {
            List<String> filesChange = new ArrayList<String>();
            List<String> files = font.getFile();
            for (String fileName : files) {
                String str = nova.android.commonlibrary.consts.WorkingDirectory.CUSTOM_FONT_DIR + File.separator +
                        fileName;
                File file = new File(str);
                if (!file.exists()) {
                    filesChange.add(fileName);
                }
            }

            for (String fileChange : filesChange) {
                if (font.getFile().contains(fileChange)) {
                    // If the style list is shorter than this index, only the file name is dropped
                    // and the mismatch is logged.
                    int i = font.getFile().indexOf(fileChange);
                    if (font.getStyle().size() > i)
                        font.getStyle().remove(i);
                    else {
                        logger.error(" 字体样式小于 i : " + i);
                    }
                    font.getFile().remove(fileChange);
                }
            }
            logger.debug("如果文件不存在，则删除对应的字体数据");
        }
        // Saves the pruned list straight to preferences rather than through setCustomFontsCache.
        sp.saveString(KEY_FONT, JsonUtil.toJsonString(customFonts));

    }
}
