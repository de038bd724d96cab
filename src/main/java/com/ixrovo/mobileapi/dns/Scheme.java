package com.ixrovo.mobileapi.dns;

/**
 * Formats of the DNS track records.
 */
public class Scheme {
    public static final String K_DNS_H5_UEXCEPTION = "dns/h5/uexception/%1$s/%2$s";
}
