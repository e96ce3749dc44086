// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings. Builder.build() calls its
// constructor (builder, synthetic marker), as the real one calls its private constructor.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {
    final long minimumFetchIntervalInSeconds;

    public FirebaseRemoteConfigSettings(Builder builder, Object unused) {
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    /** Stands in for FirebaseRemoteConfigSettings.Builder. */
    public static class Builder {
        long minimumFetchIntervalInSeconds = 43200L;

        public Builder() {
        }

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            this.minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this, null);
        }
    }
}
