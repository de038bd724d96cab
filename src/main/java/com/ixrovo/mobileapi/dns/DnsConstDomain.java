/*
 * An empty class: it declares no fields, methods or constants.
 */
package com.ixrovo.mobileapi.dns;

public class DnsConstDomain {
}
