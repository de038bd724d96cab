/*
 * Holds one shared TTMagicNumber, built from four constants in a static initializer and returned
 * by getMagicNumber.
 */
package com.framework.bricks.security.forbusiness;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.TTMagicNumber;

public class ScmMagicNumber {
    public static TTMagicNumber getMagicNumber() {
        return magicNumber;
    }

    public static TTMagicNumber magicNumber;
    static {
        magicNumber = new TTMagicNumber(-2033136739L, -1675285495L, 359982378L, 1036139422L);
    }
}
