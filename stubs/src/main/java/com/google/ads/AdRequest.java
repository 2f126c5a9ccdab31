package com.google.ads;

/**
 * Stand-in for AdMob's old SDK: a request for one ad, and why none came.
 */
public class AdRequest {
    public enum ErrorCode {
        NO_FILL
    }
}
