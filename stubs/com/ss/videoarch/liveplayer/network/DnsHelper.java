// Stand-in for the ByteDance live player SDK (com.ss.videoarch / com.ss.optimizer), not served: its DNS helper.
package com.ss.videoarch.liveplayer.network;

public class DnsHelper {
}
