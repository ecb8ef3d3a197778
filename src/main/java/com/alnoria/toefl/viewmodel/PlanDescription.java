/*
 * Holds the summary shown for a plan: its name, learner count, total days, an HTML summary string
 * and a nested teacher bean with a single name field; values are set only through setters.
 */
package com.alnoria.toefl.viewmodel;

public class PlanDescription {
    private String name;
    private int learnNumber;
    private int totalDay;
    /**
     * Carries HTML markup as a String; nothing here parses or escapes it.
     */
    private String planSummmaryHtml;
    private PlanDescription.TeacherBean teacher;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLearnNumber() {
        return learnNumber;
    }

    public void setLearnNumber(int learnNumber) {
        this.learnNumber = learnNumber;
    }

    public int getTotalDay() {
        return totalDay;
    }

    public void setTotalDay(int totalDay) {
        this.totalDay = totalDay;
    }

    public String getPlanSummmaryHtml() {
        return planSummmaryHtml;
    }

    public void setPlanSummmaryHtml(String planSummmaryHtml) {
        this.planSummmaryHtml = planSummmaryHtml;
    }

    /**
     * Null until setTeacher is called, so check it before reading getNameCn.
     */
    public PlanDescription.TeacherBean getTeacher() {
        return teacher;
    }

    public void setTeacher(PlanDescription.TeacherBean teacher) {
        this.teacher = teacher;
    }

    public static class TeacherBean {
        private String nameCn;

        public String getNameCn() {
            return nameCn;
        }

        public void setNameCn(String nameCn) {
            this.nameCn = nameCn;
        }
    }
}
