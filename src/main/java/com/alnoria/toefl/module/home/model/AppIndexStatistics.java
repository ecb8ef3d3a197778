/*
 * Mutable holder for home page learning statistics, filled through setters and read through
 * matching getters; HomePageResp carries one instance. Every value except id is a String stored
 * exactly as given, with no parsing or checks. Callers must convert counts or times themselves.
 */
package com.alnoria.toefl.module.home.model;

public class AppIndexStatistics {
    /**
     * These counts, days and efficiency are text, so "0", an empty string and null can all occur,
     * and this class does not tell them apart.
     */
    private String totalExercises;
    private String finishExercises;
    private String exerciseDays;
    private String efficiency;
    private String wordsNums;
    private String startsNums;
    /**
     * The only numeric field; it stays 0 until setId is called.
     */
    private int id;
    /**
     * Three separate time values; nothing here keeps the today, plain and str variants consistent
     * with each other.
     */
    private String finishExerciseTimeToday;
    private String finishExerciseTime;
    private String strFinishExerciseTime;

    public String getStrFinishExerciseTime() {
        return strFinishExerciseTime;
    }

    public void setStrFinishExerciseTime(String strFinishExerciseTime) {
        this.strFinishExerciseTime = strFinishExerciseTime;
    }

    public String getFinishExerciseTime() {
        return finishExerciseTime;
    }

    public void setFinishExerciseTime(String finishExerciseTime) {
        this.finishExerciseTime = finishExerciseTime;
    }

    public String getTotalExercises() {
        return totalExercises;
    }

    public void setTotalExercises(String totalExercises) {
        this.totalExercises = totalExercises;
    }

    public String getFinishExercises() {
        return finishExercises;
    }

    public void setFinishExercises(String finishExercises) {
        this.finishExercises = finishExercises;
    }

    public String getExerciseDays() {
        return exerciseDays;
    }

    public void setExerciseDays(String exerciseDays) {
        this.exerciseDays = exerciseDays;
    }

    public String getEfficiency() {
        return efficiency;
    }

    public void setEfficiency(String efficiency) {
        this.efficiency = efficiency;
    }

    public String getWordsNums() {
        return wordsNums;
    }

    public void setWordsNums(String wordsNums) {
        this.wordsNums = wordsNums;
    }

    public String getStartsNums() {
        return startsNums;
    }

    public void setStartsNums(String startsNums) {
        this.startsNums = startsNums;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setFinishExerciseTimeToday(String finishExerciseTimeToday) {
        this.finishExerciseTimeToday = finishExerciseTimeToday;
    }

    public String getFinishExerciseTimeToday() {
        return finishExerciseTimeToday;
    }
}
