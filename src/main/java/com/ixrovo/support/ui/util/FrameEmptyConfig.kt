package com.ixrovo.support.ui.util

/** Empty default configuration for frame layouts */
val FrameEmptyConfig: FrameScope.() -> Unit = {
}
