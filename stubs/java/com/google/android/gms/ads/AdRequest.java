// Stand-in for Google Mobile Ads' AdRequest, as the app calls it: new AdRequest.Builder().build().
// No registry serves the ads SDK.
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest(Builder builder) {
    }

    /** Stands in for AdRequest.Builder. */
    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
