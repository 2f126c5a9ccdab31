package com.google.android.gms.games;

import android.net.Uri;

/**
 * Stand-in for a Google Play Games player: the local player of the stand-in GamesClient.
 */
public class Player {
    private final Uri hiResImageUri;

    Player(Uri hiResImageUri) {
        this.hiResImageUri = hiResImageUri;
    }

    public Uri getHiResImageUri() {
        return hiResImageUri;
    }
}
