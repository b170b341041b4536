/*
 * Holds the SNMP object identifiers the component uses to address device values, trap identifiers
 * and writable settings, each parsed once from a dotted string into an snmp4j OID when the class
 * is first initialised. Every identifier sits under the private-enterprise subtree .1.3.6.1.4.1,
 * then under 319.1, where the next arc splits them into readable values (.3), trap identifiers
 * (.4) and settings (.5). There are no methods and no instance state; callers read the public
 * static final fields directly. The per-port groups repeat one layout sixteen times, so new
 * entries must follow the same arc numbering to line up with their neighbours.
 */
package nova.android.snmpcomponent.util;

import org.snmp4j.smi.OID;

/**
 * Contains information about the variables stored in the MIB file. Consists only of static constants. Do not instantiate this class.
 * 
 */
public class OIDConstant {

    //general info -------------------------------------------------------------------
    public final static OID SYS_TIME = new OID(".1.3.6.1.4.1.319.1.3.0.0.0.0.0"); //Print the system time
    /**
     * These fields are static initialisers, so any exception the OID constructor throws on one of
     * these strings would surface as a failure to initialise the whole class, not at the place
     * that reads the field.
     */
    public final static OID FIRMWARE_VERSION = new OID(".1.3.6.1.4.1.319.1.3.0.0.0.1.0"); //Firmware version
    /**
     * Every string ends in .0, the instance suffix SNMP uses for scalar objects; a GET built from
     * one of these constants asks for the value itself, and removing that final arc would address
     * the object definition instead.
     */
    public final static OID HARDWARE_SERIAL_NUM = new OID(".1.3.6.1.4.1.319.1.3.0.0.0.2.0"); //Print the system HW number
    /**
     * An OID constant carries only an address; the type and encoding of what the agent returns for
     * it are not fixed by this class and are left to the code that reads the response.
     */
    public final static OID MAC_ADDRESS = new OID(".1.3.6.1.4.1.319.1.3.0.0.0.3.0"); //MAC address
    /**
     * Index 4 of the general group; indices here are positional, so a new general value has to
     * take an unused index (8 or above) to avoid colliding with an existing one.
     */
    public final static OID IP_ADDRESS = new OID(".1.3.6.1.4.1.319.1.3.0.0.0.4.0"); //IP address
    /**
     * Reading and writing this setting use different constants: this readable one is .3.0.0.0.5.0,
     * while SET_NTP_SERVER further down is .5.0.0.0.0.0, so the last arcs do not match between the
     * two branches.
     */
    public final static OID NTP_SERVER = new OID(".1.3.6.1.4.1.319.1.3.0.0.0.5.0"); //NTP Server
    /**
     * Its writable counterpart is SET_SNMP_TRAP_SERVER at .5.0.0.0.1.0; as with the NTP pair, the
     * index differs (6 here, 1 there), so neither can be computed from the other.
     */
    public final static OID SNMP_DESTINATIONS = new OID(".1.3.6.1.4.1.319.1.3.0.0.0.6.0"); //SNMP Trap Server
    /**
     * Last general value at index 7; the controller group that follows changes the arc after
     * 319.1.3 from 0 to 1.
     */
    public final static OID STATUS_RS232 = new OID(".1.3.6.1.4.1.319.1.3.0.0.0.7.0"); //RS232 status

    //controller info -------------------------------------------------------------------
    public final static OID DVI_INPUT_STATUS = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.0.0"); //DVI Status
    /**
     * Controller values sit under .1.3.6.1.4.1.319.1.3.1.0.0 and are numbered 0 to 21 by the
     * second-to-last arc, starting with DVI_INPUT_STATUS at 0.
     */
    public final static OID SCREEN_WIDTH = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.1.0"); //Screen width
    /**
     * Width and height are separate objects, so the screen size needs both; they can be asked for
     * in one request carrying two variable bindings.
     */
    public final static OID SCREEN_HEIGHT = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.2.0"); //Screen height
    public final static OID SENDING_CARD_FIRMWARE = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.3.0"); //Sending card firmware version
    /**
     * Port status for the sending card is one object at index 4, separate from the per-port
     * card-state groups further down, which use their own branches under .3.
     */
    public final static OID SENDING_CARD_PORT_STATUS = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.4.0"); //Status of the sending card ports
    /**
     * The constants in this class cover sixteen ports no matter what this count reports; nothing
     * here ties the number of port constants to the value read from this object.
     */
    public final static OID SENDING_CARD_PORT_COUNT = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.5.0"); //Number of ports available
    /**
     * Receive-card counts run from index 6 for port 1 to index 21 for port 16, so port n is at
     * index n + 5; for example port 9 is .1.3.6.1.4.1.319.1.3.1.0.0.14.0.
     */
    public final static OID RECEIVE_CARD_NUM_OF_PORT1 = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.6.0"); //Number of receive cards on port 1
    public final static OID RECEIVE_CARD_NUM_OF_PORT2 = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.7.0"); //Number of receive cards on port 2
    /**
     * The remaining ports have no inline comment but follow the same n + 5 rule, so port 3 takes
     * index 8.
     */
    public final static OID RECEIVE_CARD_NUM_OF_PORT3 = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.8.0");
    public final static OID RECEIVE_CARD_NUM_OF_PORT4 = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.9.0");
    public final static OID RECEIVE_CARD_NUM_OF_PORT5 = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.10.0");
    public final static OID RECEIVE_CARD_NUM_OF_PORT6 = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.11.0");
    public final static OID RECEIVE_CARD_NUM_OF_PORT7 = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.12.0");
    /**
     * Port 8 by the same rule: 8 + 5 = 13.
     */
    public final static OID RECEIVE_CARD_NUM_OF_PORT8 = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.13.0");
    public final static OID RECEIVE_CARD_NUM_OF_PORT9 = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.14.0");
    public final static OID RECEIVE_CARD_NUM_OF_PORT10 = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.15.0");
    public final static OID RECEIVE_CARD_NUM_OF_PORT11 = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.16.0");
    /**
     * Port 12: 12 + 5 = 17, still inside the controller group's 0 to 21 range.
     */
    public final static OID RECEIVE_CARD_NUM_OF_PORT12 = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.17.0");
    public final static OID RECEIVE_CARD_NUM_OF_PORT13 = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.18.0");
    public final static OID RECEIVE_CARD_NUM_OF_PORT14 = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.19.0");
    public final static OID RECEIVE_CARD_NUM_OF_PORT15 = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.20.0");
    /**
     * Port 16 at index 21 is the highest in this group; a seventeenth port would need index 22,
     * which no constant in this class uses.
     */
    public final static OID RECEIVE_CARD_NUM_OF_PORT16 = new OID(".1.3.6.1.4.1.319.1.3.1.0.0.21.0");

    //receiving card and brightness info -------------------------------------------------------------------
    public final static OID RECEIVING_CARD_FIRMWARE = new OID(".1.3.6.1.4.1.319.1.3.1.1.0.1.0");
    /**
     * Receiving-card and brightness values sit under .3.1.1.0, a sibling of the controller branch
     * that differs only in the arc after .3.1; indices run from 1 (RECEIVING_CARD_FIRMWARE) to 13,
     * and no constant here takes index 0.
     */
    public final static OID VIDEO_SIGNAL_REDUNDANCY_STATUS = new OID(".1.3.6.1.4.1.319.1.3.1.1.0.2.0");
    /**
     * Index 3 of this group; readable only through this constant, as no SET_ constant below
     * addresses a fan value.
     */
    public final static OID FAN_TARGET_RPM = new OID(".1.3.6.1.4.1.319.1.3.1.1.0.3.0");
    /**
     * Brightness is readable through two separate objects, this one at index 4 and
     * CURRENT_BRIGHTNESS_LEVEL at index 11; they have distinct addresses, so callers must pick the
     * one they mean.
     */
    public final static OID CURRENT_GLOBAL_BRIGHTNESS_SETTING = new OID(".1.3.6.1.4.1.319.1.3.1.1.0.4.0");
    /**
     * Index 5; the value returned for day or night mode is not decoded anywhere in this class.
     */
    public final static OID SCREEN_CURRENTLY_MODE_IN_DAY_OR_NIGHT = new OID(".1.3.6.1.4.1.319.1.3.1.1.0.5.0");
    public final static OID BRIGHTNESS_OK = new OID(".1.3.6.1.4.1.319.1.3.1.1.0.6.0");
    /**
     * The writable counterpart is SET_BRIGHTNESS_MAX_LIMIT at .5.0.0.0.3.0; the read index here is
     * 7, so read and write indices differ.
     */
    public final static OID BRIGHTNESS_MAX_LIMIT = new OID(".1.3.6.1.4.1.319.1.3.1.1.0.7.0");
    /**
     * Paired with SET_BRIGHTNESS_MIN_LIMIT at .5.0.0.0.4.0; read index 8 against set index 4.
     */
    public final static OID BRIGHTNESS_MIN_LIMIT = new OID(".1.3.6.1.4.1.319.1.3.1.1.0.8.0");
    /**
     * Read at index 9 here but set through SET_BRIGHTNESS_MODE at index 2 of the .5 branch, so
     * mapping a read constant to its set constant needs an explicit pairing rather than
     * arithmetic.
     */
    public final static OID BRIGHTNESS_MODE = new OID(".1.3.6.1.4.1.319.1.3.1.1.0.9.0");
    /**
     * Read at index 10, written through SET_BRIGHTNESS_OFFSET at index 6.
     */
    public final static OID BRIGHTNESS_OFFSET = new OID(".1.3.6.1.4.1.319.1.3.1.1.0.10.0");
    public final static OID CURRENT_BRIGHTNESS_LEVEL = new OID(".1.3.6.1.4.1.319.1.3.1.1.0.11.0");
    /**
     * Index 12; no SET_ constant in this class addresses this object.
     */
    public final static OID LIGHT_SENSOR_VALUE = new OID(".1.3.6.1.4.1.319.1.3.1.1.0.12.0");
    /**
     * Index 13, the last of this group.
     */
    public final static OID LOCAION = new OID(".1.3.6.1.4.1.319.1.3.1.1.0.13.0");

    //port 1 cards work state -------------------------------------------------------------------
    public final static OID WORK_STATUS_1_TO_64_OF_PORT1 = new OID(".1.3.6.1.4.1.319.1.3.2.0.0.0.0");
    /**
     * Port groups start at .3.2 for port 1 and go up to .3.17 for port 16, so port n uses arc n +
     * 1 after .3; within each group indices 0 to 3 are work status and 4 to 7 PSU status, one
     * object per slice of 64 cards.
     */
    public final static OID WORK_STATUS_65_TO_128_OF_PORT1 = new OID(".1.3.6.1.4.1.319.1.3.2.0.0.1.0");
    /**
     * Card c of a port falls in slice (c - 1) / 64 with integer division; for card 130 that is 129
     * / 64 = 2, which is this 129_TO_192 constant at index 2.
     */
    public final static OID WORK_STATUS_129_TO_192_OF_PORT1 = new OID(".1.3.6.1.4.1.319.1.3.2.0.0.2.0");
    /**
     * Slice 3 covers cards 193 to 256; card 256 gives 255 / 64 = 3, so 256 cards per port is the
     * most these four objects address.
     */
    public final static OID WORK_STATUS_193_TO_256_OF_PORT1 = new OID(".1.3.6.1.4.1.319.1.3.2.0.0.3.0");
    /**
     * PSU indices are the work-status index plus 4, so card 130's PSU status is at index 2 + 4 =
     * 6.
     */
    public final static OID PSU_STATUS_1_TO_64_OF_PORT1 = new OID(".1.3.6.1.4.1.319.1.3.2.0.0.4.0");
    public final static OID PSU_STATUS_65_TO_128_OF_PORT1 = new OID(".1.3.6.1.4.1.319.1.3.2.0.0.5.0");
    public final static OID PSU_STATUS_129_TO_192_OF_PORT1 = new OID(".1.3.6.1.4.1.319.1.3.2.0.0.6.0");
    /**
     * Index 7 closes the port-1 group; port 2 continues the same layout under arc .3.3.
     */
    public final static OID PSU_STATUS_193_TO_256_OF_PORT1 = new OID(".1.3.6.1.4.1.319.1.3.2.0.0.7.0");

    //port 2 cards work state -------------------------------------------------------------------
    public final static OID WORK_STATUS_1_TO_64_OF_PORT2 = new OID(".1.3.6.1.4.1.319.1.3.3.0.0.0.0");
    /**
     * Port 2 uses arc 3 after .3 (2 + 1); only that arc changes from the port-1 group, the
     * trailing 0.0.index.0 is identical.
     */
    public final static OID WORK_STATUS_65_TO_128_OF_PORT2 = new OID(".1.3.6.1.4.1.319.1.3.3.0.0.1.0");
    public final static OID WORK_STATUS_129_TO_192_OF_PORT2 = new OID(".1.3.6.1.4.1.319.1.3.3.0.0.2.0");
    public final static OID WORK_STATUS_193_TO_256_OF_PORT2 = new OID(".1.3.6.1.4.1.319.1.3.3.0.0.3.0");
    public final static OID PSU_STATUS_1_TO_64_OF_PORT2 = new OID(".1.3.6.1.4.1.319.1.3.3.0.0.4.0");
    public final static OID PSU_STATUS_65_TO_128_OF_PORT2 = new OID(".1.3.6.1.4.1.319.1.3.3.0.0.5.0");
    public final static OID PSU_STATUS_129_TO_192_OF_PORT2 = new OID(".1.3.6.1.4.1.319.1.3.3.0.0.6.0");
    public final static OID PSU_STATUS_193_TO_256_OF_PORT2 = new OID(".1.3.6.1.4.1.319.1.3.3.0.0.7.0");

    //port 3 cards work state -------------------------------------------------------------------
    public final static OID WORK_STATUS_1_TO_64_OF_PORT3 = new OID(".1.3.6.1.4.1.319.1.3.4.0.0.0.0");
    /**
     * Port 3 uses arc 4 after .3.
     */
    public final static OID WORK_STATUS_65_TO_128_OF_PORT3 = new OID(".1.3.6.1.4.1.319.1.3.4.0.0.1.0");
    public final static OID WORK_STATUS_129_TO_192_OF_PORT3 = new OID(".1.3.6.1.4.1.319.1.3.4.0.0.2.0");
    public final static OID WORK_STATUS_193_TO_256_OF_PORT3 = new OID(".1.3.6.1.4.1.319.1.3.4.0.0.3.0");
    public final static OID PSU_STATUS_1_TO_64_OF_PORT3 = new OID(".1.3.6.1.4.1.319.1.3.4.0.0.4.0");
    public final static OID PSU_STATUS_65_TO_128_OF_PORT3 = new OID(".1.3.6.1.4.1.319.1.3.4.0.0.5.0");
    public final static OID PSU_STATUS_129_TO_192_OF_PORT3 = new OID(".1.3.6.1.4.1.319.1.3.4.0.0.6.0");
    public final static OID PSU_STATUS_193_TO_256_OF_PORT3 = new OID(".1.3.6.1.4.1.319.1.3.4.0.0.7.0");

    //port 4 cards work state -------------------------------------------------------------------
    public final static OID WORK_STATUS_1_TO_64_OF_PORT4 = new OID(".1.3.6.1.4.1.319.1.3.5.0.0.0.0");
    /**
     * Port 4 uses arc 5 after .3.
     */
    public final static OID WORK_STATUS_65_TO_128_OF_PORT4 = new OID(".1.3.6.1.4.1.319.1.3.5.0.0.1.0");
    public final static OID WORK_STATUS_129_TO_192_OF_PORT4 = new OID(".1.3.6.1.4.1.319.1.3.5.0.0.2.0");
    public final static OID WORK_STATUS_193_TO_256_OF_PORT4 = new OID(".1.3.6.1.4.1.319.1.3.5.0.0.3.0");
    public final static OID PSU_STATUS_1_TO_64_OF_PORT4 = new OID(".1.3.6.1.4.1.319.1.3.5.0.0.4.0");
    public final static OID PSU_STATUS_65_TO_128_OF_PORT4 = new OID(".1.3.6.1.4.1.319.1.3.5.0.0.5.0");
    public final static OID PSU_STATUS_129_TO_192_OF_PORT4 = new OID(".1.3.6.1.4.1.319.1.3.5.0.0.6.0");
    public final static OID PSU_STATUS_193_TO_256_OF_PORT4 = new OID(".1.3.6.1.4.1.319.1.3.5.0.0.7.0");

    //port 5 cards work state -------------------------------------------------------------------
    public final static OID WORK_STATUS_1_TO_64_OF_PORT5 = new OID(".1.3.6.1.4.1.319.1.3.6.0.0.0.0");
    /**
     * Port 5 uses arc 6 after .3; its slice for card 70 is (70 - 1) / 64 = 1, the 65_TO_128
     * constant here.
     */
    public final static OID WORK_STATUS_65_TO_128_OF_PORT5 = new OID(".1.3.6.1.4.1.319.1.3.6.0.0.1.0");
    public final static OID WORK_STATUS_129_TO_192_OF_PORT5 = new OID(".1.3.6.1.4.1.319.1.3.6.0.0.2.0");
    public final static OID WORK_STATUS_193_TO_256_OF_PORT5 = new OID(".1.3.6.1.4.1.319.1.3.6.0.0.3.0");
    public final static OID PSU_STATUS_1_TO_64_OF_PORT5 = new OID(".1.3.6.1.4.1.319.1.3.6.0.0.4.0");
    public final static OID PSU_STATUS_65_TO_128_OF_PORT5 = new OID(".1.3.6.1.4.1.319.1.3.6.0.0.5.0");
    public final static OID PSU_STATUS_129_TO_192_OF_PORT5 = new OID(".1.3.6.1.4.1.319.1.3.6.0.0.6.0");
    public final static OID PSU_STATUS_193_TO_256_OF_PORT5 = new OID(".1.3.6.1.4.1.319.1.3.6.0.0.7.0");

    //port 6 cards work state -------------------------------------------------------------------
    public final static OID WORK_STATUS_1_TO_64_OF_PORT6 = new OID(".1.3.6.1.4.1.319.1.3.7.0.0.0.0");
    /**
     * Port 6 uses arc 7 after .3.
     */
    public final static OID WORK_STATUS_65_TO_128_OF_PORT6 = new OID(".1.3.6.1.4.1.319.1.3.7.0.0.1.0");
    public final static OID WORK_STATUS_129_TO_192_OF_PORT6 = new OID(".1.3.6.1.4.1.319.1.3.7.0.0.2.0");
    public final static OID WORK_STATUS_193_TO_256_OF_PORT6 = new OID(".1.3.6.1.4.1.319.1.3.7.0.0.3.0");
    public final static OID PSU_STATUS_1_TO_64_OF_PORT6 = new OID(".1.3.6.1.4.1.319.1.3.7.0.0.4.0");
    public final static OID PSU_STATUS_65_TO_128_OF_PORT6 = new OID(".1.3.6.1.4.1.319.1.3.7.0.0.5.0");
    public final static OID PSU_STATUS_129_TO_192_OF_PORT6 = new OID(".1.3.6.1.4.1.319.1.3.7.0.0.6.0");
    public final static OID PSU_STATUS_193_TO_256_OF_PORT6 = new OID(".1.3.6.1.4.1.319.1.3.7.0.0.7.0");

    //port 7 cards work state -------------------------------------------------------------------
    public final static OID WORK_STATUS_1_TO_64_OF_PORT7 = new OID(".1.3.6.1.4.1.319.1.3.8.0.0.0.0");
    /**
     * Port 7 uses arc 8 after .3.
     */
    public final static OID WORK_STATUS_65_TO_128_OF_PORT7 = new OID(".1.3.6.1.4.1.319.1.3.8.0.0.1.0");
    public final static OID WORK_STATUS_129_TO_192_OF_PORT7 = new OID(".1.3.6.1.4.1.319.1.3.8.0.0.2.0");
    public final static OID WORK_STATUS_193_TO_256_OF_PORT7 = new OID(".1.3.6.1.4.1.319.1.3.8.0.0.3.0");
    public final static OID PSU_STATUS_1_TO_64_OF_PORT7 = new OID(".1.3.6.1.4.1.319.1.3.8.0.0.4.0");
    public final static OID PSU_STATUS_65_TO_128_OF_PORT7 = new OID(".1.3.6.1.4.1.319.1.3.8.0.0.5.0");
    public final static OID PSU_STATUS_129_TO_192_OF_PORT7 = new OID(".1.3.6.1.4.1.319.1.3.8.0.0.6.0");
    public final static OID PSU_STATUS_193_TO_256_OF_PORT7 = new OID(".1.3.6.1.4.1.319.1.3.8.0.0.7.0");

    //port 8 cards work state -------------------------------------------------------------------
    public final static OID WORK_STATUS_1_TO_64_OF_PORT8 = new OID(".1.3.6.1.4.1.319.1.3.9.0.0.0.0");
    /**
     * Port 8 uses arc 9 after .3.
     */
    public final static OID WORK_STATUS_65_TO_128_OF_PORT8 = new OID(".1.3.6.1.4.1.319.1.3.9.0.0.1.0");
    public final static OID WORK_STATUS_129_TO_192_OF_PORT8 = new OID(".1.3.6.1.4.1.319.1.3.9.0.0.2.0");
    public final static OID WORK_STATUS_193_TO_256_OF_PORT8 = new OID(".1.3.6.1.4.1.319.1.3.9.0.0.3.0");
    public final static OID PSU_STATUS_1_TO_64_OF_PORT8 = new OID(".1.3.6.1.4.1.319.1.3.9.0.0.4.0");
    public final static OID PSU_STATUS_65_TO_128_OF_PORT8 = new OID(".1.3.6.1.4.1.319.1.3.9.0.0.5.0");
    public final static OID PSU_STATUS_129_TO_192_OF_PORT8 = new OID(".1.3.6.1.4.1.319.1.3.9.0.0.6.0");
    public final static OID PSU_STATUS_193_TO_256_OF_PORT8 = new OID(".1.3.6.1.4.1.319.1.3.9.0.0.7.0");

    //port 9 cards work state -------------------------------------------------------------------
    public final static OID WORK_STATUS_1_TO_64_OF_PORT9 = new OID(".1.3.6.1.4.1.319.1.3.10.0.0.0.0");
    /**
     * Port 9 moves the arc after .3 to 10; OIDs are ordered arc by arc as numbers, so .3.10 still
     * sorts after .3.9 even though the text does not.
     */
    public final static OID WORK_STATUS_65_TO_128_OF_PORT9 = new OID(".1.3.6.1.4.1.319.1.3.10.0.0.1.0");
    public final static OID WORK_STATUS_129_TO_192_OF_PORT9 = new OID(".1.3.6.1.4.1.319.1.3.10.0.0.2.0");
    public final static OID WORK_STATUS_193_TO_256_OF_PORT9 = new OID(".1.3.6.1.4.1.319.1.3.10.0.0.3.0");
    public final static OID PSU_STATUS_1_TO_64_OF_PORT9 = new OID(".1.3.6.1.4.1.319.1.3.10.0.0.4.0");
    public final static OID PSU_STATUS_65_TO_128_OF_PORT9 = new OID(".1.3.6.1.4.1.319.1.3.10.0.0.5.0");
    public final static OID PSU_STATUS_129_TO_192_OF_PORT9 = new OID(".1.3.6.1.4.1.319.1.3.10.0.0.6.0");
    public final static OID PSU_STATUS_193_TO_256_OF_PORT9 = new OID(".1.3.6.1.4.1.319.1.3.10.0.0.7.0");

    //port 10 cards work state -------------------------------------------------------------------
    public final static OID WORK_STATUS_1_TO_64_OF_PORT10 = new OID(".1.3.6.1.4.1.319.1.3.11.0.0.0.0");
    /**
     * Port 10 uses arc 11 after .3.
     */
    public final static OID WORK_STATUS_65_TO_128_OF_PORT10 = new OID(".1.3.6.1.4.1.319.1.3.11.0.0.1.0");
    public final static OID WORK_STATUS_129_TO_192_OF_PORT10 = new OID(".1.3.6.1.4.1.319.1.3.11.0.0.2.0");
    public final static OID WORK_STATUS_193_TO_256_OF_PORT10 = new OID(".1.3.6.1.4.1.319.1.3.11.0.0.3.0");
    public final static OID PSU_STATUS_1_TO_64_OF_PORT10 = new OID(".1.3.6.1.4.1.319.1.3.11.0.0.4.0");
    public final static OID PSU_STATUS_65_TO_128_OF_PORT10 = new OID(".1.3.6.1.4.1.319.1.3.11.0.0.5.0");
    public final static OID PSU_STATUS_129_TO_192_OF_PORT10 = new OID(".1.3.6.1.4.1.319.1.3.11.0.0.6.0");
    public final static OID PSU_STATUS_193_TO_256_OF_PORT10 = new OID(".1.3.6.1.4.1.319.1.3.11.0.0.7.0");

    //port 11 cards work state -------------------------------------------------------------------
    public final static OID WORK_STATUS_1_TO_64_OF_PORT11 = new OID(".1.3.6.1.4.1.319.1.3.12.0.0.0.0");
    public final static OID WORK_STATUS_65_TO_128_OF_PORT11 = new OID(".1.3.6.1.4.1.319.1.3.12.0.0.1.0");
    public final static OID WORK_STATUS_129_TO_192_OF_PORT11 = new OID(".1.3.6.1.4.1.319.1.3.12.0.0.2.0");
    public final static OID WORK_STATUS_193_TO_256_OF_PORT11 = new OID(".1.3.6.1.4.1.319.1.3.12.0.0.3.0");
    public final static OID PSU_STATUS_1_TO_64_OF_PORT11 = new OID(".1.3.6.1.4.1.319.1.3.12.0.0.4.0");
    public final static OID PSU_STATUS_65_TO_128_OF_PORT11 = new OID(".1.3.6.1.4.1.319.1.3.12.0.0.5.0");
    public final static OID PSU_STATUS_129_TO_192_OF_PORT11 = new OID(".1.3.6.1.4.1.319.1.3.12.0.0.6.0");
    public final static OID PSU_STATUS_193_TO_256_OF_PORT11 = new OID(".1.3.6.1.4.1.319.1.3.12.0.0.7.0");

    //port 12 cards work state -------------------------------------------------------------------
    public final static OID WORK_STATUS_1_TO_64_OF_PORT12 = new OID(".1.3.6.1.4.1.319.1.3.13.0.0.0.0");
    /**
     * Port 12 uses arc 13 after .3.
     */
    public final static OID WORK_STATUS_65_TO_128_OF_PORT12 = new OID(".1.3.6.1.4.1.319.1.3.13.0.0.1.0");
    public final static OID WORK_STATUS_129_TO_192_OF_PORT12 = new OID(".1.3.6.1.4.1.319.1.3.13.0.0.2.0");
    public final static OID WORK_STATUS_193_TO_256_OF_PORT12 = new OID(".1.3.6.1.4.1.319.1.3.13.0.0.3.0");
    public final static OID PSU_STATUS_1_TO_64_OF_PORT12 = new OID(".1.3.6.1.4.1.319.1.3.13.0.0.4.0");
    public final static OID PSU_STATUS_65_TO_128_OF_PORT12 = new OID(".1.3.6.1.4.1.319.1.3.13.0.0.5.0");
    public final static OID PSU_STATUS_129_TO_192_OF_PORT12 = new OID(".1.3.6.1.4.1.319.1.3.13.0.0.6.0");
    public final static OID PSU_STATUS_193_TO_256_OF_PORT12 = new OID(".1.3.6.1.4.1.319.1.3.13.0.0.7.0");

    //port 13 cards work state -------------------------------------------------------------------
    public final static OID WORK_STATUS_1_TO_64_OF_PORT13 = new OID(".1.3.6.1.4.1.319.1.3.14.0.0.0.0");
    public final static OID WORK_STATUS_65_TO_128_OF_PORT13 = new OID(".1.3.6.1.4.1.319.1.3.14.0.0.1.0");
    public final static OID WORK_STATUS_129_TO_192_OF_PORT13 = new OID(".1.3.6.1.4.1.319.1.3.14.0.0.2.0");
    public final static OID WORK_STATUS_193_TO_256_OF_PORT13 = new OID(".1.3.6.1.4.1.319.1.3.14.0.0.3.0");
    public final static OID PSU_STATUS_1_TO_64_OF_PORT13 = new OID(".1.3.6.1.4.1.319.1.3.14.0.0.4.0");
    public final static OID PSU_STATUS_65_TO_128_OF_PORT13 = new OID(".1.3.6.1.4.1.319.1.3.14.0.0.5.0");
    public final static OID PSU_STATUS_129_TO_192_OF_PORT13 = new OID(".1.3.6.1.4.1.319.1.3.14.0.0.6.0");
    public final static OID PSU_STATUS_193_TO_256_OF_PORT13 = new OID(".1.3.6.1.4.1.319.1.3.14.0.0.7.0");

    //port 14 cards work state -------------------------------------------------------------------
    public final static OID WORK_STATUS_1_TO_64_OF_PORT14 = new OID(".1.3.6.1.4.1.319.1.3.15.0.0.0.0");
    /**
     * Port 14 uses arc 15 after .3.
     */
    public final static OID WORK_STATUS_65_TO_128_OF_PORT14 = new OID(".1.3.6.1.4.1.319.1.3.15.0.0.1.0");
    public final static OID WORK_STATUS_129_TO_192_OF_PORT14 = new OID(".1.3.6.1.4.1.319.1.3.15.0.0.2.0");
    public final static OID WORK_STATUS_193_TO_256_OF_PORT14 = new OID(".1.3.6.1.4.1.319.1.3.15.0.0.3.0");
    public final static OID PSU_STATUS_1_TO_64_OF_PORT14 = new OID(".1.3.6.1.4.1.319.1.3.15.0.0.4.0");
    public final static OID PSU_STATUS_65_TO_128_OF_PORT14 = new OID(".1.3.6.1.4.1.319.1.3.15.0.0.5.0");
    public final static OID PSU_STATUS_129_TO_192_OF_PORT14 = new OID(".1.3.6.1.4.1.319.1.3.15.0.0.6.0");
    public final static OID PSU_STATUS_193_TO_256_OF_PORT14 = new OID(".1.3.6.1.4.1.319.1.3.15.0.0.7.0");

    //port 15 cards work state -------------------------------------------------------------------
    public final static OID WORK_STATUS_1_TO_64_OF_PORT15 = new OID(".1.3.6.1.4.1.319.1.3.16.0.0.0.0");
    public final static OID WORK_STATUS_65_TO_128_OF_PORT15 = new OID(".1.3.6.1.4.1.319.1.3.16.0.0.1.0");
    public final static OID WORK_STATUS_129_TO_192_OF_PORT15 = new OID(".1.3.6.1.4.1.319.1.3.16.0.0.2.0");
    public final static OID WORK_STATUS_193_TO_256_OF_PORT15 = new OID(".1.3.6.1.4.1.319.1.3.16.0.0.3.0");
    public final static OID PSU_STATUS_1_TO_64_OF_PORT15 = new OID(".1.3.6.1.4.1.319.1.3.16.0.0.4.0");
    public final static OID PSU_STATUS_65_TO_128_OF_PORT15 = new OID(".1.3.6.1.4.1.319.1.3.16.0.0.5.0");
    public final static OID PSU_STATUS_129_TO_192_OF_PORT15 = new OID(".1.3.6.1.4.1.319.1.3.16.0.0.6.0");
    public final static OID PSU_STATUS_193_TO_256_OF_PORT15 = new OID(".1.3.6.1.4.1.319.1.3.16.0.0.7.0");

    //port 16 cards work state -------------------------------------------------------------------
    public final static OID WORK_STATUS_1_TO_64_OF_PORT16 = new OID(".1.3.6.1.4.1.319.1.3.17.0.0.0.0");
    /**
     * Port 16 uses arc 17 after .3, the last per-port group in the readable branch.
     */
    public final static OID WORK_STATUS_65_TO_128_OF_PORT16 = new OID(".1.3.6.1.4.1.319.1.3.17.0.0.1.0");
    public final static OID WORK_STATUS_129_TO_192_OF_PORT16 = new OID(".1.3.6.1.4.1.319.1.3.17.0.0.2.0");
    public final static OID WORK_STATUS_193_TO_256_OF_PORT16 = new OID(".1.3.6.1.4.1.319.1.3.17.0.0.3.0");
    public final static OID PSU_STATUS_1_TO_64_OF_PORT16 = new OID(".1.3.6.1.4.1.319.1.3.17.0.0.4.0");
    public final static OID PSU_STATUS_65_TO_128_OF_PORT16 = new OID(".1.3.6.1.4.1.319.1.3.17.0.0.5.0");
    public final static OID PSU_STATUS_129_TO_192_OF_PORT16 = new OID(".1.3.6.1.4.1.319.1.3.17.0.0.6.0");
    /**
     * Last readable constant; the trap identifiers below switch the arc after 319.1 from 3 to 4.
     */
    public final static OID PSU_STATUS_193_TO_256_OF_PORT16 = new OID(".1.3.6.1.4.1.319.1.3.17.0.0.7.0");

    //TRAP messages ----------------------------------------------------------------------
    public final static OID TRAP_START_OR_BOOTUP_CONTROLLER_OK            = new OID(".1.3.6.1.4.1.319.1.4.0.0.0.0.0");
    /**
     * General trap identifiers share the prefix .1.3.6.1.4.1.319.1.4.0.0.0 and are numbered 0 to
     * 10 by the second-to-last arc.
     */
    public final static OID TRAP_DVI_STATUS                                 = new OID(".1.3.6.1.4.1.319.1.4.0.0.0.1.0");
    /**
     * Trap identifiers live under .4 while a matching readable value, where one exists, is under
     * .3; for example TRAP_DVI_STATUS is .4.0.0.0.1.0 and DVI_INPUT_STATUS is .3.1.0.0.0.0.
     */
    public final static OID TRAP_RECEIVE_CARD_FIRMWARE           = new OID(".1.3.6.1.4.1.319.1.4.0.0.0.2.0");
    public final static OID TRAP_TOTAL_RESOLUTION_OF_FULL_SCREEN      = new OID(".1.3.6.1.4.1.319.1.4.0.0.0.3.0");
    /**
     * Index 4; no readable constant in the .3 branch addresses the average temperature.
     */
    public final static OID TRAP_SCREEN_AVERAGE_TEMP                         = new OID(".1.3.6.1.4.1.319.1.4.0.0.0.4.0");
    public final static OID TRAP_DISPLAY_OK                                     = new OID(".1.3.6.1.4.1.319.1.4.0.0.0.5.0");
    /**
     * Index 6; the readable redundancy status is at .3.1.1.0.2.0, so the two do not share an
     * index.
     */
    public final static OID TRAP_VIDEO_SIGNAL_REDUNDANCY_LOST           = new OID(".1.3.6.1.4.1.319.1.4.0.0.0.6.0");
    public final static OID TRAP_HARDWARE_MONITOR_DATA                           = new OID(".1.3.6.1.4.1.319.1.4.0.0.0.7.0");
    public final static OID TRAP_RECEIVE_CARD_TEMPERATRUE                 = new OID(".1.3.6.1.4.1.319.1.4.0.0.0.8.0");
    public final static OID TRAP_RECEIVE_CARD_VOLTAGE                         = new OID(".1.3.6.1.4.1.319.1.4.0.0.0.9.0");
    /**
     * Index 10 is the last general trap identifier.
     */
    public final static OID TRAP_RECEIVE_CARD_WORK_STATE                      = new OID(".1.3.6.1.4.1.319.1.4.0.0.0.10.0");

    //port 1 TRAP messages ----------------------------------------------------------------------
    public final static OID TRAP_CONNECT_STATUS_1_TO_64_OF_PORT1        = new OID(".1.3.6.1.4.1.319.1.4.1.0.0.0.0");
    /**
     * Port trap groups use arc n after .4 for port n, while the readable work-status groups use n
     * + 1 after .3; for port 5 that is .4.5 here against .3.6 above, so code that derives one from
     * the other by port number needs two different offsets.
     */
    public final static OID TRAP_CONNECT_STATUS_65_TO_128_OF_PORT1    = new OID(".1.3.6.1.4.1.319.1.4.1.0.0.1.0");
    /**
     * Indices 0 to 3 here are named CONNECT_STATUS where the readable groups say WORK_STATUS, but
     * the slice layout is the same, so card 200 lands in (200 - 1) / 64 = 3 in both.
     */
    public final static OID TRAP_CONNECT_STATUS_129_TO_192_OF_PORT1 = new OID(".1.3.6.1.4.1.319.1.4.1.0.0.2.0");
    public final static OID TRAP_CONNECT_STATUS_193_TO_256_OF_PORT1 = new OID(".1.3.6.1.4.1.319.1.4.1.0.0.3.0");
    /**
     * PSU trap indices are again the connect-status index plus 4, matching the readable groups.
     */
    public final static OID TRAP_PSU_STATUS_1_TO_64_OF_PORT1                 = new OID(".1.3.6.1.4.1.319.1.4.1.0.0.4.0");
    public final static OID TRAP_PSU_STATUS_65_TO_128_OF_PORT1              = new OID(".1.3.6.1.4.1.319.1.4.1.0.0.5.0");
    public final static OID TRAP_PSU_STATUS_129_TO_192_OF_PORT1          = new OID(".1.3.6.1.4.1.319.1.4.1.0.0.6.0");
    public final static OID TRAP_PSU_STATUS_193_TO_256_OF_PORT1          = new OID(".1.3.6.1.4.1.319.1.4.1.0.0.7.0");

    //port 2 TRAP messages ----------------------------------------------------------------------
    public final static OID TRAP_CONNECT_STATUS_1_TO_64_OF_PORT2         = new OID(".1.3.6.1.4.1.319.1.4.2.0.0.0.0");
    /**
     * Port 2 trap identifiers use arc 2 after .4.
     */
    public final static OID TRAP_CONNECT_STATUS_65_TO_128_OF_PORT2     = new OID(".1.3.6.1.4.1.319.1.4.2.0.0.1.0");
    public final static OID TRAP_CONNECT_STATUS_129_TO_192_OF_PORT2  = new OID(".1.3.6.1.4.1.319.1.4.2.0.0.2.0");
    public final static OID TRAP_CONNECT_STATUS_193_TO_256_OF_PORT2  = new OID(".1.3.6.1.4.1.319.1.4.2.0.0.3.0");
    public final static OID TRAP_PSU_STATUS_1_TO_64_OF_PORT2                   = new OID(".1.3.6.1.4.1.319.1.4.2.0.0.4.0");
    public final static OID TRAP_PSU_STATUS_65_TO_128_OF_PORT2              = new OID(".1.3.6.1.4.1.319.1.4.2.0.0.5.0");
    public final static OID TRAP_PSU_STATUS_129_TO_192_OF_PORT2            = new OID(".1.3.6.1.4.1.319.1.4.2.0.0.6.0");
    public final static OID TRAP_PSU_STATUS_193_TO_256_OF_PORT2            = new OID(".1.3.6.1.4.1.319.1.4.2.0.0.7.0");

    //port 3 TRAP messages ----------------------------------------------------------------------
    public final static OID TRAP_CONNECT_STATUS_1_TO_64_OF_PORT3           = new OID(".1.3.6.1.4.1.319.1.4.3.0.0.0.0");
    public final static OID TRAP_CONNECT_STATUS_65_TO_128_OF_PORT3       = new OID(".1.3.6.1.4.1.319.1.4.3.0.0.1.0");
    public final static OID TRAP_CONNECT_STATUS_129_TO_192_OF_PORT3    = new OID(".1.3.6.1.4.1.319.1.4.3.0.0.2.0");
    public final static OID TRAP_CONNECT_STATUS_193_TO_256_OF_PORT3    = new OID(".1.3.6.1.4.1.319.1.4.3.0.0.3.0");
    public final static OID TRAP_PSU_STATUS_1_TO_64_OF_PORT3                     = new OID(".1.3.6.1.4.1.319.1.4.3.0.0.4.0");
    public final static OID TRAP_PSU_STATUS_65_TO_128_OF_PORT3                = new OID(".1.3.6.1.4.1.319.1.4.3.0.0.5.0");
    public final static OID TRAP_PSU_STATUS_129_TO_192_OF_PORT3              = new OID(".1.3.6.1.4.1.319.1.4.3.0.0.6.0");
    public final static OID TRAP_PSU_STATUS_193_TO_256_OF_PORT3              = new OID(".1.3.6.1.4.1.319.1.4.3.0.0.7.0");

    //port 4 TRAP messages ----------------------------------------------------------------------
    public final static OID TRAP_CONNECT_STATUS_1_TO_64_OF_PORT4           = new OID(".1.3.6.1.4.1.319.1.4.4.0.0.0.0");
    public final static OID TRAP_CONNECT_STATUS_65_TO_128_OF_PORT4       = new OID(".1.3.6.1.4.1.319.1.4.4.0.0.1.0");
    public final static OID TRAP_CONNECT_STATUS_129_TO_192_OF_PORT4    = new OID(".1.3.6.1.4.1.319.1.4.4.0.0.2.0");
    public final static OID TRAP_CONNECT_STATUS_193_TO_256_OF_PORT4    = new OID(".1.3.6.1.4.1.319.1.4.4.0.0.3.0");
    public final static OID TRAP_PSU_STATUS_1_TO_64_OF_PORT4                     = new OID(".1.3.6.1.4.1.319.1.4.4.0.0.4.0");
    public final static OID TRAP_PSU_STATUS_65_TO_128_OF_PORT4                = new OID(".1.3.6.1.4.1.319.1.4.4.0.0.5.0");
    public final static OID TRAP_PSU_STATUS_129_TO_192_OF_PORT4              = new OID(".1.3.6.1.4.1.319.1.4.4.0.0.6.0");
    public final static OID TRAP_PSU_STATUS_193_TO_256_OF_PORT4              = new OID(".1.3.6.1.4.1.319.1.4.4.0.0.7.0");

    //port 5 TRAP messages ----------------------------------------------------------------------
    public final static OID TRAP_CONNECT_STATUS_1_TO_64_OF_PORT5           = new OID(".1.3.6.1.4.1.319.1.4.5.0.0.0.0");
    /**
     * Port 5 trap identifiers use arc 5 after .4.
     */
    public final static OID TRAP_CONNECT_STATUS_65_TO_128_OF_PORT5       = new OID(".1.3.6.1.4.1.319.1.4.5.0.0.1.0");
    public final static OID TRAP_CONNECT_STATUS_129_TO_192_OF_PORT5    = new OID(".1.3.6.1.4.1.319.1.4.5.0.0.2.0");
    public final static OID TRAP_CONNECT_STATUS_193_TO_256_OF_PORT5    = new OID(".1.3.6.1.4.1.319.1.4.5.0.0.3.0");
    public final static OID TRAP_PSU_STATUS_1_TO_64_OF_PORT5                     = new OID(".1.3.6.1.4.1.319.1.4.5.0.0.4.0");
    public final static OID TRAP_PSU_STATUS_65_TO_128_OF_PORT5                = new OID(".1.3.6.1.4.1.319.1.4.5.0.0.5.0");
    public final static OID TRAP_PSU_STATUS_129_TO_192_OF_PORT5              = new OID(".1.3.6.1.4.1.319.1.4.5.0.0.6.0");
    public final static OID TRAP_PSU_STATUS_193_TO_256_OF_PORT5              = new OID(".1.3.6.1.4.1.319.1.4.5.0.0.7.0");

    //port 6 TRAP messages ----------------------------------------------------------------------
    public final static OID TRAP_CONNECT_STATUS_1_TO_64_OF_PORT6           = new OID(".1.3.6.1.4.1.319.1.4.6.0.0.0.0");
    public final static OID TRAP_CONNECT_STATUS_65_TO_128_OF_PORT6       = new OID(".1.3.6.1.4.1.319.1.4.6.0.0.1.0");
    public final static OID TRAP_CONNECT_STATUS_129_TO_192_OF_PORT6    = new OID(".1.3.6.1.4.1.319.1.4.6.0.0.2.0");
    public final static OID TRAP_CONNECT_STATUS_193_TO_256_OF_PORT6    = new OID(".1.3.6.1.4.1.319.1.4.6.0.0.3.0");
    public final static OID TRAP_PSU_STATUS_1_TO_64_OF_PORT6                     = new OID(".1.3.6.1.4.1.319.1.4.6.0.0.4.0");
    public final static OID TRAP_PSU_STATUS_65_TO_128_OF_PORT6                = new OID(".1.3.6.1.4.1.319.1.4.6.0.0.5.0");
    public final static OID TRAP_PSU_STATUS_129_TO_192_OF_PORT6              = new OID(".1.3.6.1.4.1.319.1.4.6.0.0.6.0");
    public final static OID TRAP_PSU_STATUS_193_TO_256_OF_PORT6              = new OID(".1.3.6.1.4.1.319.1.4.6.0.0.7.0");

    //port 7 TRAP messages ----------------------------------------------------------------------
    public final static OID TRAP_CONNECT_STATUS_1_TO_64_OF_PORT7            = new OID(".1.3.6.1.4.1.319.1.4.7.0.0.0.0");
    public final static OID TRAP_CONNECT_STATUS_65_TO_128_OF_PORT7       = new OID(".1.3.6.1.4.1.319.1.4.7.0.0.1.0");
    public final static OID TRAP_CONNECT_STATUS_129_TO_192_OF_PORT7    = new OID(".1.3.6.1.4.1.319.1.4.7.0.0.2.0");
    public final static OID TRAP_CONNECT_STATUS_193_TO_256_OF_PORT7    = new OID(".1.3.6.1.4.1.319.1.4.7.0.0.3.0");
    public final static OID TRAP_PSU_STATUS_1_TO_64_OF_PORT7                     = new OID(".1.3.6.1.4.1.319.1.4.7.0.0.4.0");
    public final static OID TRAP_PSU_STATUS_65_TO_128_OF_PORT7                = new OID(".1.3.6.1.4.1.319.1.4.7.0.0.5.0");
    public final static OID TRAP_PSU_STATUS_129_TO_192_OF_PORT7              = new OID(".1.3.6.1.4.1.319.1.4.7.0.0.6.0");
    public final static OID TRAP_PSU_STATUS_193_TO_256_OF_PORT7              = new OID(".1.3.6.1.4.1.319.1.4.7.0.0.7.0");

    //port 8 TRAP messages ----------------------------------------------------------------------
    public final static OID TRAP_CONNECT_STATUS_1_TO_64_OF_PORT8            = new OID(".1.3.6.1.4.1.319.1.4.8.0.0.0.0");
    public final static OID TRAP_CONNECT_STATUS_65_TO_128_OF_PORT8       = new OID(".1.3.6.1.4.1.319.1.4.8.0.0.1.0");
    public final static OID TRAP_CONNECT_STATUS_129_TO_192_OF_PORT8    = new OID(".1.3.6.1.4.1.319.1.4.8.0.0.2.0");
    public final static OID TRAP_CONNECT_STATUS_193_TO_256_OF_PORT8    = new OID(".1.3.6.1.4.1.319.1.4.8.0.0.3.0");
    public final static OID TRAP_PSU_STATUS_1_TO_64_OF_PORT8                     = new OID(".1.3.6.1.4.1.319.1.4.8.0.0.4.0");
    public final static OID TRAP_PSU_STATUS_65_TO_128_OF_PORT8                = new OID(".1.3.6.1.4.1.319.1.4.8.0.0.5.0");
    public final static OID TRAP_PSU_STATUS_129_TO_192_OF_PORT8              = new OID(".1.3.6.1.4.1.319.1.4.8.0.0.6.0");
    public final static OID TRAP_PSU_STATUS_193_TO_256_OF_PORT8              = new OID(".1.3.6.1.4.1.319.1.4.8.0.0.7.0");

    //port 9 TRAP messages ----------------------------------------------------------------------
    public final static OID TRAP_CONNECT_STATUS_1_TO_64_OF_PORT9            = new OID(".1.3.6.1.4.1.319.1.4.9.0.0.0.0");
    /**
     * Port 9 trap identifiers use arc 9 after .4, compared with arc 10 for port 9's readable
     * group.
     */
    public final static OID TRAP_CONNECT_STATUS_65_TO_128_OF_PORT9       = new OID(".1.3.6.1.4.1.319.1.4.9.0.0.1.0");
    public final static OID TRAP_CONNECT_STATUS_129_TO_192_OF_PORT9    = new OID(".1.3.6.1.4.1.319.1.4.9.0.0.2.0");
    public final static OID TRAP_CONNECT_STATUS_193_TO_256_OF_PORT9    = new OID(".1.3.6.1.4.1.319.1.4.9.0.0.3.0");
    public final static OID TRAP_PSU_STATUS_1_TO_64_OF_PORT9                   = new OID(".1.3.6.1.4.1.319.1.4.9.0.0.4.0");
    public final static OID TRAP_PSU_STATUS_65_TO_128_OF_PORT9                = new OID(".1.3.6.1.4.1.319.1.4.9.0.0.5.0");
    public final static OID TRAP_PSU_STATUS_129_TO_192_OF_PORT9              = new OID(".1.3.6.1.4.1.319.1.4.9.0.0.6.0");
    public final static OID TRAP_PSU_STATUS_193_TO_256_OF_PORT9              = new OID(".1.3.6.1.4.1.319.1.4.9.0.0.7.0");

    //port 10 TRAP messages ----------------------------------------------------------------------
    public final static OID TRAP_CONNECT_STATUS_1_TO_64_OF_PORT10            = new OID(".1.3.6.1.4.1.319.1.4.10.0.0.0.0");
    public final static OID TRAP_CONNECT_STATUS_65_TO_128_OF_PORT10       = new OID(".1.3.6.1.4.1.319.1.4.10.0.0.1.0");
    public final static OID TRAP_CONNECT_STATUS_129_TO_192_OF_PORT10    = new OID(".1.3.6.1.4.1.319.1.4.10.0.0.2.0");
    public final static OID TRAP_CONNECT_STATUS_193_TO_256_OF_PORT10    = new OID(".1.3.6.1.4.1.319.1.4.10.0.0.3.0");
    public final static OID TRAP_PSU_STATUS_1_TO_64_OF_PORT10                     = new OID(".1.3.6.1.4.1.319.1.4.10.0.0.4.0");
    public final static OID TRAP_PSU_STATUS_65_TO_128_OF_PORT10                = new OID(".1.3.6.1.4.1.319.1.4.10.0.0.5.0");
    public final static OID TRAP_PSU_STATUS_129_TO_192_OF_PORT10              = new OID(".1.3.6.1.4.1.319.1.4.10.0.0.6.0");
    public final static OID TRAP_PSU_STATUS_193_TO_256_OF_PORT10              = new OID(".1.3.6.1.4.1.319.1.4.10.0.0.7.0");

    //port 11 TRAP messages ----------------------------------------------------------------------
    public final static OID TRAP_CONNECT_STATUS_1_TO_64_OF_PORT11        = new OID(".1.3.6.1.4.1.319.1.4.11.0.0.0.0");
    /**
     * Port 11 trap identifiers use arc 11 after .4.
     */
    public final static OID TRAP_CONNECT_STATUS_65_TO_128_OF_PORT11    = new OID(".1.3.6.1.4.1.319.1.4.11.0.0.1.0");
    public final static OID TRAP_CONNECT_STATUS_129_TO_192_OF_PORT11 = new OID(".1.3.6.1.4.1.319.1.4.11.0.0.2.0");
    public final static OID TRAP_CONNECT_STATUS_193_TO_256_OF_PORT11 = new OID(".1.3.6.1.4.1.319.1.4.11.0.0.3.0");
    public final static OID TRAP_PSU_STATUS_1_TO_64_OF_PORT11                 = new OID(".1.3.6.1.4.1.319.1.4.11.0.0.4.0");
    public final static OID TRAP_PSU_STATUS_65_TO_128_OF_PORT11            = new OID(".1.3.6.1.4.1.319.1.4.11.0.0.5.0");
    public final static OID TRAP_PSU_STATUS_129_TO_192_OF_PORT11            = new OID(".1.3.6.1.4.1.319.1.4.11.0.0.6.0");
    public final static OID TRAP_PSU_STATUS_193_TO_256_OF_PORT11            = new OID(".1.3.6.1.4.1.319.1.4.11.0.0.7.0");

    //port 12 TRAP messages ----------------------------------------------------------------------
    public final static OID TRAP_CONNECT_STATUS_1_TO_64_OF_PORT12          = new OID(".1.3.6.1.4.1.319.1.4.12.0.0.0.0");
    public final static OID TRAP_CONNECT_STATUS_65_TO_128_OF_PORT12      = new OID(".1.3.6.1.4.1.319.1.4.12.0.0.1.0");
    public final static OID TRAP_CONNECT_STATUS_129_TO_192_OF_PORT12 = new OID(".1.3.6.1.4.1.319.1.4.12.0.0.2.0");
    public final static OID TRAP_CONNECT_STATUS_193_TO_256_OF_PORT12 = new OID(".1.3.6.1.4.1.319.1.4.12.0.0.3.0");
    public final static OID TRAP_PSU_STATUS_1_TO_64_OF_PORT12                   = new OID(".1.3.6.1.4.1.319.1.4.12.0.0.4.0");
    public final static OID TRAP_PSU_STATUS_65_TO_128_OF_PORT12               = new OID(".1.3.6.1.4.1.319.1.4.12.0.0.5.0");
    public final static OID TRAP_PSU_STATUS_129_TO_192_OF_PORT12             = new OID(".1.3.6.1.4.1.319.1.4.12.0.0.6.0");
    public final static OID TRAP_PSU_STATUS_193_TO_256_OF_PORT12             = new OID(".1.3.6.1.4.1.319.1.4.12.0.0.7.0");

    //port 13 TRAP messages ----------------------------------------------------------------------
    public final static OID TRAP_CONNECT_STATUS_1_TO_64_OF_PORT13         = new OID(".1.3.6.1.4.1.319.1.4.13.0.0.0.0");
    public final static OID TRAP_CONNECT_STATUS_65_TO_128_OF_PORT13    = new OID(".1.3.6.1.4.1.319.1.4.13.0.0.1.0");
    public final static OID TRAP_CONNECT_STATUS_129_TO_192_OF_PORT13 = new OID(".1.3.6.1.4.1.319.1.4.13.0.0.2.0");
    public final static OID TRAP_CONNECT_STATUS_193_TO_256_OF_PORT13 = new OID(".1.3.6.1.4.1.319.1.4.13.0.0.3.0");
    public final static OID TRAP_PSU_STATUS_1_TO_64_OF_PORT13                     = new OID(".1.3.6.1.4.1.319.1.4.13.0.0.4.0");
    public final static OID TRAP_PSU_STATUS_65_TO_128_OF_PORT13                = new OID(".1.3.6.1.4.1.319.1.4.13.0.0.5.0");
    public final static OID TRAP_PSU_STATUS_129_TO_192_OF_PORT13              = new OID(".1.3.6.1.4.1.319.1.4.13.0.0.6.0");
    public final static OID TRAP_PSU_STATUS_193_TO_256_OF_PORT13              = new OID(".1.3.6.1.4.1.319.1.4.13.0.0.7.0");

    //port 14 TRAP messages ----------------------------------------------------------------------
    public final static OID TRAP_CONNECT_STATUS_1_TO_64_OF_PORT14        = new OID(".1.3.6.1.4.1.319.1.4.14.0.0.0.0");
    /**
     * Port 14 trap identifiers use arc 14 after .4.
     */
    public final static OID TRAP_CONNECT_STATUS_65_TO_128_OF_PORT14    = new OID(".1.3.6.1.4.1.319.1.4.14.0.0.1.0");
    public final static OID TRAP_CONNECT_STATUS_129_TO_192_OF_PORT14 = new OID(".1.3.6.1.4.1.319.1.4.14.0.0.2.0");
    public final static OID TRAP_CONNECT_STATUS_193_TO_256_OF_PORT14 = new OID(".1.3.6.1.4.1.319.1.4.14.0.0.3.0");
    public final static OID TRAP_PSU_STATUS_1_TO_64_OF_PORT14                   = new OID(".1.3.6.1.4.1.319.1.4.14.0.0.4.0");
    public final static OID TRAP_PSU_STATUS_65_TO_128_OF_PORT14               = new OID(".1.3.6.1.4.1.319.1.4.14.0.0.5.0");
    public final static OID TRAP_PSU_STATUS_129_TO_192_OF_PORT14             = new OID(".1.3.6.1.4.1.319.1.4.14.0.0.6.0");
    public final static OID TRAP_PSU_STATUS_193_TO_256_OF_PORT14             = new OID(".1.3.6.1.4.1.319.1.4.14.0.0.7.0");

    //port 15 TRAP messages ----------------------------------------------------------------------
    public final static OID TRAP_CONNECT_STATUS_1_TO_64_OF_PORT15        = new OID(".1.3.6.1.4.1.319.1.4.15.0.0.0.0");
    public final static OID TRAP_CONNECT_STATUS_65_TO_128_OF_PORT15    = new OID(".1.3.6.1.4.1.319.1.4.15.0.0.1.0");
    public final static OID TRAP_CONNECT_STATUS_129_TO_192_OF_PORT15 = new OID(".1.3.6.1.4.1.319.1.4.15.0.0.2.0");
    public final static OID TRAP_CONNECT_STATUS_193_TO_256_OF_PORT15 = new OID(".1.3.6.1.4.1.319.1.4.15.0.0.3.0");
    public final static OID TRAP_PSU_STATUS_1_TO_64_OF_PORT15                     = new OID(".1.3.6.1.4.1.319.1.4.15.0.0.4.0");
    public final static OID TRAP_PSU_STATUS_65_TO_128_OF_PORT15                = new OID(".1.3.6.1.4.1.319.1.4.15.0.0.5.0");
    public final static OID TRAP_PSU_STATUS_129_TO_192_OF_PORT15              = new OID(".1.3.6.1.4.1.319.1.4.15.0.0.6.0");
    public final static OID TRAP_PSU_STATUS_193_TO_256_OF_PORT15              = new OID(".1.3.6.1.4.1.319.1.4.15.0.0.7.0");

    //port 16 TRAP messages ----------------------------------------------------------------------
    public final static OID TRAP_CONNECT_STATUS_1_TO_64_OF_PORT16        = new OID(".1.3.6.1.4.1.319.1.4.16.0.0.0.0");
    /**
     * Port 16 trap identifiers use arc 16 after .4, the last per-port trap group.
     */
    public final static OID TRAP_CONNECT_STATUS_65_TO_128_OF_PORT16    = new OID(".1.3.6.1.4.1.319.1.4.16.0.0.1.0");
    public final static OID TRAP_CONNECT_STATUS_129_TO_192_OF_PORT16  = new OID(".1.3.6.1.4.1.319.1.4.16.0.0.2.0");
    public final static OID TRAP_CONNECT_STATUS_193_TO_256_OF_PORT16  = new OID(".1.3.6.1.4.1.319.1.4.16.0.0.3.0");
    public final static OID TRAP_PSU_STATUS_1_TO_64_OF_PORT16                   = new OID(".1.3.6.1.4.1.319.1.4.16.0.0.4.0");
    public final static OID TRAP_PSU_STATUS_65_TO_128_OF_PORT16               = new OID(".1.3.6.1.4.1.319.1.4.16.0.0.5.0");
    public final static OID TRAP_PSU_STATUS_129_TO_192_OF_PORT16             = new OID(".1.3.6.1.4.1.319.1.4.16.0.0.6.0");
    public final static OID TRAP_PSU_STATUS_193_TO_256_OF_PORT16             = new OID(".1.3.6.1.4.1.319.1.4.16.0.0.7.0");

    //SET messages ----------------------------------------------------------------------
    public final static OID SET_SNMP_TRAP_SERVER            = new OID(".1.3.6.1.4.1.319.1.5.0.0.0.1.0");
    /**
     * SET_NTP_SERVER is declared after SET_SNMP_TRAP_SERVER yet takes index 0 of the .5.0.0.0
     * branch while the trap server takes 1, so declaration order here does not follow the arcs.
     */
    public final static OID SET_NTP_SERVER                     = new OID(".1.3.6.1.4.1.319.1.5.0.0.0.0.0");
    /**
     * Index 2 of the set branch; the value a SET must carry for it is not defined in this class.
     */
    public final static OID SET_BRIGHTNESS_MODE          = new OID(".1.3.6.1.4.1.319.1.5.0.0.0.2.0");
    public final static OID SET_BRIGHTNESS_MAX_LIMIT = new OID(".1.3.6.1.4.1.319.1.5.0.0.0.3.0");
    public final static OID SET_BRIGHTNESS_MIN_LIMIT     = new OID(".1.3.6.1.4.1.319.1.5.0.0.0.4.0");
    /**
     * Index 5 sets a manual level; the readable CURRENT_BRIGHTNESS_LEVEL sits at .3.1.1.0.11.0, so
     * the read and write addresses share no index.
     */
    public final static OID SET_BRIGHTNESS_MANUAL_LEVEL= new OID(".1.3.6.1.4.1.319.1.5.0.0.0.5.0");
    public final static OID SET_BRIGHTNESS_OFFSET           = new OID(".1.3.6.1.4.1.319.1.5.0.0.0.6.0");
    /**
     * Index 7; together with SET_FORCE_BLACK_SCHEDULE at index 11 these are two distinct objects
     * with separate addresses.
     */
    public final static OID SET_FORCE_BLACK_PICTURE       = new OID(".1.3.6.1.4.1.319.1.5.0.0.0.7.0");
    /**
     * Index 8; the readable DVI_INPUT_STATUS is at .3.1.0.0.0.0.
     */
    public final static OID SET_USE_DVI_INPUT                 = new OID(".1.3.6.1.4.1.319.1.5.0.0.0.8.0");
    /**
     * Index 9; this class gives only the address, and what a SET on it carries or triggers is
     * decided elsewhere.
     */
    public final static OID SET_RESET_ALL_TRAPS            = new OID(".1.3.6.1.4.1.319.1.5.0.0.0.9.0");
    /**
     * Index 10; as with the other set constants, only the address is defined here.
     */
    public final static OID SET_REBOOT_AGENT                 = new OID(".1.3.6.1.4.1.319.1.5.0.0.0.10.0");
    public final static OID SET_FORCE_BLACK_SCHEDULE    = new OID(".1.3.6.1.4.1.319.1.5.0.0.0.11.0");
    /**
     * Index 12; no readable constant in the .3 branch addresses the trap period.
     */
    public final static OID SET_TRAP_PERIOD                      = new OID(".1.3.6.1.4.1.319.1.5.0.0.0.12.0");
    /**
     * Index 13, the highest in the set branch; a new writable setting would need an unused index
     * under .5.0.0.0.
     */
    public final static OID SET_COMMUNITY                         = new OID(".1.3.6.1.4.1.319.1.5.0.0.0.13.0");

}
