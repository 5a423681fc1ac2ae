// Stand-in for Google App Indexing's AppIndexApi (a Google service): records the action being viewed.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndexApi {
    private Action started;

    public void start(GoogleApiClient client, Action action) {
        started = action;
    }

    public void end(GoogleApiClient client, Action action) {
        started = null;
    }

    /** Stand-in test hook: the action started and not yet ended, or null. */
    public Action getStartedAction() {
        return started;
    }
}
