package com.alnoria.toefl.module.pay.model;

/**
 * Values sent with the analysis reports (install on first login, order after a payment).
 */
public class AnalysisData {

    /**
     * The system id of this app in those reports; the same system as Constant.SYSTEM_ID.
     */
    public static final int AppSystemID = 1;
}
