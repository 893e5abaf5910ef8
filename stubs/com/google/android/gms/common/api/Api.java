/*
 * Holds only a name; the real Api also carries its client builder and key.
 */
package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api: names one API that a GoogleApiClient is built with.
 * play-services-base is served, but the app only builds a client for AppIndex, which is not, and
 * never connects it; so this stays a stand-in with the GoogleApiClient.
 */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
