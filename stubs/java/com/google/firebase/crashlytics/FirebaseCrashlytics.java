// Stand-in for the Firebase Crashlytics SDK (its components do not register in this build): keeps the user id and custom keys in memory, sends nothing.
package com.google.firebase.crashlytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    /** The last user id set, for tests to read. */
    public volatile String userId;
    /** Custom keys in the order set, for tests to read. */
    public final Map<String, String> customKeys = new LinkedHashMap<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String identifier) {
        userId = identifier;
    }

    public synchronized void setCustomKey(String key, String value) {
        // Only the String form exists here, without the SDK's overloads for other value types or
        // its cap on key count.
        customKeys.put(key, value);
    }
}
