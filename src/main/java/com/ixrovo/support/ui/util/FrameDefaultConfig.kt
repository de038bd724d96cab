package com.ixrovo.support.ui.util

/** Empty default configuration for frame layouts */
val FrameDefaultConfig: FrameScope.() -> Unit = {
}
