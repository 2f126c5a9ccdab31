package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesClient;

/**
 * Stand-in for Google+'s client: a sign-in service that is not rebuilt here. It connects at once
 * and only keeps whether it is connected.
 */
public class PlusClient {
    private boolean connected;

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {
        public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
                       GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
        }

        public Builder clearScopes() {
            return this;
        }

        public PlusClient build() {
            return new PlusClient();
        }
    }
}
