package com.ixrovo.support.util;

import android.content.Context;

import java.io.File;

public final class StorageUtils {

  /**
   * The returned directory is chosen natively; only the Context is passed in.
   */
  public native static File a(Context context);

}
