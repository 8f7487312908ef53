package callback;

/**
 * Follows one request: onStart before it is sent, then onSuccess or onError, then onFinish.
 */
public interface ApiCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onError(String error);

    void onFinish();
}
