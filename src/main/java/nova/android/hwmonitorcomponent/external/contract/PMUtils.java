/*
 * Converts LED panel configuration values between the forms used in this component. Two overloads
 * decode a colour order into an RGBIndexMapping: one reads an int with two bits per position, the
 * other a byte array with one byte per position. Six getters turn configuration names into integer
 * codes, and one turns a chip code back into its name. Each getter builds its own static HashMap
 * on its first call and reuses it afterwards. The last two methods derive a door count from two
 * flags and mask a value down to its low 12 bits.
 */
package nova.android.hwmonitorcomponent.external.contract;

import java.util.HashMap;
import java.util.Map;

import nova.android.hwmonitorcomponent.external.bean.RGBIndexMapping;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class PMUtils {
    private static final IBaseLogger logger = LoggerManager.getRunningLogger(PMUtils.class.getSimpleName());
    /**
     * Masks a value down to bits 0 and 1, so a two-bit field yields a code from 0 to 3.
     */
    public static final int RESERVE_LOWEST_TWO_BIT = 0x0003;

    /**
     * Both parseRgbIndex overloads read this many positions. With the value 4, the int overload
     * uses bits 0 to 7 and ignores any higher bits, and the byte overload reads elements 0 to 3.
     */
    public static int BITS_COUNT_OF_ONE_GROUP = 4;
    //解析颜色顺序
    public static RGBIndexMapping parseRgbIndex(int dwRgbIndex){
        // Holds the two-bit colour code found at position i, where 0 is red, 1 green, 2 blue and 3
        // the fourth channel stored in vrIndex.
        int colorCode;
        // The mapping is filled in the direction colour to position: each colour field receives
        // the index of the position that carries its code.
        RGBIndexMapping rgbIndexMapping = new RGBIndexMapping();
        // Position i sits in bits 2*i and 2*i+1, so position 0 is the lowest pair of bits.
        for(int i = 0; i < BITS_COUNT_OF_ONE_GROUP; i++){
            // Example: 0x1B is binary 00 01 10 11. Position 0 holds 3, so vrIndex = 0; position 1
            // holds 2, so bIndex = 1; position 2 holds 1, so gIndex = 2; position 3 holds 0, so
            // rIndex = 3. 0xE4 gives the identity order, with rIndex 0, gIndex 1, bIndex 2 and
            // vrIndex 3.
            colorCode = (dwRgbIndex >> (i * 2)) & RESERVE_LOWEST_TWO_BIT;
            // The two-bit mask limits colorCode to 0..3, so the default branch is never reached here.
            // If two positions carry the same code, the later position wins for that colour, and
            // any colour whose code does not appear keeps the value RGBIndexMapping starts with.
            switch (colorCode){
                case 0:
                    rgbIndexMapping.rIndex = i;
                    break;
                case 1:
                    rgbIndexMapping.gIndex = i;
                    break;
                case 2:
                    rgbIndexMapping.bIndex = i;
                    break;
                case 3:
                    rgbIndexMapping.vrIndex = i;
                    break;
                default:
                    break;
            }
        }
        // The same RGBIndexMapping instance that the loop filled is returned. Fields whose code
        // never appeared were not written by the loop.
        return rgbIndexMapping;
    }

    /**
     * Byte-per-position form of the colour order. Element i carries the colour code for position
     * i. The array must hold at least BITS_COUNT_OF_ONE_GROUP elements, or indexing throws
     * ArrayIndexOutOfBoundsException, and a null array throws NullPointerException.
     */
    public static RGBIndexMapping parseRgbIndex(byte[] dwRgbIndex){
        int colorCode;
        RGBIndexMapping rgbIndexMapping = new RGBIndexMapping();
        for(int i = 0; i < BITS_COUNT_OF_ONE_GROUP; i++){
            // The 0xff mask reads the byte as unsigned, from 0 to 255. Only values 0 to 3 match a
            // case. Any other byte, such as 0xFF (255), goes to default and assigns no colour to
            // that position.
            colorCode = dwRgbIndex[i] & 0xff;
            // Example: {2, 0, 1, 3} gives bIndex 0, rIndex 1, gIndex 2 and vrIndex 3. When two
            // elements carry the same code, the later index overwrites the earlier one.
            switch (colorCode){
                case 0:
                    rgbIndexMapping.rIndex = i;
                    break;
                case 1:
                    rgbIndexMapping.gIndex = i;
                    break;
                case 2:
                    rgbIndexMapping.bIndex = i;
                    break;
                case 3:
                    rgbIndexMapping.vrIndex = i;
                    break;
                default:
                    break;
            }
        }
        return rgbIndexMapping;
    }

    /**
     * Stays null until the first getScanType call fills it. After that the same map serves every
     * later call.
     */
    private static Map<String, Integer> scanTypeMap = null;
    /**
     * 获取扫描类型
     */
    public static int getScanType(String scan){
       // The null check makes the table get built only once. Every later call skips straight to
       // the lookup.
       if (scanTypeMap == null){
           scanTypeMap = new HashMap<>();
           // "Scan_static" takes code 1 and each "Scan_n" takes code n for n from 2 to 64, so the
           // scan names cover 1 to 64 without gaps. "Unknown" maps to 0xff, which is 255.
           scanTypeMap.put("Scan_static",1);
           scanTypeMap.put("Scan_2",2);
           scanTypeMap.put("Scan_3",3);
           scanTypeMap.put("Scan_4",4);
           scanTypeMap.put("Scan_5",5);
           scanTypeMap.put("Scan_6",6);
           scanTypeMap.put("Scan_7",7);
           scanTypeMap.put("Scan_8",8);
           scanTypeMap.put("Scan_9",9);
           scanTypeMap.put("Scan_10",10);
           scanTypeMap.put("Scan_11",11);
           scanTypeMap.put("Scan_12",12);
           scanTypeMap.put("Scan_13",13);
           scanTypeMap.put("Scan_14",14);
           scanTypeMap.put("Scan_15",15);
           scanTypeMap.put("Scan_16",16);
           scanTypeMap.put("Scan_17",17);
           scanTypeMap.put("Scan_18",18);
           scanTypeMap.put("Scan_19",19);
           scanTypeMap.put("Scan_20",20);
           scanTypeMap.put("Scan_21",21);
           scanTypeMap.put("Scan_22",22);
           scanTypeMap.put("Scan_23",23);
           scanTypeMap.put("Scan_24",24);
           scanTypeMap.put("Scan_25",25);
           scanTypeMap.put("Scan_26",26);
           scanTypeMap.put("Scan_27",27);
           scanTypeMap.put("Scan_28",28);
           scanTypeMap.put("Scan_29",29);
           scanTypeMap.put("Scan_30",30);
           scanTypeMap.put("Scan_31",31);
           scanTypeMap.put("Scan_32",32);
           scanTypeMap.put("Scan_33",33);
           scanTypeMap.put("Scan_34",34);
           scanTypeMap.put("Scan_35",35);
           scanTypeMap.put("Scan_36",36);
           scanTypeMap.put("Scan_37",37);
           scanTypeMap.put("Scan_38",38);
           scanTypeMap.put("Scan_39",39);
           scanTypeMap.put("Scan_40",40);
           scanTypeMap.put("Scan_41",41);
           scanTypeMap.put("Scan_42",42);
           scanTypeMap.put("Scan_43",43);
           scanTypeMap.put("Scan_44",44);
           scanTypeMap.put("Scan_45",45);
           scanTypeMap.put("Scan_46",46);
           scanTypeMap.put("Scan_47",47);
           scanTypeMap.put("Scan_48",48);
           scanTypeMap.put("Scan_49",49);
           scanTypeMap.put("Scan_50",50);
           scanTypeMap.put("Scan_51",51);
           scanTypeMap.put("Scan_52",52);
           scanTypeMap.put("Scan_53",53);
           scanTypeMap.put("Scan_54",54);
           scanTypeMap.put("Scan_55",55);
           scanTypeMap.put("Scan_56",56);
           scanTypeMap.put("Scan_57",57);
           scanTypeMap.put("Scan_58",58);
           scanTypeMap.put("Scan_59",59);
           scanTypeMap.put("Scan_60",60);
           scanTypeMap.put("Scan_61",61);
           scanTypeMap.put("Scan_62",62);
           scanTypeMap.put("Scan_63",63);
           scanTypeMap.put("Scan_64",64);
           scanTypeMap.put("Unknown",0xff);
       }
       // HashMap.get returns null for a name not in the table, and for a null name. Unboxing that
       // null into the int return type throws NullPointerException, so callers must pass one of
       // the listed names.
       return scanTypeMap.get(scan);
    }

    /**
     * Filled lazily by getOEPolarityType and reused after that.
     */
    private static Map<String, Integer> oePolarityMap = null;
    /**
     * Maps an OE polarity name to its code: "HighEnable" gives 0, "LowEnable" gives 1 and
     * "Unknown" gives 255.
     */
    public static int getOEPolarityType(String oePolarity){
        if (oePolarityMap == null){
            oePolarityMap = new HashMap<>();
            oePolarityMap.put("HighEnable",0);
            oePolarityMap.put("LowEnable",1);
            oePolarityMap.put("Unknown",0xff);
        }
        // Any other name, or null, unboxes a null Integer and throws NullPointerException.
        return oePolarityMap.get(oePolarity);
    }

    /**
     * Filled lazily by getDecodeType and reused after that.
     */
    private static Map<String, Integer> decTypeMap = null;
    /**
     * Maps a decode type name to codes 0 to 8, or 255 for "Unknown". Keys must match the spellings
     * below exactly, character for character.
     */
    public static int getDecodeType(String decType){
        if (decTypeMap == null){
            decTypeMap = new HashMap<>();
            decTypeMap.put("StaticNoCode",0);
            decTypeMap.put("Decode138",1);
            decTypeMap.put("DicrectCode",2);
            decTypeMap.put("Decode595",3);
            decTypeMap.put("LXY695x",4);
            decTypeMap.put("Decode5953",5);
            decTypeMap.put("Decode5958",6);
            decTypeMap.put("SM5266",7);
            decTypeMap.put("ICN2012WEA",8);
            decTypeMap.put("Unknown",0xff);
        }
        // Any name missing from the table throws NullPointerException when the null result is
        // unboxed to int.
        return decTypeMap.get(decType);
    }

    /**
     * Filled lazily by getDataDerectType and reused after that.
     */
    private static Map<String, Integer> dataDirectTypeMap = null;
    /**
     * Maps a data direction name to its code: "Horizontal" gives 0, "Vertical" gives 1 and
     * "Unknown" gives 255.
     */
    public static int getDataDerectType(String dataDerectType){
        if (dataDirectTypeMap == null){
            dataDirectTypeMap = new HashMap<>();
            dataDirectTypeMap.put("Horizontal",0);
            dataDirectTypeMap.put("Vertical",1);
            dataDirectTypeMap.put("Unknown",0xff);
        }
        // As in the other getters, a name missing from the table throws NullPointerException on
        // unboxing.
        return dataDirectTypeMap.get(dataDerectType);
    }

    /**
     * Filled lazily by getScreenDriveType and reused after that.
     */
    private static Map<String, Integer> screenDriverTypeMap = null;
    /**
     * Only two names are known here: "Concurrent" gives 0 and "Serial" gives 5. Unlike the other
     * tables there is no "Unknown" entry, so every other name, including "Unknown", throws
     * NullPointerException on unboxing.
     */
    public static int getScreenDriveType(String screenDriverType){
        if (screenDriverTypeMap == null){
            screenDriverTypeMap = new HashMap<>();
            screenDriverTypeMap.put("Concurrent",0);
            screenDriverTypeMap.put("Serial",5);
        }
        return screenDriverTypeMap.get(screenDriverType);
    }

    /**
     * Filled lazily by getChipType and reused after that. It holds the same chip pairs as
     * chipNameMap, with key and value swapped.
     */
    private static Map<String, Integer> chipTypeMap = null;
    /**
     * 获取芯片类型
     */
    public static int getChipType(String chipType){
        if (chipTypeMap == null){
            chipTypeMap = new HashMap<>();
            chipTypeMap.put("Chip_CommonBase",0);
            chipTypeMap.put("Chip_MBI5028",1);
            chipTypeMap.put("Chip_MBI5030",2);
            chipTypeMap.put("Chip_MBI5036",3);
            chipTypeMap.put("Chip_MBI5040",4);
            chipTypeMap.put("Chip_MBI5042",5);
            chipTypeMap.put("Chip_MBI5050",6);
            chipTypeMap.put("Chip_MBI5167",7);
            chipTypeMap.put("Chip_DM13H",8);
            chipTypeMap.put("Chip_P2518",9);
            chipTypeMap.put("Chip_SUM2017",10);
            chipTypeMap.put("Chip_P2510",11);
            chipTypeMap.put("Chip_RFT3630",12);
            chipTypeMap.put("Chip_MBI5034",13);
            chipTypeMap.put("Chip_SUM2018",14);
            chipTypeMap.put("Chip_SUM2030",15);
            chipTypeMap.put("Chip_MBI5037",16);
            chipTypeMap.put("Chip_MBI5039",17);
            chipTypeMap.put("Chip_MY9268",18);
            chipTypeMap.put("Chip_SCL8060",19);
            chipTypeMap.put("Chip_MBI5224",20);
            chipTypeMap.put("Chip_MBI5051",21);
            chipTypeMap.put("Chip_MBI5052",22);
            chipTypeMap.put("Chip_MBI5053",23);
            chipTypeMap.put("Chip_MY9266",24);
            chipTypeMap.put("Chip_MY9269",25);
            chipTypeMap.put("Chip_MBI5042B",26);
            chipTypeMap.put("Chip_MBI5045",27);
            chipTypeMap.put("Chip_SUM2032",28);
            chipTypeMap.put("Chip_MBI5152",29);
            chipTypeMap.put("Chip_MY9221",30);
            chipTypeMap.put("Chip_MBI5124",31);
            chipTypeMap.put("Chip_MBI5151",32);
            chipTypeMap.put("Chip_MBI5153",33);
            chipTypeMap.put("Chip_MY9163",34);
            chipTypeMap.put("Chip_MBI6030",35);
            chipTypeMap.put("Chip_RT5924",36);
            chipTypeMap.put("Chip_MY9262",37);
            chipTypeMap.put("Chip_SM16136",38);
            chipTypeMap.put("Chip_MY9868",39);
            chipTypeMap.put("Chip_SUM2028",40);
            chipTypeMap.put("Chip_TLC5958",41);
            chipTypeMap.put("Chip_MBI5266",42);
            chipTypeMap.put("Chip_SM16158",43);
            chipTypeMap.put("Chip_TLC5929",44);
            chipTypeMap.put("Chip_MBI5166",45);
            chipTypeMap.put("Chip_MBI5155",46);
            chipTypeMap.put("Chip_MBI5122",47);
            chipTypeMap.put("Chip_MBI6023",48);
            chipTypeMap.put("Chip_MBI5124A",49);
            chipTypeMap.put("Chip_MY9366",50);
            chipTypeMap.put("Chip_MBI5252",51);
            chipTypeMap.put("Chip_MBI5043",52);
            chipTypeMap.put("Chip_MBIA043",53);
            chipTypeMap.put("Chip_MY9862",54);
            chipTypeMap.put("Chip_MBI5041B",55);
            chipTypeMap.put("Chip_MBI5041Q",56);
            chipTypeMap.put("Chip_MBI5038",57);
            chipTypeMap.put("Chip_ICN2038",58);
            chipTypeMap.put("Chip_ICN2027",59);
            chipTypeMap.put("Chip_SM16027",60);
            chipTypeMap.put("Chip_SM16159",61);
            chipTypeMap.put("Chip_TLS3001",62);
            chipTypeMap.put("Chip_TLC59581",63);
            chipTypeMap.put("Chip_MBI5353",64);
            chipTypeMap.put("Chip_GW6205",65);
            chipTypeMap.put("Chip_GW6202B",66);
            chipTypeMap.put("Chip_SUM2017T",67);
            chipTypeMap.put("Chip_SUM2033",68);
            chipTypeMap.put("Chip_MY9231",69);
            chipTypeMap.put("Chip_SUM2130",70);
            chipTypeMap.put("Chip_SUM2131",71);
            chipTypeMap.put("Chip_MY9868A",72);
            chipTypeMap.put("Chip_MY9862A",73);
            chipTypeMap.put("Chip_ICN2038A",74);
            chipTypeMap.put("Chip_MY9263",75);
            chipTypeMap.put("Chip_UCS9812",76);
            chipTypeMap.put("Chip_MBI5051B",77);
            chipTypeMap.put("Chip_MBI6020",78);
            chipTypeMap.put("Chip_MBI5253",79);
            chipTypeMap.put("Chip_MBI6120",80);
            chipTypeMap.put("Chip_ICN2053",81);
            chipTypeMap.put("Chip_MY9373",82);
            chipTypeMap.put("Chip_SM16017S",83);
            chipTypeMap.put("Chip_SC6618",84);
            chipTypeMap.put("Chip_SM16207S",85);
            chipTypeMap.put("Chip_SUM2117",86);
            chipTypeMap.put("Chip_TLC5948A",87);
            chipTypeMap.put("Chip_ICN2038S",88);
            chipTypeMap.put("Chip_MY9348",89);
            chipTypeMap.put("Chip_SUM2035",90);
            chipTypeMap.put("Chip_SUM2135",91);
            chipTypeMap.put("Chip_SUM20167",92);
            chipTypeMap.put("Chip_TM1916",93);
            chipTypeMap.put("Chip_SUM2030T",94);
            chipTypeMap.put("Chip_GW6808",95);
            chipTypeMap.put("Chip_GW98XX",96);
            chipTypeMap.put("Chip_SC6660",97);
            chipTypeMap.put("Chip_LS9960",98);
            chipTypeMap.put("Chip_SM16237",99);
            // The key includes non-ASCII characters, so the caller's string must contain exactly
            // the same characters to match.
            chipTypeMap.put("Chip_ICN2038S_通用",100);
            chipTypeMap.put("Chip_LS9918",101);
            chipTypeMap.put("Chip_UCS5603",102);
            chipTypeMap.put("Chip_MBI5125",103);
            chipTypeMap.put("Chip_MBI5125A",104);
            chipTypeMap.put("Chip_ICND2100",105);
            chipTypeMap.put("Chip_ICND2110",106);
            chipTypeMap.put("Chip_ICND2055",107);
            chipTypeMap.put("Chip_ICN2045",108);
            chipTypeMap.put("Chip_ICN2013",109);
            chipTypeMap.put("Chip_ICN2050",110);
            chipTypeMap.put("Chip_ICN205X",111);
            chipTypeMap.put("Chip_SM16227",112);
            chipTypeMap.put("Chip_LS9929",113);
            chipTypeMap.put("Chip_MBI5354",114);
            chipTypeMap.put("Chip_SM16188B",115);
            chipTypeMap.put("Chip_FM6182",116);
            chipTypeMap.put("Chip_MBI5359",117);
            chipTypeMap.put("Chip_ICN2065",118);
            chipTypeMap.put("Chip_MBI5253B",119);
            chipTypeMap.put("Chip_MY9866",120);
            chipTypeMap.put("Unknown",0xff);
        }
        return chipTypeMap.get(chipType);
    }

    /**
     * Holds the inverse of chipTypeMap. Adding a chip means adding its pair to both tables, or the
     * two conversions fall out of step.
     */
    private static Map<Integer, String> chipNameMap = null;
    /**
     * Maps a chip code back to its name. Because the return type is String, an unlisted code
     * returns null rather than throwing. For example, 121 gives null and 255 gives "Unknown".
     */
    public static String getChipName(int chipType){
        if (chipNameMap == null){
            chipNameMap = new HashMap<>();
            chipNameMap.put(0,"Chip_CommonBase");
            chipNameMap.put(1,"Chip_MBI5028");
            chipNameMap.put(2,"Chip_MBI5030");
            chipNameMap.put(3,"Chip_MBI5036");
            chipNameMap.put(4,"Chip_MBI5040");
            chipNameMap.put(5,"Chip_MBI5042");
            chipNameMap.put(6,"Chip_MBI5050");
            chipNameMap.put(7,"Chip_MBI5167");
            chipNameMap.put(8,"Chip_DM13H");
            chipNameMap.put(9,"Chip_P2518");
            chipNameMap.put(10,"Chip_SUM2017");
            chipNameMap.put(11,"Chip_P2510");
            chipNameMap.put(12,"Chip_RFT3630");
            chipNameMap.put(13,"Chip_MBI5034");
            chipNameMap.put(14,"Chip_SUM2018");
            chipNameMap.put(15,"Chip_SUM2030");
            chipNameMap.put(16,"Chip_MBI5037");
            chipNameMap.put(17,"Chip_MBI5039");
            chipNameMap.put(18,"Chip_MY9268");
            chipNameMap.put(19,"Chip_SCL8060");
            chipNameMap.put(20,"Chip_MBI5224");
            chipNameMap.put(21,"Chip_MBI5051");
            chipNameMap.put(22,"Chip_MBI5052");
            chipNameMap.put(23,"Chip_MBI5053");
            chipNameMap.put(24,"Chip_MY9266");
            chipNameMap.put(25,"Chip_MY9269");
            chipNameMap.put(26,"Chip_MBI5042B");
            chipNameMap.put(27,"Chip_MBI5045");
            chipNameMap.put(28,"Chip_SUM2032");
            chipNameMap.put(29,"Chip_MBI5152");
            chipNameMap.put(30,"Chip_MY9221");
            chipNameMap.put(31,"Chip_MBI5124");
            chipNameMap.put(32,"Chip_MBI5151");
            chipNameMap.put(33,"Chip_MBI5153");
            chipNameMap.put(34,"Chip_MY9163");
            chipNameMap.put(35,"Chip_MBI6030");
            chipNameMap.put(36,"Chip_RT5924");
            chipNameMap.put(37,"Chip_MY9262");
            chipNameMap.put(38,"Chip_SM16136");
            chipNameMap.put(39,"Chip_MY9868");
            chipNameMap.put(40,"Chip_SUM2028");
            chipNameMap.put(41,"Chip_TLC5958");
            chipNameMap.put(42,"Chip_MBI5266");
            chipNameMap.put(43,"Chip_SM16158");
            chipNameMap.put(44,"Chip_TLC5929");
            chipNameMap.put(45,"Chip_MBI5166");
            chipNameMap.put(46,"Chip_MBI5155");
            chipNameMap.put(47,"Chip_MBI5122");
            chipNameMap.put(48,"Chip_MBI6023");
            chipNameMap.put(49,"Chip_MBI5124A");
            chipNameMap.put(50,"Chip_MY9366");
            chipNameMap.put(51,"Chip_MBI5252");
            chipNameMap.put(52,"Chip_MBI5043");
            chipNameMap.put(53,"Chip_MBIA043");
            chipNameMap.put(54,"Chip_MY9862");
            chipNameMap.put(55,"Chip_MBI5041B");
            chipNameMap.put(56,"Chip_MBI5041Q");
            chipNameMap.put(57,"Chip_MBI5038");
            chipNameMap.put(58,"Chip_ICN2038");
            chipNameMap.put(59,"Chip_ICN2027");
            chipNameMap.put(60,"Chip_SM16027");
            chipNameMap.put(61,"Chip_SM16159");
            chipNameMap.put(62,"Chip_TLS3001");
            chipNameMap.put(63,"Chip_TLC59581");
            chipNameMap.put(64,"Chip_MBI5353");
            chipNameMap.put(65,"Chip_GW6205");
            chipNameMap.put(66,"Chip_GW6202B");
            chipNameMap.put(67,"Chip_SUM2017T");
            chipNameMap.put(68,"Chip_SUM2033");
            chipNameMap.put(69,"Chip_MY9231");
            chipNameMap.put(70,"Chip_SUM2130");
            chipNameMap.put(71,"Chip_SUM2131");
            chipNameMap.put(72,"Chip_MY9868A");
            chipNameMap.put(73,"Chip_MY9862A");
            chipNameMap.put(74,"Chip_ICN2038A");
            chipNameMap.put(75,"Chip_MY9263");
            chipNameMap.put(76,"Chip_UCS9812");
            chipNameMap.put(77,"Chip_MBI5051B");
            chipNameMap.put(78,"Chip_MBI6020");
            chipNameMap.put(79,"Chip_MBI5253");
            chipNameMap.put(80,"Chip_MBI6120");
            chipNameMap.put(81,"Chip_ICN2053");
            chipNameMap.put(82,"Chip_MY9373");
            chipNameMap.put(83,"Chip_SM16017S");
            chipNameMap.put(84,"Chip_SC6618");
            chipNameMap.put(85,"Chip_SM16207S");
            chipNameMap.put(86,"Chip_SUM2117");
            chipNameMap.put(87,"Chip_TLC5948A");
            chipNameMap.put(88,"Chip_ICN2038S");
            chipNameMap.put(89,"Chip_MY9348");
            chipNameMap.put(90,"Chip_SUM2035");
            chipNameMap.put(91,"Chip_SUM2135");
            chipNameMap.put(92,"Chip_SUM20167");
            chipNameMap.put(93,"Chip_TM1916");
            chipNameMap.put(94,"Chip_SUM2030T");
            chipNameMap.put(95,"Chip_GW6808");
            chipNameMap.put(96,"Chip_GW98XX");
            chipNameMap.put(97,"Chip_SC6660");
            chipNameMap.put(98,"Chip_LS9960");
            chipNameMap.put(99,"Chip_SM16237");
            chipNameMap.put(100,"Chip_ICN2038S_通用");
            chipNameMap.put(101, "Chip_LS9918");
            chipNameMap.put(102,"Chip_UCS5603");
            chipNameMap.put(103, "Chip_MBI5125");
            chipNameMap.put(104, "Chip_MBI5125A");
            chipNameMap.put(105, "Chip_ICND2100");
            chipNameMap.put(106, "Chip_ICND2110");
            chipNameMap.put(107, "Chip_ICND2055");
            chipNameMap.put(108, "Chip_ICN2045");
            chipNameMap.put(109, "Chip_ICN2013");
            chipNameMap.put(110, "Chip_ICN2050");
            chipNameMap.put(111, "Chip_ICN205X");
            chipNameMap.put(112,"Chip_SM16227");
            chipNameMap.put(113,"Chip_LS9929");
            chipNameMap.put(114,"Chip_MBI5354");
            chipNameMap.put(115, "Chip_SM16188B");
            chipNameMap.put(116, "Chip_FM6182");
            chipNameMap.put(117, "Chip_MBI5359");
            chipNameMap.put(118, "Chip_ICN2065");
            chipNameMap.put(119, "Chip_MBI5253B");
            chipNameMap.put(120, "Chip_MY9866");
            chipNameMap.put(0xff,"Unknown");
        }
        return chipNameMap.get(chipType);
    }

    /**
     * Example: with isDoorFlexible true the result is 2, whatever doorDisable holds. With it
     * false, doorDisable 1 gives 4, doorDisable 2 gives 3, and any other value, such as 0 or -1,
     * gives 1.
     */
    public static int getDoorCount(boolean isDoorFlexible, int doorDisable){
        if(isDoorFlexible){
            return 2;
        }else if(doorDisable == 1){
            return 4;
        }else if(doorDisable == 2){
            return 3;
        }else{
            return 1;
        }
    }

    /**
     * Keeps only bits 0 to 11, so the result is always between 0 and 4095. For example, 0x1234
     * gives 0x234 (564), and -1 gives 0xfff (4095), because the mask also removes the sign bit.
     */
    public static int getIndex(int value){
        return (value & 0xfff);
    }
}
