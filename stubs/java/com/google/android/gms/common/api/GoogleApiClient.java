/* Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api): only a field's type. */
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
