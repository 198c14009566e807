package com.talriren.everybodyraise.constants;

/**
 * Class to hold all the Constants
 */
public class CustomConstants {

    public final static String APPLICATION_NAME = "myApp";
    public static final String PREF_TEMP_IMAGES = "pref_temp_images";
    public final static int MAX_IMAGE_SIZE = 9;
}
