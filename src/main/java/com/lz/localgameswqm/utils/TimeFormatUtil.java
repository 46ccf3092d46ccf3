package com.lz.localgameswqm.utils;

/**
 * Time texts.
 */
public class TimeFormatUtil {

    /**
     * A time in seconds as shown in the ranking rows, e.g. 95 -> "95s".
     */
    public static String second2TimeSecond(long seconds) {
        return seconds + "s";
    }
}
