// Stand-in for Firebase Cloud Messaging's client (com.google.firebase.messaging), whose registration needs Google
// services and their server, which this host lacks: getToken gives this install a registration token of its own,
// the same for the whole run, as the server's registration would; no message arrives.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        Task<String> task = new Task<>();
        task.complete(token, null);
        return task;
    }
}
