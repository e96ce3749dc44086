// Stand-in for the Callable inside FirebaseRemoteConfig.setConfigSettingsAsync (R8 name c.i.c.x.f;
// the lambda has no name of its own): run through Tasks.call, it stores the settings on the Remote
// Config instance.
package com.google.firebase.remoteconfig;

import java.util.concurrent.Callable;

public final class f_2 implements Callable<Void> {
    private final FirebaseRemoteConfig remoteConfig;
    private final FirebaseRemoteConfigSettings settings;

    public f_2(FirebaseRemoteConfig remoteConfig, FirebaseRemoteConfigSettings settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.settings = settings;
        return null;
    }
}
