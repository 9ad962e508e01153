/*
 * Holds shared constants for the category code: two default codes, boxed type numbers, a temp
 * directory, and the enum of event sources. It also keeps two mutable static settings that any
 * caller can change.
 */
package com.tormelix.yhtool.ugcsource.category;

import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * ugc中的一些常量定义
 *
 */
@Deprecated
public class UgcConstants {
    /**
     * The double-brace form creates an anonymous ArrayList subclass. final fixes only the
     * reference, so the list can still be modified.
     */
    public static final List<String> defaultCodes = new ArrayList<String>() {{
        add("S0001");
        add("U0002");
    }};

    public static final Integer noType = null;
    /**
     * new Integer makes distinct objects, so == against another Integer of 1 is false. Compare
     * these with equals.
     */
    public static final Integer typeOne = new Integer(1);
    public static final Integer typeTwo = new Integer(2);
    public static final Integer typeThree = new Integer(3);
    public static final Integer typeFour = new Integer(4);

    public static boolean enabled = true;
    /**
     * Computed once, when the class is loaded, from the external storage path.
     */
    public static final String tempDirectory = Environment.getExternalStorageDirectory().getPath() + "/Uhuh/temp/";
    public static String currentPath = "";

    public enum SourceType{//事件上报的来源
        Title,
        Press,
        UgcHome,
        UgcPreview
    }

}
