// Stand-in for the JVerification one-tap sign-in SDK (cn.jiguang.verifysdk), not served: the result callback of its initialization.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T msg);
}
