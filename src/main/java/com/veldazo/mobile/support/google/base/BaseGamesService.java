/*
 * Wraps a Play Games GamesClient that the nested Builder creates with the games scope, or with
 * only the scopes added, together with the owning Activity. connect registers one-shot callbacks
 * that pass the next connection to a given listener; showLeaderboards, showAchievements and
 * getPlayerHiResImage connect this way when needed and then act. A failed connection starts a
 * resolution activity with REQUEST_CODE_RESOLVE_ERR, and the activity must pass its results to
 * onActivityResult, which reconnects or gives up; onStop disconnects. showLoginPopup shows a
 * sign-in dialog whose button calls connect, and sign-in events are sent to analytics.
 */
package com.veldazo.mobile.support.google.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.veldazo.mobile.support.google.plus.services.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.GamesClient;

import java.util.ArrayList;
import java.util.List;

public class BaseGamesService {

    /**
     * Used both to start connection resolution and to recognize that resolution's result in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_RESOLVE_ERR = 9000;
    protected Activity activity;
    protected GamesClient gamesClient;
    /**
     * Callbacks from the latest connect call, kept so a cancelled resolution can unregister them;
     * each connect overwrites it, so only the newest is tracked.
     */
    private MyConnectionCallbacks connectionCallbacks;

    public GamesClient getGamesClient() {
        return gamesClient;
    }

    public Activity getActivity() {
        return activity;
    }

    protected void showDialog() {
        // Reached when a connection fails with no resolution, or when resolution returns a result
        // other than OK or cancelled.
        EasyTracker.getInstance(activity).send(MapBuilder.createEvent("SignIn", "failure", "SignIn", null).build());
        new AlertDialog.Builder(activity)
                .setMessage(R.string.google_plus_services_sign_in_failed)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    public void onStop() {
        if (gamesClient != null) {
            gamesClient.disconnect();
        }
    }

    /**
     * Each call registers a fresh callbacks object before connecting; it fires on the next
     * onConnected and then removes itself.
     */
    public void connect(OnConnectedListener listener) {
        connectionCallbacks = new MyConnectionCallbacks(listener);
        gamesClient.registerConnectionCallbacks(connectionCallbacks);
        gamesClient.connect();
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // The user backed out of resolution: the pending callbacks are dropped so their listener
        // never fires. Only those from the most recent connect are removed.
        if (requestCode == REQUEST_CODE_RESOLVE_ERR && responseCode == Activity.RESULT_CANCELED) {
            if (connectionCallbacks != null) {
                gamesClient.unregisterConnectionCallbacks(connectionCallbacks);
            }
        } else if (requestCode == REQUEST_CODE_RESOLVE_ERR && responseCode == Activity.RESULT_OK) {
            // Resolution succeeded, so reconnecting lets the still-registered callbacks run their
            // pending action.
            gamesClient.connect();
        } else if (requestCode == REQUEST_CODE_RESOLVE_ERR) {
            // Any other result for this request code counts as failure; other request codes, such
            // as the 1 used for leaderboards, are ignored.
            showDialog();
        }


    }

    public void showLoginPopup(OnConnectedListener onConnectedListener, OnCloseByUserListener onCloseByUserListener, boolean isCancelable) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sign_in_popup, null);
        final Dialog dialog = createDialog(view, isCancelable);
        // Only a cancelable dialog can be closed by back or an outside touch, so only then is
        // cancel sent to the close listener; the close button reports it in every case.
        if (isCancelable) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (onCloseByUserListener != null) onCloseByUserListener.onCloseByUser();
                }
            });
        }
        SignInButton openBtn = (SignInButton) view.findViewById(R.id.sign_in_popup_sign_in_button);
        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EasyTracker.getInstance(activity).send(MapBuilder.createEvent("SignIn", "sign_in", "SignIn", 1L).build());
                dialog.dismiss();
                // With a null listener the button only closes the dialog and starts no connection.
                if (onConnectedListener != null) connect(onConnectedListener);
            }
        });

        ImageView closeBtn = (ImageView) view.findViewById(R.id.sign_in_popup_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EasyTracker.getInstance(activity).send(MapBuilder.createEvent("SignIn", "dismiss", "SignIn", 1L).build());
                if (onCloseByUserListener != null) onCloseByUserListener.onCloseByUser();
                dialog.dismiss();
            }
        });
        EasyTracker.getInstance(activity).send(MapBuilder.createEvent("SignIn", "show", "SignIn", 1L).build());
        dialog.show();
    }

    public void showLoginPopup(OnConnectedListener onConnectedListener, OnCloseByUserListener onCloseByUserListener) {
        showLoginPopup(onConnectedListener, onCloseByUserListener, false);
    }

    private Dialog createDialog(View view, boolean isCancelable) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);

        // A fully transparent background hides the default dialog frame, so only the inflated
        // layout shows.
        Drawable dr = new ColorDrawable(Color.BLACK);
        dr.setAlpha(0);
        dialog.getWindow().setBackgroundDrawable(dr);
        dialog.getWindow().getAttributes().windowAnimations = R.style.gplus_popup_animations;
        return dialog;
    }

    public void showLeaderboards() {
        if (gamesClient.isConnected()) {
            // Request code 1 differs from REQUEST_CODE_RESOLVE_ERR, so onActivityResult ignores
            // the return from this screen.
            activity.startActivityForResult(gamesClient.getAllLeaderboardsIntent(), 1);
        } else {
            // When not connected, the screen opens from the connection callback; if the first
            // attempt fails, it opens only after a resolution and a successful reconnect.
            connect(new OnConnectedListener() {
                @Override
                public void onConnected(Bundle bundle) {
                    activity.startActivityForResult(gamesClient.getAllLeaderboardsIntent(), 1);
                }
            });
        }
    }

    public void showAchievements() {
        if (gamesClient.isConnected()) {
            activity.startActivityForResult(gamesClient.getAchievementsIntent(), 1);
        } else {
            connect(new OnConnectedListener() {
                @Override
                public void onConnected(Bundle bundle) {
                    activity.startActivityForResult(gamesClient.getAchievementsIntent(), 1);
                }
            });
        }
    }

    public void getPlayerHiResImage(final OnUserImageUriLoadedListener listener) {

        if (gamesClient.isConnected()) {
            loadImage(listener);
        } else {
            connect(new OnConnectedListener() {
                @Override
                public void onConnected(Bundle bundle) {
                    loadImage(listener);
                }
            });
        }
    }

    private void loadImage(OnUserImageUriLoadedListener listener) {
        // Needs a connected client; it is reached only after an isConnected check or from
        // onConnected.
        Uri uri = gamesClient.getCurrentPlayer().getHiResImageUri();
        listener.onImageUriLoaded(uri);
    }

    public boolean isConnected() {
        return gamesClient.isConnected();
    }

    private class MyConnectionCallbacks implements GooglePlayServicesClient.ConnectionCallbacks {

        private final OnConnectedListener listener;

        public MyConnectionCallbacks(OnConnectedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onConnected(Bundle bundle) {
            // The listener runs first, then this object unregisters, so it fires once per connect
            // call.
            listener.onConnected(bundle);
            gamesClient.unregisterConnectionCallbacks(this);
        }

        @Override
        public void onDisconnected() {
            // Also removed on disconnect, so these callbacks are never reused for a later
            // connection.
            gamesClient.unregisterConnectionCallbacks(this);
        }
    }

    public static class Builder {
        private List<String> scopesList;
        private String[] scopes;
        private Activity activity;
        private GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks;
        private GooglePlayServicesClient.OnConnectionFailedListener onConnectionFailedListener;
        private OnConnectedListener onConnectedListener;
        private View popupContainer;
        private int gravityForPopups = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        public Builder(Activity activity) {
            this.activity = activity;
            this.scopesList = new ArrayList<String>();
            // Default scope list, used only when addScopes was never called.
            scopes = new String[]{Scopes.GAMES};
        }

        public Builder addScopes(String... scope) {
            for (String s : scope) {
                scopesList.add(s);
            }
            return this;
        }

        public Builder setOnConnectedListener(OnConnectedListener listener) {
            onConnectedListener = listener;
            return this;
        }

        public Builder setGravityForPopups(int gravity) {
            gravityForPopups = gravity;
            return this;
        }

        public Builder setViewForPopups(View view) {
            popupContainer = view;
            return this;
        }

        public BaseGamesService build() {
            final BaseGamesService baseGamesService = new BaseGamesService();
            baseGamesService.activity = this.activity;
            // Any added scope replaces the default entirely, so a caller that wants games access
            // plus more must also add the games scope.
            if (scopesList.size() > 0) scopes = scopesList.toArray(new String[scopesList.size()]);
            // The client's own connection callbacks tell the builder's listener, if one is set, of
            // every connection; per-call listeners are registered in connect(). A failure starts
            // resolution with REQUEST_CODE_RESOLVE_ERR, or shows the failure dialog when no
            // resolution exists.
            GamesClient.Builder gcBuilder = new GamesClient.Builder(baseGamesService.activity, new GooglePlayServicesClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle bundle) {
                    if (onConnectedListener != null) onConnectedListener.onConnected(bundle);
                }

                @Override
                public void onDisconnected() {
                }
            }, new GooglePlayServicesClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult connectionResult) {
                    if (connectionResult.hasResolution()) {
                        try {
                            connectionResult.startResolutionForResult(activity, REQUEST_CODE_RESOLVE_ERR);
                        } catch (IntentSender.SendIntentException e) {
                            // If the resolution intent cannot be sent, the client just tries to
                            // connect again.
                            baseGamesService.gamesClient.connect();
                        }
                    } else {
                        baseGamesService.showDialog();
                    }
                }
            })
                    .setGravityForPopups(gravityForPopups)
                    .setScopes(scopes);
            if (popupContainer != null) gcBuilder.setViewForPopups(popupContainer);
            // The client is created but not connected; nothing connects until connect or one of
            // the show methods is called.
            baseGamesService.gamesClient = gcBuilder.create();
            return baseGamesService;
        }


    }

    public interface OnConnectedListener {
        public void onConnected(Bundle bundle);
    }

    public interface OnCloseByUserListener {
        public void onCloseByUser();
    }

    public interface OnUserImageUriLoadedListener {
        public void onImageUriLoaded(Uri imageUri);
    }


}
