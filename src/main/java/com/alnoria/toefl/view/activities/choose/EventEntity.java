package com.alnoria.toefl.view.activities.choose;

/**
 * Posted on the EventBus by each step of choosing a course. str names the next step ("csf",
 * "ctf", "cfof"); the other fields carry what the step chose.
 */
public class EventEntity {
    public String str;
    public String from;
    public int id;
    public int price;
    public int productTypeId;
    public String productName;
    public String name;
    public String phone;
    public String startDate;
    public String endDate;
    public int schoolId;
}
