package com.ixrovo.support.ui.util

/** Empty default configuration for linear layouts */
val LinearDefaultConfig: LinearScope.() -> Unit = {
}
