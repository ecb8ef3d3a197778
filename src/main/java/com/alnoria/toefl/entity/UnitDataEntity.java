/*
 * Describes one unit by name, id, sequence number, point level and URL.
 */
package com.alnoria.toefl.entity;

public class UnitDataEntity {
    private String unitName;
    private int pointLevel;
    /**
     * unitId and unitSeq are separate values with no link enforced between them, and each defaults
     * to 0 until set, the same as a real 0; the detail result classes carry nextUnitId and
     * nextUnitSeq with the same int type.
     */
    private int unitId;
    private String url;
    private int unitSeq;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getPointLevel() {
        return pointLevel;
    }

    public void setPointLevel(int pointLevel) {
        this.pointLevel = pointLevel;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUnitSeq() {
        return unitSeq;
    }

    public void setUnitSeq(int unitSeq) {
        this.unitSeq = unitSeq;
    }
}
