/*
 * One row of the ARP table. Equality and hashing use the IP and hardware addresses together, while
 * ordering uses the hardware address alone.
 */
package de.velnodor.wakeonlan.util;

public class ArpEntry implements Comparable {

    private final String ipAddress;
    private final String hwType;
    private final String flags;
    private final String hwAddress;
    private final String mask;
    private final String device;

    public ArpEntry(String ipAddress, String hwType, String flags, String hwAddress, String mask, String device) {
        this.ipAddress = ipAddress;
        this.hwType = hwType;
        this.flags = flags;
        this.hwAddress = hwAddress;
        this.mask = mask;
        this.device = device;
    }

    /**
     * Compares the hardware address strings lexicographically, so it is case-sensitive.
     */
    public int compareByHwAddress(ArpEntry another) {
        return hwAddress.compareTo(another.hwAddress);
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getHwAddress() {
        return hwAddress;
    }

    /**
     * Throws ClassCastException for anything that is not an ArpEntry. Two entries with the same
     * MAC but different IPs compare as 0 yet are not equal, which matters for sorted collections.
     */
    @Override
    public int compareTo(Object another) {
        return this.compareByHwAddress((ArpEntry)another);
    }

    /**
     * Throws NullPointerException if this entry's hwAddress or ipAddress is null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ArpEntry arpEntry = (ArpEntry) o;

        if (!hwAddress.equals(arpEntry.hwAddress)) return false;
        if (!ipAddress.equals(arpEntry.ipAddress)) return false;

        return true;
    }

    /**
     * Uses the same two fields as equals, keeping hashing consistent with equality.
     */
    @Override
    public int hashCode() {
        int result = ipAddress.hashCode();
        result = 31 * result + hwAddress.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ArpEntry{" +
                "ip='" + ipAddress + '\'' +
                ", hwType='" + hwType + '\'' +
                ", flags='" + flags + '\'' +
                ", hwAddress='" + hwAddress + '\'' +
                ", mask='" + mask + '\'' +
                ", device='" + device + '\'' +
                '}';
    }
}
