package com.ixrovo.support.ui.widget.logistics

/**
 * Plain value holder; logisticsTime is kept as text, not parsed to a number. logisticsType is
 * 1 for a progress row and 2 for the arrived row (JKLogisticsView's view types).
 */
data class LogisticsData(val logisticsInfo: String, val logisticsTime: String, val isCurrent: Boolean,
                         val logisticsType: Int = 1, val logisticsDate: String = "", val phone: String? = null,
                         val isLastItem: Boolean = false)
