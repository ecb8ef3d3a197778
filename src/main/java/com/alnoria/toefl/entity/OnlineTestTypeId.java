/*
 * Numeric type ids 24 to 27 for the speaking, listening, reading and writing parts of the online
 * test. getTypeName maps each id to its Chinese label.
 */
package com.alnoria.toefl.entity;

public class OnlineTestTypeId {
    public static final int SPEAK = 24;
    public static final int LISTEN = 25;
    public static final int READ = 26;
    public static final int WRITE = 27;

    public static String getTypeName(int typeId) {
        switch (typeId) {
            case SPEAK: return "口语";
            case LISTEN: return "听力";
            case READ: return "阅读";
            case WRITE: return "写作";
        }
        // Any other id, including 0, falls through to an empty string.
        return "";
    }
}
