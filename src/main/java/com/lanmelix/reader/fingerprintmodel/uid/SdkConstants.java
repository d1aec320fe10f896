/*
 * Holds five public static mutable strings with no initial values, so each one reads null until
 * some code assigns it.
 */
package com.lanmelix.reader.fingerprintmodel.uid;

public class SdkConstants {

    public static String DRIVER_ACTIVITY;
    public static String transactionAmount;

    public static String transactionType;

    public static String MANUFACTURE_FLAG;
    public static String RECEIVE_DRIVER_DATA;
}
