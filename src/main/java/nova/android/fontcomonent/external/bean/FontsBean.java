package nova.android.fontcomonent.external.bean;

import java.util.List;

/**
 * The beans of the custom font store: the custom fonts a client sends and the store keeps, the
 * directory the font files go to, and the list of fonts the device supports.
 */
public class FontsBean {

    /**
     * The custom fonts: one entry per font family.
     */
    public static class CustomFonts {
        /**
         * Starts null, which differs from an empty list.
         */
        private List<Fonts> fonts;

        public List<Fonts> getFonts() {
            return fonts;
        }

        public void setFonts(List<Fonts> fonts) {
            this.fonts = fonts;
        }

        @Override
        public String toString() {
            return "CustomFonts{fonts=" + fonts + '}';
        }
    }

    /**
     * A font family: its name, its style names and, at the same index, the file of each style in
     * the custom font directory.
     */
    public static class Fonts {
        /**
         * name names the family; style and file stay null until set.
         */
        private String name;
        private List<String> style;
        private List<String> file;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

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

        @Override
        public String toString() {
            return "Fonts{name='" + name + "', style=" + style + ", file=" + file + '}';
        }
    }

    /**
     * The directory custom font files are put in.
     */
    public static class FontPath {
        /**
         * Public field with no accessors, read and written directly.
         */
        public String fontPath;
    }

    /**
     * All fonts the device can show.
     */
    public static class LocalFonts {
        private List<SupportFonts> fonts;

        /**
         * Keeps the given list itself, not a copy, so later changes to it show here.
         */
        public LocalFonts(List<SupportFonts> fonts) {
            this.fonts = fonts;
        }

        public List<SupportFonts> getFonts() {
            return fonts;
        }
    }

    /**
     * A font the device can show: its name and where it comes from ("system" or "custom").
     */
    public static class SupportFonts {
        private String name;
        private String type;

        /**
         * name and type are fixed at construction, with no setters.
         */
        public SupportFonts(String name, String type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
