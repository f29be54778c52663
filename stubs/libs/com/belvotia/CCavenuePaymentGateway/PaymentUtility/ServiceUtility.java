// Stand-in for the CCAvenue payment gateway kit's ServiceUtility, written from the app's calls.
// A billing stand-in.
package com.belvotia.CCavenuePaymentGateway.PaymentUtility;

import java.util.Random;

public class ServiceUtility {

    /** The value's text, or "" for null. */
    public static Object chkNull(Object value) {
        return value == null ? "" : value.toString();
    }

    /** A random int in [min, max]. */
    public static int randInt(int min, int max) {
        return new Random().nextInt(max - min + 1) + min;
    }
}
