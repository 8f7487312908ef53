// Stand-in for the JPush SDK (cn.jpush.android), not served: a notification.
package cn.jpush.android.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
}
