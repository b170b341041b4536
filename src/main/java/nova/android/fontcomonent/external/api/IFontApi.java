/*
 * Contract for a provider that adds, removes and lists custom fonts and reports the font
 * directory, returning short status codes.
 */
package nova.android.fontcomonent.external.api;

import nova.android.fontcomonent.external.bean.FontsBean;
import nova.android.moduleapi.IProvider;

public interface IFontApi extends IProvider {

    public short updateFonts(FontsBean.CustomFonts fonts);

    public short delateFonts(FontsBean.CustomFonts fonts);

    public FontsBean.CustomFonts getCustomFonts();

    public FontsBean.FontPath getFontsPath();

    public FontsBean.LocalFonts getFonts();

}
