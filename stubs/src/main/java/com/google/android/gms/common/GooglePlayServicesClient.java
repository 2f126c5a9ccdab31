/*
 * Unlike the real interface, this stub declares no client methods, only the two callback
 * interfaces.
 */
package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Stand-in for Google Play services' client callbacks.
 */
public interface GooglePlayServicesClient {
    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
