// Stand-in for the ByteDance live player SDK (com.ss.videoarch / com.ss.optimizer), not served: a DNS resolver.
package com.ss.optimizer.live.sdk.dns;

public interface IDns {
}
