// Stand-in for Google Mobile Ads' LoadAdError. The stand-in never serves an ad, so every load ends
// with one of these.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
