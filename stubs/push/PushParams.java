package push;

import android.os.Bundle;

/** The notification part ("gcm.n." keys) of a push message's bundle. */
public final class PushParams {
    public static final String PREFIX = "gcm.n.";
    public final Bundle bundle;

    public PushParams(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    public static boolean isNotification(Bundle bundle) {
        for (String key : bundle.keySet()) {
            if (key.startsWith(PREFIX)) {
                return true;
            }
        }
        return false;
    }

    public String getString(String key) {
        return bundle.getString(PREFIX + key);
    }
}
