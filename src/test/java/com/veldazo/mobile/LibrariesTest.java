/*
 * Robolectric tests of the bundled libraries, each against a bare Activity built anew. Callbacks
 * append labels to heard, and each test compares the whole list, so both order and count are
 * checked. Work handed to the main looper only runs when a test calls idle(), which is why the
 * idle calls sit between an action and the checks on its result.
 */
package com.veldazo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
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
import com.google.android.gms.common.Scopes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** The bundled libraries, as a caller uses them. */
@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {
    private Activity activity;
    /**
     * JUnit makes a new test object per test, so this list starts empty each time.
     */
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() {
        // AsyncTask work runs at once on the calling thread, so the tests need no background
        // threads.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() takes the activity through create, start and resume, so dialogs can be shown
        // over it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void plusOnePopupShowsOnItsStartAndClosesOnItsCross() {
        PlusOnePopup popup = new PlusOnePopup.Builder(activity).setUrl("https://example.org/app")
                .setH1Args("City Quiz").setShowOnStartNo(2).setPopupListener(new PopupListener() {
                    @Override
                    public void onShow() {
                        heard.add("shown");
                    }

                    @Override
                    public void onDismiss() {
                        heard.add("dismissed");
                    }
                }).build();
        // With setShowOnStartNo(2), this first call is expected to show nothing and tell the
        // listener nothing.
        popup.show(activity);
        assertEquals(List.of(), heard);
        popup.show(activity);
        // Only the second call is expected to open the dialog, with the H1 argument filling its
        // heading.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you like City Quiz?", ((TextView) dialog.findViewById(R.id.plus_one_popup_H1)).getText().toString());
        dialog.findViewById(R.id.popup_one_popup_close).performClick();
        assertFalse(dialog.isShowing());
        // A third call after the cross is expected to show nothing more, so the list ends at one
        // show and one dismiss.
        popup.show(activity);
        assertEquals(List.of("shown", "dismissed"), heard);
    }

    @Test(expected = IllegalStateException.class)
    public void plusOnePopupNeedsAUrl() {
        // No URL was set, so build() is expected to throw.
        new PlusOnePopup.Builder(activity).build();
    }

    @Test
    public void signInPopupConnectsAndTheGamesScreensOpen() {
        BaseGamesService games = new BaseGamesService.Builder(activity).build();
        games.showLoginPopup(bundle -> heard.add("connected"), () -> heard.add("closed"));
        ShadowDialog.getLatestDialog().findViewById(R.id.sign_in_popup_sign_in_button).performClick();
        // The sign-in reaches the connected callback only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("connected"), heard);
        assertTrue(games.isConnected());

        games.showLeaderboards();
        // getNextStartedActivity takes the intent that showLeaderboards started, checked here by
        // its action alone.
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(activity).getNextStartedActivity().getAction());
        // No idle follows, so the image URI is expected to come straight away once connected.
        games.getPlayerHiResImage(uri -> heard.add(uri.getScheme()));
        assertEquals(List.of("connected", "android.resource"), heard);
    }

    @Test
    public void builderScopesAndConnectedListenerReachTheClient() {
        BaseGamesService games = new BaseGamesService.Builder(activity).addScopes(Scopes.GAMES, "https://www.googleapis.com/auth/plus.login")
                .setOnConnectedListener(bundle -> heard.add("builder")).build();
        games.connect(bundle -> heard.add("call"));
        shadowOf(Looper.getMainLooper()).idle();
        // The builder's listener is expected to hear of the connection before the one passed to
        // connect().
        assertEquals(List.of("builder", "call"), heard);
    }

    @Test
    public void activityResultsRetryDropOrReportTheSignIn() {
        BaseGamesService retried = new BaseGamesService.Builder(activity).build();
        // RESULT_OK for the resolve request is expected to connect, with no earlier connect()
        // call.
        retried.onActivityResult(BaseGamesService.REQUEST_CODE_RESOLVE_ERR, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(retried.isConnected());

        BaseGamesService cancelled = new BaseGamesService.Builder(activity).build();
        cancelled.connect(bundle -> heard.add("connected"));
        // A cancelled resolution is expected to drop the pending connect, so its callback never
        // runs even after idling.
        cancelled.onActivityResult(BaseGamesService.REQUEST_CODE_RESOLVE_ERR, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), heard);

        // Another request code is expected to be ignored: no alert dialog appears.
        cancelled.onActivityResult(1, Activity.RESULT_FIRST_USER, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Any other result for the resolve request is expected to show the sign-in failed message
        // in an alert.
        cancelled.onActivityResult(BaseGamesService.REQUEST_CODE_RESOLVE_ERR, Activity.RESULT_FIRST_USER, null);
        assertEquals(activity.getString(R.string.google_plus_services_sign_in_failed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void submittedScoresComeBackAsTheHighestSocialScore() {
        BaseGamesService games = new BaseGamesService.Builder(activity).build();
        LeaderboardService leaderboards = new LeaderboardService(games);
        String id = leaderboards.getLeaderboardId("Total Points");
        leaderboards.connectAndSubmitScore(id, 1234);
        // The lower second score must not replace 1234 as the best one.
        leaderboards.connectAndSubmitScore(id, 99);
        shadowOf(Looper.getMainLooper()).idle();
        leaderboards.connectAndGetHighestSocialScoreAllTime(id, (name, score) -> heard.add(name + " " + score));
        // The name handed to the callback is the leaderboard id itself.
        assertEquals(List.of("total_points 1234"), heard);
        // The resources are expected to define just this one leaderboard id.
        assertEquals(List.of("total_points"), List.of(leaderboards.getLeaderboardsIdsFromResources()));
    }

    @Test
    public void eachScoreLoadAnswersOnceAndNotAgainOnAReconnect() {
        BaseGamesService games = new BaseGamesService.Builder(activity).build();
        LeaderboardService leaderboards = new LeaderboardService(games);
        String id = leaderboards.getLeaderboardId("Total Points");
        leaderboards.connectAndGetHighestSocialScoreAllTime(id, (name, score) -> heard.add("first"));
        leaderboards.connectAndGetHighestSocialScoreAllTime(id, (name, score) -> heard.add("second"));
        shadowOf(Looper.getMainLooper()).idle();
        // Both loads answered once on the first connection; stopping and connecting again must not
        // replay them.
        games.onStop();
        games.connect(bundle -> heard.add("reconnected"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first", "second", "reconnected"), heard);
    }

    @Test
    public void leaderboardIdsAreFoundByMangledNameAndBlankOnesAreNotSubmitted() {
        LeaderboardService leaderboards = new LeaderboardService(new BaseGamesService.Builder(activity).build());
        // The stray marks and the case are expected not to matter, so this spelling finds the same
        // id as Total Points.
        assertEquals("total_points", leaderboards.getLeaderboardId("To'tal -Poi/nts&"));
        // A name with no matching resource gives an empty id, not null.
        assertEquals("", leaderboards.getLeaderboardId("Time Trial"));
        // A blank id is expected to be skipped without a call to the listener.
        leaderboards.submitScore((status, id, score) -> heard.add("submitted"), " ", 5);
        assertEquals(List.of(), heard);
    }

    @Test
    public void signedInFlagIsKept() {
        assertFalse(GPlusSupportUtils.hasSignedInToGPlus(activity));
        GPlusSupportUtils.setSignedInToPlus(activity, true);
        // Idling lets any write posted to the main looper finish before the flag is read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GPlusSupportUtils.hasSignedInToGPlus(activity));
    }

    @Test
    public void countryCodeComesFromTheNetworkOrIsUnknown() {
        // With no network country set, the code is expected to be null.
        assertNull(GeolocalizationUtils.getCountryCodeImmedietally(activity));
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("pl");
        assertEquals("pl", GeolocalizationUtils.getCountryCodeImmedietally(activity));
    }

    @Test
    public void fontsComeFromAssetsAndAMissingOneChangesNothing() {
        TextView textView = new TextView(activity);
        Typeface before = textView.getTypeface();
        FontUtils.setFont(textView, "fonts/missing.ttf", activity);
        // A font file missing from the assets is expected to leave the very same Typeface object
        // in place.
        assertSame(before, textView.getTypeface());
        FontUtils.setFont(List.of(textView), "fonts/NotoMono-Regular.ttf", activity);
        // The list overload is expected to set the view in it from a font that exists in the
        // assets.
        assertNotSame(before, textView.getTypeface());
    }
}
