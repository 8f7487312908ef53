// Stand-in for the JVerification one-tap sign-in SDK (cn.jiguang.verifysdk), not served: the result callback of fetching a number ahead of sign-in.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content, String operator, String securityNum);
}
