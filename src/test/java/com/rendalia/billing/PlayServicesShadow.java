package com.rendalia.billing;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's Play services state, as a test sets it (Robolectric has none by default). */
@Implements(GoogleApiAvailability.class)
public class PlayServicesShadow {
  static boolean available;

  @Implementation public int isGooglePlayServicesAvailable(Context context) {
    return available ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
  }
}
