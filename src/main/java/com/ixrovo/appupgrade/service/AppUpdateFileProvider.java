/*
 * Extends FileProvider without adding anything of its own.
 */
package com.ixrovo.appupgrade.service;

import androidx.core.content.FileProvider;

public class AppUpdateFileProvider extends FileProvider {
}
