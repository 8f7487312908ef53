/*
 * Hands out one default Gson built by GsonBuilder on the first call and reused after that.
 */
package app.message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Shared, lazily created Gson instance.
 */
public class SharedClientHolder {

    public static Gson instance;

    public static Gson getInstance() {
        if (instance == null) {
            instance = new GsonBuilder().create();
        }
        return instance;
    }
}
