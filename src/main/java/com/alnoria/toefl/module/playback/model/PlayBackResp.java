/*
 * Holds a reply nested three levels deep: a result, then a list of plans, each plan carrying only
 * a name. Every level is Serializable, and any level stays null if it was never set, so readers
 * must check result and plans before iterating.
 */
package com.alnoria.toefl.module.playback.model;

import java.io.Serializable;
import java.util.List;

/**
 * The plans a live course belongs to.
 */
public class PlayBackResp implements Serializable {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {

        private List<PlansBean> plans;

        public List<PlansBean> getPlans() {
            return plans;
        }

        public void setPlans(List<PlansBean> plans) {
            this.plans = plans;
        }

        public static class PlansBean implements Serializable {

            private String planName;

            public String getPlanName() {
                return planName;
            }

            public void setPlanName(String planName) {
                this.planName = planName;
            }
        }
    }
}
