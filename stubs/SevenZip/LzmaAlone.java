// Stand-in for the LZMA SDK's SevenZip.LzmaAlone (not served from a registry): only the
// CommandLine settings that the project's LZMA callers read, with the SDK's documented defaults.
package SevenZip;

public class LzmaAlone {
    public static class CommandLine {
        public int Algorithm = 2;
        public int DictionarySize = 1 << 23;
        public int Fb = 128;
        public int MatchFinder = 1;
        public int Lc = 3;
        public int Lp = 0;
        public int Pb = 2;
    }
}
