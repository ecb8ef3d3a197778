/*
 * Wraps one network-state code from Status so it can be posted as an event. Every instance shares
 * the static type code 12000.
 */
package com.alnoria.toefl.module.videocache.model;

public class NetStatusEvent {

    private int netStatus;
    private static int type = 12000;

    public NetStatusEvent(int netStatus) {
        this.netStatus = netStatus;
    }

    public static NetStatusEvent createNetStatusEvent(int netStatus){
        return new NetStatusEvent(netStatus);
    }

    public static int getType() {
        return type;
    }

    public static void setType(int type) {
        NetStatusEvent.type = type;
    }

    public int getNetStatus() {
        return netStatus;
    }

    public void setNetStatus(int netStatus) {
        this.netStatus = netStatus;
    }


    /**
     * Only two states are defined: mobile network only is 1, and no connection is 2.
     */
    public interface Status{
        int NET_MOBILE_ONLY = 1;//仅移动网络
        int NET_NO_CONNECT = 2;//无连接
    }
}
