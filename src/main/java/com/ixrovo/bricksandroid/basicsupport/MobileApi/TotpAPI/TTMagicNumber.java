package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI;

/**
 * The four longs that seed the time-based signature (see TTSignature.SetMagicNumber): s1, s2 are
 * mixed into the HMAC key, t1, t2 set the time window.
 */
public class TTMagicNumber {
    public long s1;
    public long s2;
    public long t1;
    public long t2;

    public TTMagicNumber() {
    }

    public TTMagicNumber(long s1, long s2, long t1, long t2) {
        this.s1 = s1;
        this.s2 = s2;
        this.t1 = t1;
        this.t2 = t2;
    }

    public boolean isValid() {
        return s1 != 0 || s2 != 0 || t1 != 0 || t2 != 0;
    }
}
