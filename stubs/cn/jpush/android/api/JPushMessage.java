// Stand-in for the JPush SDK (cn.jpush.android), not served: the result of a tag or alias operation.
package cn.jpush.android.api;

import java.io.Serializable;

public class JPushMessage implements Serializable {
}
