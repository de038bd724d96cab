/*
 * Subclasses FileProvider without changes, giving the share module its own provider class.
 */
package com.ixrovo.sharemodule.provider;

import androidx.core.content.FileProvider;

public class ShareFileProvider extends FileProvider {
}
