// Stand-in for the ByteDance live player SDK (com.ss.videoarch / com.ss.optimizer), not served: the source of a stream's addresses.
package com.ss.videoarch.liveplayer.model;

public class LiveInfoSource {
}
