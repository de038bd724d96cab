/*
 * Selects whether a page shows a month grid or one seven-day week.
 */
package com.ixrovo.support.ui.widget.calendar;

import java.io.Serializable;

public enum CalendarType implements Serializable {
  MONTH, WEEK
}
