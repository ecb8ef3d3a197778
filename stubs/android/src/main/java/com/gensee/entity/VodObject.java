// Stand-in for the Gensee SDK's recorded-session details.
package com.gensee.entity;

public class VodObject {

    private long duration;
    private long startTime;
    private long endTime;
    private long storage;

    /**
     * Nothing sets these fields here, so each getter gives 0.
     */
    public long getDuration() {
        return duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStorage() {
        return storage;
    }
}
