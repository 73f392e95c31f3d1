/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves. Of these
 * options the stand-in acts on the scan span, openGps and isNeedAddress; Android's last known fix has
 * no mode, coordinate type, timeout or direction to choose, so those setters keep nothing.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan;
    boolean openGps;
    boolean isNeedAddress;

    public void setLocationMode(LocationMode locationMode) {
    }

    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes while started; below 1000 there is one fix per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setTimeOut(int timeOut) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
