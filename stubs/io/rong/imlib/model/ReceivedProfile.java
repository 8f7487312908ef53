// Stand-in for the RongCloud IM SDK (io.rong), not served: the delivery details of a received message.
package io.rong.imlib.model;

public class ReceivedProfile {
}
