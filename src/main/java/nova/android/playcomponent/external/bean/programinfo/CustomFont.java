package nova.android.playcomponent.external.bean.programinfo;

import java.util.List;

/**
 * A custom font of the program.
 */
public class CustomFont {

    /**
     * A font family: its style names and, at the same index, the font file of each style.
     */
    public static class Fonts {
        /**
         * style and file are parallel lists. Style i uses file i, so keep both the same length and
         * edit them together.
         */
        private List<String> style;
        private List<String> file;

        public List<String> getStyle() {
            return style;
        }

        public void setStyle(List<String> style) {
            this.style = style;
        }

        public List<String> getFile() {
            return file;
        }

        public void setFile(List<String> file) {
            this.file = file;
        }
    }
}
