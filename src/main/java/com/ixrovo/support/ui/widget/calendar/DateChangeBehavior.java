/*
 * Six serializable constants naming kinds of date change, with no fields or behaviour of their
 * own.
 */
package com.ixrovo.support.ui.widget.calendar;

import java.io.Serializable;

public enum DateChangeBehavior implements Serializable {
  INITIALIZE, RANGE_INITIALIZE, CLICK, SELECT_START_DATE, SELECT_END_DATE, PAGE
}
