package com.opensource.svgaplayer.cache.recycle;

import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.load.Key;

/**
 * A decoded movie shared by its users through a reference count: each user acquires it and
 * releases it when done, and the last release hands it to the listener under its key.
 */
public class Resource {

    private final SVGAVideoEntity data;
    private int acquired;
    private Key key;
    private ResourceListener listener;

    public Resource(SVGAVideoEntity data) {
        this.data = data;
    }

    public SVGAVideoEntity getData() {
        return data;
    }

    public synchronized void setResourceListener(Key key, ResourceListener listener) {
        this.key = key;
        this.listener = listener;
    }

    public synchronized void acquire() {
        acquired++;
    }

    /**
     * A release without a matching acquire is ignored.
     */
    public void release() {
        ResourceListener released = null;
        Key releasedKey = null;
        synchronized (this) {
            if (acquired <= 0) {
                return;
            }
            acquired--;
            if (acquired == 0) {
                released = listener;
                releasedKey = key;
            }
        }
        if (released != null) {
            released.onResourceReleased(releasedKey, this);
        }
    }

    @Override
    public String toString() {
        return "Resource{key=" + key + ", acquired=" + acquired + ", data=" + data + "}";
    }

    public interface ResourceListener {
        void onResourceReleased(Key key, Resource resource);
    }
}
