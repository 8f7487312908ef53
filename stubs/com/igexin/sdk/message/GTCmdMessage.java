// Stand-in for the Getui push SDK (com.igexin.sdk), not served: a command result.
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    private int action;

    public int getAction() {
        return action;
    }
}
