/*
 * Pairs an output file with its Uri; setUri changes only the Uri, so the two can end up pointing
 * at different things.
 */
package com.ixrovo.cameraphontopop;

import android.net.Uri;

import java.io.File;
import java.io.Serializable;

public class PhotoUri implements Serializable {

    public File file = null;
    public Uri uri = null;

    public PhotoUri(File file, Uri uri) {
        this.file = file;
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public File getFile() {
        return file;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
