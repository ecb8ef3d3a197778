/*
 * Holds one memory-exercise result with its passage records. It converts the string rate, the int
 * answer flag and the record list into forms ready for display.
 */
package com.alnoria.toefl.entity;

import android.text.TextUtils;

import java.util.List;

public class SaveScoreMemoryExerciseResult {
    public int nextUnitId;
    public int startDate;
    public int nextUnitSeq;
    public int nextDateSeq;
    public int unitId;
    public int questionCount;
    public int groupLevel;
    public int userPlanId;
    public int completeStatus;
    public int nextModuleType;
    public int unitNumber;
    public String avgSpeed;
    public String rate;
    public int isLookAnswer;
    public String url;
    public String planTitle;
    public String contentCh;
    public String content;
    public String answer;
    public List<SaveScoreMemoryPassageInfo> resultMessages;

    public double getCorrectRate() {
        // Null, "" and the literal text "null" in any case all give 0; "0.85" gives 0.85, while
        // other non-numeric text makes parseDouble throw NumberFormatException.
        if (TextUtils.isEmpty(rate) || "null".equalsIgnoreCase(rate)) {
            return 0;
        } else {
            return Double.parseDouble(rate);
        }
    }

    public boolean isLookAnswer() {
        // Only 1 counts as true; 0 and any other value give false.
        return isLookAnswer == 1;
    }

    public String getOriginalContent() {
        // Joins each record's content with a newline, e.g. "A" and "B" give "A\nB"; a null or
        // empty list gives "".
        StringBuilder builder = new StringBuilder();
        if (resultMessages != null && resultMessages.size() != 0) {
            for (SaveScoreMemoryPassageInfo record : resultMessages) {
                if (builder.length() > 0) {
                    builder.append("\n" + record.content);
                } else {
                    builder.append(record.content);
                }
            }
            return builder.toString();
        } else {
            return "";
        }
    }

}
