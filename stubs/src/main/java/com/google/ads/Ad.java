package com.google.ads;

/**
 * Stand-in for AdMob's old SDK: what an ad event comes from.
 */
public interface Ad {
}
