package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for Firebase Cloud Messaging (not served here): one push message, its bundle in b. */
public final class RemoteMessage {
    public final Bundle b;
    public j_2 d;

    public RemoteMessage(Bundle bundle) {
        this.b = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : b.keySet()) {
            Object value = b.get(key);
            if (!key.startsWith("gcm.") && !key.startsWith("google.") && value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
