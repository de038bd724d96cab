package com.ixrovo.support.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageUtils {

  /**
   * The app's external files directory while external storage is mounted, else its internal
   * files directory.
   */
  public static File getAppFilesDir(Context context) {
    File dir = null;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      dir = context.getExternalFilesDir(null);
    }
    return dir != null ? dir : context.getFilesDir();
  }

}
