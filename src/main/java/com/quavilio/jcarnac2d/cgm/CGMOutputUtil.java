/*
 * Final class holding three private static identification strings and declaring no methods.
 */
package com.quavilio.jcarnac2d.cgm;

public final class CGMOutputUtil {

    private static String INT_PRODUCT = "CGMOutput";
    private static String INT_VERSION = "";
    private static String _CVS_TAG_NAME = "$Name: tag_3_1_0_14 $";

}
