package agora.event;

import io.agora.rtc.IRtcChannelEventHandler;

/**
 * Handler for channel events; only the media relay callback is overridden, and it does nothing.
 */
public class ChannelEventHandler extends IRtcChannelEventHandler {
  // Media relay events are ignored
  public void onChannelMediaRelayEvent(int code) {
  }
}
