/*
 * Checks how tickets, held by the coin service, are earned through badges and spent on special
 * levels. Adding coins shows up as tickets on the special-level and badge screens. Buying a
 * special level costs three tickets and unlocks level 9. Badges earned by a perfect or gold run,
 * or by another installed app, grant their ticket once. Each test seeds state through the coin
 * service, the level utilities or a played quiz, starts an activity, and asserts on its views and
 * on the intent it starts next.
 */
package city.citybreak.quiz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import city.citybreak.quiz.AppTest;
import city.citybreak.quiz.R;
import city.citybreak.quiz.quiz.Continent;
import city.citybreak.quiz.quiz.Quiz;
import city.citybreak.quiz.service.CoinsServiceFactory;
import city.citybreak.quiz.service.badges.Badge;
import city.citybreak.quiz.service.badges.BadgeService;
import city.citybreak.quiz.service.badges.BadgeServiceFactory;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Tickets earned with badges unlock the special levels. */
public class BadgesAndTicketsTest extends AppTest {

    @Test
    public void threeTicketsUnlockASpecialLevelThatThenStartsItsQuiz() {
        // Four tickets, so that after the three-ticket purchase exactly one is left for the later
        // "1 Tickets" check.
        CoinsServiceFactory.getInstance(app).addCoins(4);
        SpecialLevelActivity special = start(SpecialLevelActivity.class, continentIntent(Continent.SPECIAL_LEVELS));
        assertEquals("4 Tickets", text(special, R.id.badges_total));
        // The first row of the special-level list stands for level 9, as the unlock check and the
        // quiz intent's extras below show.
        LinearLayout people = special.linearLayouts.get(0);
        assertEquals("Unlock for 3 Tickets", ((TextView) people.findViewById(R.id.level_points)).getText().toString());

        // The buy button inside the row spends the tickets, 4 - 3 = 1, while a click on the row
        // itself starts the level.
        people.findViewById(R.id.buy_level).performClick();
        assertEquals("1 Tickets", text(special, R.id.badges_total));
        assertFalse(utils.isLevelLocked(9));
        // Now that level 9 is unlocked, the row click starts the quiz and passes the level id and
        // the continent as extras.
        people.performClick();
        Intent quiz = nextStarted(special);
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(9, quiz.getIntExtra("currentLevel", 0));
        assertEquals(Continent.SPECIAL_LEVELS, quiz.getSerializableExtra("continent"));

        tap(special, "Badges");
        assertEquals(BadgeActivity.class.getName(), nextStarted(special).getComponent().getClassName());
    }

    @Test
    public void fewerThanThreeTicketsUnlockNothing() {
        // Two tickets are one short of the price of three, so the purchase must leave the balance
        // at 2 and the level locked, and the locked row must start nothing.
        CoinsServiceFactory.getInstance(app).addCoins(2);
        SpecialLevelActivity special = start(SpecialLevelActivity.class, continentIntent(Continent.SPECIAL_LEVELS));
        LinearLayout people = special.linearLayouts.get(0);
        people.findViewById(R.id.buy_level).performClick();
        assertEquals(2, CoinsServiceFactory.getInstance(app).getCoins());
        assertTrue(utils.isLevelLocked(9));
        people.performClick();
        assertNull(nextStarted(special));
    }

    @Test
    public void badgesShowTheBalanceAndWhichAreEarned() {
        CoinsServiceFactory.getInstance(app).addCoins(2);
        // Using the first badge makes its row show the earned image, while the untouched second
        // row keeps the unearned one.
        BadgeServiceFactory.getInstance(app).getBadges().get(0).use();
        BadgeActivity badges = start(BadgeActivity.class, new Intent());
        assertEquals("2 Tickets", text(badges, R.id.badges_total));
        LinearLayout list = (LinearLayout) badges.findViewById(R.id.badges_list);
        assertEquals(12, list.getChildCount());
        View topCitiesExpert = list.getChildAt(0);
        assertEquals("Top Cities Expert", ((TextView) topCitiesExpert.findViewById(R.id.badge_name)).getText().toString());
        assertEquals("Get all perfects Top Cities Level 1", ((TextView) topCitiesExpert.findViewById(R.id.badge_description)).getText().toString());
        // The shadow gives the resource id the drawable was created from, which tells the earned
        // image from the unearned one.
        assertEquals(R.drawable.ok_badge, shadowOf(((android.widget.ImageView) topCitiesExpert.findViewById(R.id.badge_image)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.no_ok_badge, shadowOf(((android.widget.ImageView) list.getChildAt(1).findViewById(R.id.badge_image)).getDrawable()).getCreatedFromResId());

        // The ninth row starts a store page through its market URL instead of showing a badge.
        list.getChildAt(8).performClick();
        assertEquals("market://details?id=pl.com.szakal.quiz.movies", nextStarted(badges).getDataString());
    }

    @Test
    public void anInstalledOtherAppGivesOneTicketOnce() {
        PackageInfo songQuiz = new PackageInfo();
        songQuiz.packageName = "quess.song.music.pop.quiz";
        shadowOf(app.getPackageManager()).installPackage(songQuiz);
        // The badge screen is started twice, and the second still shows one ticket, so the
        // installed app's ticket is granted only once.
        start(BadgeActivity.class, new Intent());
        BadgeActivity again = start(BadgeActivity.class, new Intent());
        assertEquals("1 Tickets", text(again, R.id.badges_total));
        LinearLayout list = (LinearLayout) again.findViewById(R.id.badges_list);
        // With that badge earned, clicking its row, the eleventh, starts nothing.
        list.getChildAt(10).performClick();
        assertNull(nextStarted(again));
    }

    @Test
    public void aPerfectFirstLevelGivesItsExpertBadgeAndOneTicketOnce() {
        // A Top Cities level 1 quiz worth 52 points, with a perfect recorded for each of its four
        // questions, meets the expert badge's condition.
        Quiz perfect = playedQuiz(Continent.TOP_CITIES, 1, 52);
        for (int question = 0; question < 4; question++) {
            perfect.addPerfect();
        }
        SummaryActivity summary = start(SummaryActivity.class, new Intent());
        assertEquals("1 new Ticket", text(summary, R.id.badges_achieved));
        LinearLayout gained = (LinearLayout) summary.findViewById(R.id.summary_special_layout);
        // Two children, with the badge name at index 1, means exactly one new badge was shown.
        assertEquals(2, gained.getChildCount());
        assertEquals("Top Cities Expert", ((TextView) gained.getChildAt(1)).getText().toString());
        // The new badge's ticket went into the coin service.
        assertEquals(1, CoinsServiceFactory.getInstance(app).getCoins());

        // Asking again for the same quiz returns no badges, so neither the badge nor its ticket is
        // granted twice.
        assertTrue(new BadgeService(app).achiveBadgesForQuizAndReturnThem(perfect).isEmpty());
    }

    @Test
    public void allStarsNeedGoldOnBothLevelsOfTheirOwnContinent() {
        // Gold on level 1 alone (46 is its gold quiz threshold, see QuizRulesTest) gives no
        // explorer badge, because both levels must be gold.
        utils.setMaxLevelPoints(1, 46);
        Quiz level1 = playedQuiz(Continent.TOP_CITIES, 1, 46);
        assertEquals(List.of(), names(new BadgeService(app).achiveBadgesForQuizAndReturnThem(level1)));

        // 27 on level 2, together with the stored 46 on level 1, earns Top Cities Explorer.
        utils.setMaxLevelPoints(2, 27);
        Quiz level2 = playedQuiz(Continent.TOP_CITIES, 2, 27);
        assertEquals(List.of("Top Cities Explorer"), names(new BadgeService(app).achiveBadgesForQuizAndReturnThem(level2)));
    }

    /**
     * Maps the badges to their names in order, so a result can be compared with List.of.
     */
    private List<String> names(List<Badge> badges) {
        List<String> names = new ArrayList<String>();
        for (Badge badge : badges) {
            names.add(badge.getName());
        }
        return names;
    }
}
