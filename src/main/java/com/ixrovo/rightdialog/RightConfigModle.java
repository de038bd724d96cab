/*
 * Holds the default picker texts and auto-select flags; showDialog resets the manager from a fresh
 * instance.
 */
package com.ixrovo.rightdialog;

public class RightConfigModle {

    public boolean autoSelectSinglePerson = true;
    public boolean autoSelectSingleRight = true;
    public String selectButtonText = "去使用";
    public String title = "选择权益";
    public String personModalTitle = "选择使用人";
    public String personModalSubTitle = "";
}
