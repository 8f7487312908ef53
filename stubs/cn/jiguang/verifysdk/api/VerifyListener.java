// Stand-in for the JVerification one-tap sign-in SDK (cn.jiguang.verifysdk), not served: the result callback of a one-tap sign-in.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
