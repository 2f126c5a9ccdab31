/*
 * Covers the info screen reached from an answered question and the promo image shown in the ad's
 * place. The info screen's tabs load the city, country or object page into one web view and mark
 * the active tab in bold. The tests read the loaded URL from the web view's shadow and the bold
 * state through bold.
 */
package city.citybreak.quiz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import city.citybreak.quiz.AppTest;
import city.citybreak.quiz.FlipAdListener;
import city.citybreak.quiz.HideStaticAdListenerWrapper;
import city.citybreak.quiz.R;
import city.citybreak.quiz.quiz.Continent;
import city.citybreak.quiz.quiz.Question;

import com.google.ads.AdView;

import org.junit.Test;

/** The country info screen, and the promo image in the ad's place. */
public class CountryInfoAndAdsTest extends AppTest {

    @Test
    public void infoOpensTheCityPageAndATabOpensItsOwn() {
        QuizActivity quiz = startQuiz(Continent.TOP_CITIES, 1);
        drawFrame(quiz);
        // The info button is used only after an answer is given, and the question reaches the info
        // screen as a serializable extra.
        answerView(quiz, true).performClick();
        quiz.findViewById(R.id.country_info_button).performClick();
        Intent info = nextStarted(quiz);
        Question question = (Question) info.getSerializableExtra("question");

        WebViewActivity pages = start(WebViewActivity.class, info);
        WebView webView = (WebView) pages.findViewById(R.id.webview);
        assertEquals(question.getCityUrl(), shadowOf(webView).getLastLoadedUrl());
        // The city tab is the default and is bold; switching to the country tab loads its page and
        // moves the bold to that tab.
        assertTrue(bold(pages, R.id.city_tv));
        pages.findViewById(R.id.country_tv).performClick();
        assertEquals(question.getCountryUrl(), shadowOf(webView).getLastLoadedUrl());
        assertTrue(bold(pages, R.id.country_tv));
        assertFalse(bold(pages, R.id.city_tv));
    }

    @Test
    public void aQuestionWithOnlyAnObjectOpensTheObjectPage() {
        // Only an object name and URL are set, so the object tab becomes the default and the
        // country tab is hidden.
        Question wonder = new Question();
        wonder.setObjectName("Grand Canyon");
        wonder.setObjectUrl("https://en.m.wikipedia.org/wiki/Grand_Canyon");
        WebViewActivity pages = start(WebViewActivity.class, new Intent().putExtra("question", wonder));
        assertEquals(wonder.getObjectUrl(), shadowOf((WebView) pages.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(bold(pages, R.id.object_tv));
        assertEquals(View.GONE, pages.findViewById(R.id.country_tv).getVisibility());
    }

    @Test
    public void thePromoShowsWhileNoAdIsShown() {
        QuizActivity quiz = startQuiz(Continent.TOP_CITIES, 1);
        ImageView promo = (ImageView) quiz.findViewById(R.id.song_quiz_ad);
        AdView ad = (AdView) quiz.findViewById(R.id.ad);
        assertEquals(View.VISIBLE, promo.getVisibility());
        assertEquals(View.GONE, ad.getVisibility());

        // Passing a received ad to the wrapper swaps the visibility: the promo is hidden and the
        // ad is shown.
        new HideStaticAdListenerWrapper(new FlipAdListener(ad), promo, ad).onReceiveAd(ad);
        assertEquals(View.GONE, promo.getVisibility());
        assertEquals(View.VISIBLE, ad.getVisibility());
    }

    /**
     * A tab with no typeface counts as not bold, so a null typeface does not throw.
     */
    private boolean bold(WebViewActivity pages, int tab) {
        Typeface typeface = ((TextView) pages.findViewById(tab)).getTypeface();
        return typeface != null && typeface.isBold();
    }
}
