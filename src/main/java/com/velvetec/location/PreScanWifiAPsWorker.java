/*
 * Holds the scan options plus a start and end time for one Wi-Fi access point pre-scan, as a
 * mutable holder read and replaced only through its getters and setters.
 */
package com.velvetec.location;

public final class PreScanWifiAPsWorker {
    /**
     * A default ScanOptions exists from construction, so getHasOptions returns non-null unless
     * setHasOptions is given null.
     */
    private ScanOptions hasOptions = new ScanOptions();
    /**
     * Both times stay at -1 until their setters store a value.
     */
    private long startTime = -1;
    private long endTime = -1;

    public final ScanOptions getHasOptions() {
        return this.hasOptions;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setHasOptions(ScanOptions hasOptions) {
        this.hasOptions = hasOptions;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
