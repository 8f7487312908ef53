/*
 * Unchecked exception for data errors, optionally carrying a message and a cause.
 */
package app.data.typed;

public class DataException extends RuntimeException {

    public DataException() {
    }

    public DataException(String detailMessage) {
        super(detailMessage);
    }

    public DataException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
