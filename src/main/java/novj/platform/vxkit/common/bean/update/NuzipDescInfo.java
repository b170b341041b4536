/*
 * Reads a JSON description entry out of a zip archive into this bean, then normalizes its version
 * string into a fixed-width form that can be compared. parserNuzipDesc fills version, packetType
 * and packages from that JSON. getFormattedVersion turns either a TAURUS-style string or a dotted
 * string into the same layout: a six-character main part, an optional four-character build part
 * where a leading S becomes "$", and a six-character CTM part.
 */
package novj.platform.vxkit.common.bean.update;

import java.util.List;

import nova.android.toolscomponent.JsonUtil;
import nova.android.toolscomponent.StringUtil;
import nova.android.toolscomponent.ZipUtil;

public class NuzipDescInfo {

    public String version;
    public String packetType;
    /**
     * Element type is NuzipPackageInfo, one entry per package listed in the description.
     */
    public List<NuzipPackageInfo> packages;

    /**
     * Returns null both when the zip entry text is empty and when any exception is thrown while
     * reading or parsing; the exception is only printed, so callers must null-check.
     */
    public static NuzipDescInfo parserNuzipDesc(String nuzipFilePath, String descFileNameInNuzip) {
        NuzipDescInfo nuzipDescInfo = null;
        try {
            String json = ZipUtil.readZipFile(nuzipFilePath, descFileNameInNuzip);
            if (!StringUtil.isEmpty(json)) {
                nuzipDescInfo = JsonUtil.fromJson(json, NuzipDescInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nuzipDescInfo;
    }

    /**
     * 版本格式兼容处理
     *
     * @param version 原始版本
     * @return 格式化后版本
     */
    public static String getFormattedVersion(String version) {
        // Returns "" for an empty version or an unrecognized layout. The dotted branch never
        // returns null, so callers can compare results as strings.
        String formattedVersion = "";
        if (StringUtil.isEmpty(version)) {
            formattedVersion = "";
        } else if (version.startsWith("TAURUS")) {
            StringBuilder formattedBuilder = new StringBuilder();
            // Strings shorter than 19 characters, and strings with no "CN", leave the builder
            // empty, so the result is "".
            if (version.length() >= 19) {
                int index = version.indexOf("CN");
                if (index >= 0) {
                    // Takes the six characters just before CN and the four just after it, so it
                    // relies on at least six characters before CN and four after it.
                    formattedBuilder.append(version.substring(index - 6, index));
                    // With S the build part is "$" plus three characters, so the slot still spans
                    // four characters; for example "CNS001" gives "$001".
                    if (version.charAt(index + 2) == 'S') {
                        formattedBuilder.append("$");
                        formattedBuilder.append(version.substring(index + 3, index + 6));
                    } else {
                        formattedBuilder.append(version.substring(index + 2, index + 6));
                    }

                    // "CTM" is searched in the whole string, not only after CN.
                    index = version.indexOf("CTM");
                    if (index >= 0) {
                        if (version.length() - index >= 9) {
                            // Exactly nine characters from CTM onward leaves six digits. Fewer are
                            // padded on the right: "CTM0102" gives "0102" then "00", which is
                            // "010200".
                            formattedBuilder.append(version.substring(index + 3, index + 9));
                        } else {
                            formattedBuilder.append(version.substring(index + 3, version.length()));
                            // pad the CTM part to six digits
                            for (int i = 0; i < 9 - (version.length() - index); i++) {
                                formattedBuilder.append("0");
                            }
                        }
                    } else {
                        formattedBuilder.append("000000");
                    }
                }
            }
            formattedVersion = formattedBuilder.toString();
        } else {
            // Example: "V1.2.3.S001.CTM1.2.3" gives "010203" + "$001" + "010203". "V1.2.3" gives
            // "010203" + "000000", because with fewer than four fields the build slot is left out.
            String[] codes = version.split("\\.");
            // A version made only of dots splits to an empty array, because trailing empty strings
            // are dropped, and so yields "".
            if (codes.length > 0) {
                StringBuilder formattedBuilder = new StringBuilder();
                for (int i = 0; i < 3; i++) {
                    if (i < codes.length) {
                        // Drops the first character whenever the first field contains V or v
                        // anywhere in it, not only when it starts with one.
                        if (i == 0 && (codes[0].contains("V") || codes[0].contains("v"))) {
                            codes[0] = codes[0].substring(1);
                        }
                        int code = StringUtil.parseInt(codes[i]);
                        if (code >= 0) {
                            // Values of 100 or more format to three digits, which widens the
                            // result.
                            formattedBuilder.append(String.format("%02d", code));
                        } else {
                            // When parseInt gives a negative result, the raw field is used
                            // instead: empty becomes "00", one character gets a leading "0", and
                            // longer fields are cut to two characters.
                            int length = codes[i].length();
                            if (length == 0) {
                                formattedBuilder.append("00");
                            } else if (length == 1) {
                                formattedBuilder.append("0");
                                formattedBuilder.append(codes[i]);
                            } else {
                                formattedBuilder.append(codes[i].substring(0, 2));
                            }
                        }
                    } else {
                        formattedBuilder.append("00");
                    }
                }

                if (codes.length >= 4) {
                    // A fourth field of any length other than four is replaced by "0000".
                    if (codes[3].length() == 4) {
                        if (codes[3].charAt(0) == 'S') {
                            formattedBuilder.append("$");
                            formattedBuilder.append(codes[3].substring(1));
                        } else {
                            formattedBuilder.append(codes[3]);
                        }
                    } else {
                        formattedBuilder.append("0000");
                    }
                }
                // Only exactly seven fields give a CTM part built from fields 4 to 6. Five, six or
                // more than seven fields fall through to "000000".
                if (codes.length == 7) {
                    if (codes[4].contains("CTM")) {
                        // Strips the "CTM" marker from field 4 so that the number after it is
                        // parsed like the other fields.
                        codes[4] = codes[4].substring(3);
                    }
                    for (int i = 4; i < codes.length; i++) {
                        int code = StringUtil.parseInt(codes[i]);
                        if (code >= 0) {
                            formattedBuilder.append(String.format("%02d", code));
                        } else {
                            int length = codes[i].length();
                            if (length == 0) {
                                formattedBuilder.append("00");
                            } else if (length == 1) {
                                formattedBuilder.append("0");
                                formattedBuilder.append(codes[i]);
                            } else {
                                formattedBuilder.append(codes[i].substring(0, 2));
                            }
                        }
                    }

                } else {
                    formattedBuilder.append("000000");
                }
                formattedVersion = formattedBuilder.toString();
            } else {
                formattedVersion = "";
            }
        }
        return formattedVersion;
    }

    /**
     * Formats this instance's version field using the static rules above.
     */
    public String getFormattedVersion() {
        return getFormattedVersion(version);
    }
}
