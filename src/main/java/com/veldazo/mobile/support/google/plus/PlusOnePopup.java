/*
 * Shows a +1 button for a URL in a dialog that can be closed only through its close image.
 * Settings come from a Builder, which copies them into a new instance and requires a URL. show
 * first checks a launch counter kept in private shared preferences to decide whether this call may
 * display the popup. Only if it may does it connect a PlusClient, inflate the layout, build the
 * dialog, set up the button and texts, and open it. The close image notifies the optional
 * PopupListener, disconnects the client and dismisses the dialog.
 */
package com.veldazo.mobile.support.google.plus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldazo.mobile.support.google.plus.services.R;
import com.veldazo.mobile.tools.commons.PopupListener;
import com.veldazo.mobile.tools.counter.CounterService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;

public class PlusOnePopup {

    public static final String TAG = PlusOnePopup.class.getName();

    /**
     * Used as the format arguments when a text has none set, so each %s placeholder in the string
     * resource receives an empty string.
     */
    public static final String[] EMPTY_STRING_ARRAY = new String[]{""};

    public static final String DEFAULT_PLUS_ONE_LAYOUT_NAME = "plus_one_popup";

    public static final String PLUS_ONE_POPUP_PLUS_ONE_BUTTON = "plus_one_popup_plus_one_button";

    private static final String PLUS_ONE_POPUP_PREFS = "plus_one_popup_prefs";

    /**
     * Key of the stored launch counter; when nothing is stored it reads as 1, meaning the first
     * launch.
     */
    private static final String PLUS_ONE_POPUP_START_NO = "plus_one_popup_start_no";

    /**
     * Passed unchanged to PlusOneButton.setSize; the Builder defaults to SIZE_STANDARD.
     */
    public static final int SIZE_SMALL = 0;
    public static final int SIZE_MEDIUM = 1;
    public static final int SIZE_TALL = 2;
    public static final int SIZE_STANDARD = 3;

    public static final int ANNOTATION_NONE = 0;
    public static final int ANNOTATION_BUBBLE = 1;
    public static final int ANNOTATION_INLINE = 2;

    /**
     * Request code given to PlusOneButton.initialize; the +1 activity result comes back to the
     * host activity with this code.
     */
    private static final int PLUS_ONE_REQUEST_CODE = 100;

    private Dialog dialog;

    private String url;

    private PlusClient plusClient;

    private PlusOneButton plusOneButton;

    private View popupView;

    private CounterService counterService;

    private int buttonSize;
    private int buttonAnnotation;
    private int coinsToAdd;
    private String[] h1Args;
    private String[] h2Args;
    private String[] labelBottomArgs;
    /**
     * Launch number on which the popup appears; -1, the Builder default, makes every show call
     * display it.
     */
    private int showOnStartNo;

    private PopupListener popupListener;

    private String customPopupLayoutName;
    /**
     * Result of the last canBeShown check; refreshPlusOneButton does nothing while it is false.
     */
    private boolean displayPopup;


    private PlusOnePopup() {
    }

    public void show(final Activity activity) {
        // Checked first because canBeShown also advances the stored counter, even on calls that do
        // not display anything.
        displayPopup = canBeShown(activity);
        if (displayPopup) {
            initializePlusClient(activity);
            // The layout must be inflated before the dialog is created and before the button and
            // texts are looked up inside it.
            getPopupLayout(activity);
            createDialog(activity);
            setupPlusOneButton(activity);
            refreshPlusOneButton();
            setupPopup(activity);
            openPopup(activity);
        }
    }

    private void createDialog(final Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(popupView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Drawable dr = new ColorDrawable(Color.BLACK);
        // A fully transparent window background, so only the inflated layout is visible around the
        // content.
        dr.setAlpha(0);
        dialog.getWindow().setBackgroundDrawable(dr);
        dialog.getWindow().getAttributes().windowAnimations = R.style.gplus_popup_animations;
    }

    /**
     * Worked example with showOnStartNo 3 and no stored value: launch 1 stores 2 and returns
     * false; launch 2 stores 3 and returns false; launch 3 matches, stores 4 and returns true.
     * From launch 4 on, neither branch runs, nothing is stored and the result stays false, so the
     * popup appears at most once.
     */
    private boolean canBeShown(Activity activity) {
        boolean canShow = false;
        if (showOnStartNo != -1) {
            int startNo = getStartNoFromPreferences(activity);
            if (startNo < showOnStartNo) {
                saveStartNoToPreferences(activity, ++startNo);
            } else if (startNo == showOnStartNo) {
                saveStartNoToPreferences(activity, ++startNo);
                canShow = true;
            }
        } else {
            canShow = true;
        }
        return canShow;
    }

    /**
     * Runs the blocking commit on a background thread, so the counter may be written after this
     * method returns.
     */
    private void saveStartNoToPreferences(final Activity activity, final int startNo) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                SharedPreferences settings = activity.getSharedPreferences(PLUS_ONE_POPUP_PREFS, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt(PLUS_ONE_POPUP_START_NO, startNo);
                editor.commit();
                return null;
            }
        };
        task.execute((Void) null);
    }

    private int getStartNoFromPreferences(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(PLUS_ONE_POPUP_PREFS, Context.MODE_PRIVATE);
        return settings.getInt(PLUS_ONE_POPUP_START_NO, 1);
    }

    private void setupPlusOneButton(Activity activity) {
        // The button is looked up by name in the app's own package, so a custom layout must use
        // the id plus_one_popup_plus_one_button.
        int plusOneButtonId = activity.getResources().getIdentifier(PLUS_ONE_POPUP_PLUS_ONE_BUTTON, "id", activity.getPackageName());
        plusOneButton = (PlusOneButton) popupView.findViewById(plusOneButtonId);
        plusOneButton.setSize(buttonSize);
        plusOneButton.setAnnotation(buttonAnnotation);
    }

    /**
     * Public so the host can initialize the button again, for example after returning from the +1
     * activity; it uses the plusClient and url set by show and the Builder.
     */
    public void refreshPlusOneButton() {
        if (displayPopup && plusOneButton != null) {
            plusOneButton.initialize(plusClient, url, PLUS_ONE_REQUEST_CODE);
        } else if (displayPopup) {
            Log.w(TAG, "plusOneButton is null");
        }
    }

    private void setupPopup(final Activity activity) {
        TextView h1 = (TextView) popupView.findViewById(R.id.plus_one_popup_H1);
        // Each text is a formatted string resource whose arguments come from the Builder, and the
        // result is rendered as HTML.
        String h1Text = activity.getResources().getString(R.string.plus_one_h1, h1Args != null ? h1Args : EMPTY_STRING_ARRAY);
        h1.setText(Html.fromHtml(h1Text));

        TextView h2 = (TextView) popupView.findViewById(R.id.plus_one_popup_H2);
        String h2Text = activity.getResources().getString(R.string.plus_one_h2, h2Args != null ? h2Args : EMPTY_STRING_ARRAY);
        h2.setText(Html.fromHtml(h2Text));

        TextView labelBottom = (TextView) popupView.findViewById(R.id.plus_one_popup_label_bottom);
        String labelBottomText = activity.getResources().getString(R.string.plus_one_labelBottom, labelBottomArgs != null ? labelBottomArgs : EMPTY_STRING_ARRAY);
        labelBottom.setText(Html.fromHtml(labelBottomText));

        ImageView popupClose = (ImageView) popupView.findViewById(R.id.popup_one_popup_close);
        // The dialog cannot be cancelled by back or by an outside touch, so this click handler is
        // the only path to closePopup.
        popupClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePopup(activity);
            }
        });
    }

    private void openPopup(Activity activity) {
        // The listener learns of the popup before the dialog is actually shown.
        if (popupListener != null) {
            popupListener.onShow();
        }
        popupView.setVisibility(View.VISIBLE);
        dialog.show();
    }

    private void closePopup(Activity activity) {
        if (popupListener != null) {
            popupListener.onDismiss();
        }
        // Ends the connection opened in initializePlusClient, so each show opens and closes its
        // own client.
        plusClient.disconnect();
        dialog.dismiss();
    }

    private void initializePlusClient(Activity activity) {
        // The connection callbacks are empty; the client is only handed to the +1 button, and
        // clearScopes builds it with no scopes.
        plusClient = new PlusClient.Builder(activity, new GooglePlayServicesClient.ConnectionCallbacks() {

            @Override
            public void onDisconnected() {}

            @Override
            public void onConnected(Bundle bundle) {}

        }, new GooglePlayServicesClient.OnConnectionFailedListener() {

            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {}
        }).clearScopes().build();
        plusClient.connect();
    }

    private void getPopupLayout(Activity activity) {
        // Uses customPopupLayoutName when it is set and not blank, otherwise the layout named
        // plus_one_popup.
        int popupLayoutId = getResourceId(activity, "layout", customPopupLayoutName, DEFAULT_PLUS_ONE_LAYOUT_NAME);
        popupView = LayoutInflater.from(activity).inflate(popupLayoutId, null);
        if (popupView == null) {
            Log.e(TAG, "Popup view is null. Check if you have layout with named " + DEFAULT_PLUS_ONE_LAYOUT_NAME + " or if provided custom layout name is correct");
            throw new RuntimeException("Popup view is null");
        }
    }

    private int getResourceId(Activity activity, String resourceType, String customResourceIdName, String defaultResourceIdName) {
        // Blank custom names count as unset, so "  " falls back to the default name.
        String resourceName = customResourceIdName != null && !customResourceIdName.trim().equals("") ? customResourceIdName : defaultResourceIdName;
        return activity.getResources().getIdentifier(resourceName, resourceType, activity.getPackageName());
    }

    public static class Builder {

        private String url;

        private int buttonSize = SIZE_STANDARD;
        private int buttonAnnotation = ANNOTATION_BUBBLE;
        private CounterService counterService;
        private int coinsToAdd;
        private String customPopupLayoutName;
        private String[] h1Args;
        private String[] h2Args;
        private String[] labelBottomArgs;
        /**
         * The default of -1 turns off the launch counter, so the popup shows on every show call.
         */
        private int showOnStartNo = -1;
        private PopupListener popupListener;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setButtonSize(int buttonSize) {
            this.buttonSize = buttonSize;
            return this;
        }

        public Builder setButtonAnnotation(int buttonAnnotation) {
            this.buttonAnnotation = buttonAnnotation;
            return this;
        }

        public Builder setCustomPopupLayoutName(String customPopupLayoutName) {
            this.customPopupLayoutName = customPopupLayoutName;
            return this;
        }

        private Builder setCoinsToAdd(int coinsToAdd) {
            this.coinsToAdd = coinsToAdd;
            return this;
        }

        public Builder setH1Args(String... h1) {
            this.h1Args = h1;
            return this;
        }

        public Builder setH2Args(String... h2) {
            this.h2Args = h2;
            return this;
        }

        public Builder setBottomLabelArgs(String... labelBottom) {
            this.labelBottomArgs = labelBottom;
            return this;
        }

        private Builder setCounterService(CounterService counterService) {
            this.counterService = counterService;
            return this;
        }

        public Builder setPopupListener(PopupListener popupListener) {
            this.popupListener = popupListener;
            return this;
        }

        public Builder setShowOnStartNo(int showOnStartNo) {
            this.showOnStartNo = showOnStartNo;
            return this;
        }

        /**
         * Copies each setting into a fresh PlusOnePopup, so later changes to the Builder do not
         * affect popups already built.
         */
        public PlusOnePopup build() {
            PlusOnePopup p = new PlusOnePopup();
            p.buttonSize = buttonSize;
            p.buttonAnnotation = buttonAnnotation;
            p.counterService = counterService;
            p.coinsToAdd = coinsToAdd;
            p.customPopupLayoutName = customPopupLayoutName;
            p.h1Args = h1Args;
            p.h2Args = h2Args;
            p.popupListener = popupListener;
            p.labelBottomArgs = labelBottomArgs;
            p.showOnStartNo = showOnStartNo;
            String resourceUrl = context.getResources().getString(R.string.plus_one_popup_url);
            // A non-blank plus_one_popup_url string resource takes precedence over any URL passed
            // to setUrl.
            if (resourceUrl != null && !resourceUrl.trim().equals("")) {
                url = resourceUrl;
            }
            p.url = url;
            // Runs after the resource override, so a URL from the resource alone is enough to
            // pass.
            validate();
            return p;
        }

        private void validate() {
            // A non-zero coin count requires a counter service to be set.
            if(coinsToAdd != 0 && counterService == null) {
                throw new IllegalStateException("You set virtual currency but you didn't provide counter service. Call setCounterService method");
            }
            // A URL that is null or blank after trimming, from both setUrl and the resource, makes
            // build throw instead of returning a popup.
            if(url == null || url.trim().equals("")) {
                throw new IllegalStateException("You didn't set url. Call setUrl method or add string resource with name 'plus_one_popup_url'");
            }
        }

    }
}
