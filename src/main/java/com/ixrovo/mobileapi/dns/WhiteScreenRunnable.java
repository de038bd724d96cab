/*
 * Work that CWhiteScreenContrl.refresh runs; it reads the DNS config and returns at once when the
 * bubble feature is off.
 */
package com.ixrovo.mobileapi.dns;

public final class WhiteScreenRunnable implements Runnable {

    @Override
    public void run() {
        DnsConfig cConfig = DnsConfig.config();
        if (!cConfig.isDnsBubbleEnable()) {
            return;
        }
    }
}
