/*
 * The real AppIndex also provides AppIndexApi.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services' AppIndex (not served): only the API token that
 * ItemDetailActivity adds to its GoogleApiClient.
 */
public final class AppIndex {

    public static final Api API = new Api("AppIndex.API");

    private AppIndex() {
    }
}
