package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesClient;

/**
 * Stand-in for Google+'s client: a sign-in service that is not rebuilt here. Connecting and
 * disconnecting do nothing.
 */
public class PlusClient {

    public void connect() {
    }

    public void disconnect() {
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
