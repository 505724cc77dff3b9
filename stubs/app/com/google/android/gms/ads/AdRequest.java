/*
 * Stand-in for the ad SDK (not served and not rebuilt; see stubs/README.md): an ad request, which asks for
 * nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
