/*
 * Keeps one boolean flag in private shared preferences that records whether the user is signed in
 * to Google+. The read happens synchronously on the caller's thread and defaults to false when the
 * flag was never written. The write runs in an AsyncTask, so a read made just after it may still
 * see the old value.
 */
package com.veldazo.mobile.support.google.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

public class GPlusSupportUtils {


    private static final String GOOGLE_PLUS_SUPPORT_PREFS = "google_plus_support_prefs";

    private static final String SIGNED_IN_TO_GOOGLE_PLUS_PREF = "signed_in_to_google_plus_pref";

    public static boolean hasSignedInToGPlus(Context context) {
        return context.getSharedPreferences(GOOGLE_PLUS_SUPPORT_PREFS, Context.MODE_PRIVATE)
                .getBoolean(SIGNED_IN_TO_GOOGLE_PLUS_PREF, false);
    }


    /**
     * Stores the flag with a blocking commit, which is why it runs in doInBackground rather than
     * on the calling thread.
     */
    public static void setSignedInToPlus(final Context context, final boolean connected) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                SharedPreferences settings = context.getSharedPreferences(GOOGLE_PLUS_SUPPORT_PREFS, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean(SIGNED_IN_TO_GOOGLE_PLUS_PREF, connected);
                editor.commit();
                return null;
            }
        };
        task.execute((Void) null);
    }

}
