/*
 * Contract for a size-capped source of items that can be released.
 */
package danmaku;

public interface BoxCategory<T> {
    void release();

    T get();

    void setMaxSize(int maxSize);
}
