package com.swarmconnect;

/**
 * Stand-in for the Swarm game network: a sign-in service that is not rebuilt here. Swarm is never
 * initialised and no player is logged in.
 */
public class Swarm {
    public static boolean isInitialized() {
        return false;
    }

    public static boolean isLoggedIn() {
        return false;
    }
}
