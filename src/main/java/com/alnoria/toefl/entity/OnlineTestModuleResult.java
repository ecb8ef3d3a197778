/*
 * Describes the outcome of one test module: its type, its name, a rate and average speed as
 * strings, a completion status and a result string. It has two separate pass flags. getIsPass and
 * setIsPass use isPass, while isPass() and setPass use pass, so a value written through one pair
 * is not seen through the other.
 */
package com.alnoria.toefl.entity;

public class OnlineTestModuleResult {
    private boolean isPass;
    private boolean pass;
    public int moduleType;
    public String moduleName;
    public String rate;
    public String avgSpeed;
    /**
     * Reads 0 until set; this class gives no meaning to particular values.
     */
    public int completeStatus;
    public String moduleResult;

    public boolean getIsPass() {
        return isPass;
    }

    public void setIsPass(boolean isPass) {
        this.isPass = isPass;
    }

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    public String getModuleResult() {
        return moduleResult;
    }

    public void setModuleResult(String moduleResult) {
        this.moduleResult = moduleResult;
    }
}
