/*
 * Parameter holder carrying the text to encode in a QR code.
 */
package com.ixrovo.sharemodule.shareformoney.model;

public class QRCodeParam {
    public String qrContent;
}
