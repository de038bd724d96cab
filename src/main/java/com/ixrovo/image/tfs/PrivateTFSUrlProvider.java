/*
 * Returns an empty string for every TFSUrl, ignoring its fields.
 */
package com.ixrovo.image.tfs;

public class PrivateTFSUrlProvider {

    public static String getUrl(TFSUrl tfsUrl) {
        return "";
    }
}
