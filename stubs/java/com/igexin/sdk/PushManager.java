// Stand-in for the Getui push SDK (not served by any registry): no push service is run; it only records that it was started.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private boolean initialized;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        logger.log("push stand-in for " + context.getPackageName() + ", initialized: " + initialized);
    }
}
