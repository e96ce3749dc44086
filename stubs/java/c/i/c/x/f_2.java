// Stand-in for the Callable inside FirebaseRemoteConfig.setConfigSettingsAsync (R8 name c.i.c.x.f):
// run through Tasks.call, it stores the settings on the Remote Config instance.
package c.i.c.x;

import java.util.concurrent.Callable;

public final class f_2 implements Callable<Void> {
    private final g_2 remoteConfig;
    private final l settings;

    public f_2(g_2 remoteConfig, l settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.settings = settings;
        return null;
    }
}
