/*
 * Walks each bundled library once in a single Robolectric test and prints each result, asserting
 * nothing: the +1 popup, the games sign-in, leaderboards, the signed-in flag, the country code and
 * fonts. The steps share one activity and one games service, and each step that waits on the main
 * looper idles it before printing.
 */
package com.veldazo.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.veldazo.mobile.support.google.base.BaseGamesService;
import com.veldazo.mobile.support.google.common.GPlusSupportUtils;
import com.veldazo.mobile.support.google.games.leaderboards.LeaderboardService;
import com.veldazo.mobile.support.google.plus.PlusOnePopup;
import com.veldazo.mobile.support.google.plus.services.R;
import com.veldazo.mobile.tools.commons.PopupListener;
import com.veldazo.mobile.tools.geolocalization.GeolocalizationUtils;
import com.veldazo.mobile.tools.ui.fonts.FontUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

/**
 * The bundled libraries as a caller uses them, in an activity hosted by Robolectric. Each call
 * prints what it gave. Run with: mvn -q test -Dtest=LibraryExample
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() {
        // Background AsyncTask work runs inline, as in LibrariesTest.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PlusOnePopup plusOnePopup = new PlusOnePopup.Builder(activity)
                .setUrl("https://play.google.com/store/apps/details?id=city.citybreak.quiz")
                .setH1Args("City Quiz")
                .setH2Args("on Google+")
                .setBottomLabelArgs("Thank you!")
                .setPopupListener(new PopupListener() {
                    @Override
                    public void onShow() {
                        System.out.println("+1 popup: shown");
                    }

                    @Override
                    public void onDismiss() {
                        System.out.println("+1 popup: dismissed");
                    }
                })
                .build();
        // No show-on-start count is set here, and the next lines read the dialog that this first
        // call is expected to open.
        plusOnePopup.show(activity);
        Dialog popup = ShadowDialog.getLatestDialog();
        System.out.println("+1 popup: " + ((TextView) popup.findViewById(R.id.plus_one_popup_H1)).getText()
                + " / " + ((TextView) popup.findViewById(R.id.plus_one_popup_H2)).getText());
        popup.findViewById(R.id.popup_one_popup_close).performClick();
        // Prints false when the close cross dismissed the popup.
        System.out.println("+1 popup: showing after close = " + popup.isShowing());

        final BaseGamesService gamesService = new BaseGamesService.Builder(activity).build();
        gamesService.showLoginPopup(bundle -> System.out.println("sign-in: connected"),
                () -> System.out.println("sign-in: closed by the user"));
        // The sign-in popup is now the latest dialog; its button starts the connection, which the
        // idle below delivers.
        Dialog signIn = ShadowDialog.getLatestDialog();
        signIn.findViewById(R.id.sign_in_popup_sign_in_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("sign-in: connected = " + gamesService.isConnected());
        // Called after the idle, so the games service is already connected.
        gamesService.getPlayerHiResImage(uri -> System.out.println("player image: " + uri));

        LeaderboardService leaderboardService = new LeaderboardService(gamesService);
        String[] ids = leaderboardService.getLeaderboardsIdsFromResources();
        System.out.println("leaderboard ids from resources: " + Arrays.toString(ids));
        String leaderboardId = leaderboardService.getLeaderboardId("Total Points");
        System.out.println("leaderboard id of \"Total Points\": " + leaderboardId);
        leaderboardService.connectAndSubmitScore(leaderboardId, 1234);
        // The idle below lets any connection work posted by these two calls run, so the printed
        // score can appear before the next step.
        leaderboardService.connectAndGetHighestSocialScoreAllTime(leaderboardId,
                (name, score) -> System.out.println("highest social score: " + name + " " + score));
        shadowOf(Looper.getMainLooper()).idle();

        GPlusSupportUtils.setSignedInToPlus(activity, true);
        // The idle lets a write posted to the main looper finish before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("signed in to Google+: " + GPlusSupportUtils.hasSignedInToGPlus(activity));

        // The shadow TelephonyManager reports pl as the network country, which the next call
        // prints.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("pl");
        System.out.println("country code: " + GeolocalizationUtils.getCountryCodeImmedietally(activity));

        TextView textView = new TextView(activity);
        Typeface before = textView.getTypeface();
        FontUtils.setFont(textView, "fonts/NotoMono-Regular.ttf", activity);
        // Compares references, so true means a new Typeface was set.
        System.out.println("font set from assets: " + (textView.getTypeface() != before));
    }
}
