// Stand-in for the ByteDance live player SDK (com.ss.videoarch / com.ss.optimizer), not served: its retry policy.
package com.ss.videoarch.liveplayer.retry;

public class RetryProcessor {
}
