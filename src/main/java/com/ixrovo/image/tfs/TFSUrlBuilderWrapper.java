/*
 * Supplies the default key and suffix, and newBuilder returns a TFSUrl.Builder preset with both.
 */
package com.ixrovo.image.tfs;

public class TFSUrlBuilderWrapper {

    public static String getDefaultKey(){
        return "getcas";
    }

    public static String getDefaultSuffix(){
        return "c";
    }

    public static TFSUrl.Builder newBuilder(){
        return new TFSUrl.Builder().setKey(getDefaultKey()).setSuffix(getDefaultSuffix());
    }
}
