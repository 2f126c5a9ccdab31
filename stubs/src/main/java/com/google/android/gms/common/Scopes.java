package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' OAuth scope names.
 */
public class Scopes {
    public static final String GAMES = "https://www.googleapis.com/auth/games";
}
