// Stand-in for the JPush SDK (cn.jpush.android), not served: a custom message.
package cn.jpush.android.api;

import java.io.Serializable;

public class CustomMessage implements Serializable {
}
