// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (R8 name c.i.c.x.l). The app
// calls its private constructor (builder, synthetic marker) that Builder.build() uses.
package c.i.c.x;

public final class l {
    final long minimumFetchIntervalInSeconds;

    public l(b_2 builder, Object unused) {
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    /** Stands in for FirebaseRemoteConfigSettings.Builder: a(long) is setMinimumFetchIntervalInSeconds. */
    public static class b_2 {
        long minimumFetchIntervalInSeconds = 43200L;

        public b_2() {
        }

        public b_2 a(long seconds) {
            this.minimumFetchIntervalInSeconds = seconds;
            return this;
        }
    }
}
