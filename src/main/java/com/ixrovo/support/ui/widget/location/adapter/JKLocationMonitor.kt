package com.ixrovo.support.ui.widget.location.adapter

/**
 * Location states the city list shows: while the location is changing its rows are disabled.
 */
object JKLocationMonitor {
    const val LOCATION_STATE_CHANGING = 1
}
