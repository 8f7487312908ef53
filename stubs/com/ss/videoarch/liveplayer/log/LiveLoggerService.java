// Stand-in for the ByteDance live player SDK (com.ss.videoarch / com.ss.optimizer), not served: its player log service.
package com.ss.videoarch.liveplayer.log;

public class LiveLoggerService {
}
