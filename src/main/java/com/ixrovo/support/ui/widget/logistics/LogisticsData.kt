package com.ixrovo.support.ui.widget.logistics

/**
 * Plain value holder; timeMills is kept as text, not parsed to a number.
 */
data class LogisticsData(val content: String, val timeMills: String, val isCurrent: Boolean)
