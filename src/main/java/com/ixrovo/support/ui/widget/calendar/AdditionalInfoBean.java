/*
 * Extra text for one calendar date, read by getDateInfo.
 */
package com.ixrovo.support.ui.widget.calendar;

public class AdditionalInfoBean {
    public String text;
}
