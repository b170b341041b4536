package nova.android.toolscomponent.bean

/**
 * One entry of the kernel's ARP table (/proc/net/arp).
 */
data class NetArpBean(val ip: String?, val flag: String?, val device: String?)
