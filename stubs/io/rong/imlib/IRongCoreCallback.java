// Stand-in for the RongCloud IM SDK (io.rong), not served: its request callbacks.
package io.rong.imlib;

public class IRongCoreCallback {
    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(IRongCoreEnum.CoreErrorCode coreErrorCode);
    }
}
