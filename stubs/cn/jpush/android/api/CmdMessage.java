// Stand-in for the JPush SDK (cn.jpush.android), not served: a command result.
package cn.jpush.android.api;

import java.io.Serializable;

public class CmdMessage implements Serializable {
}
