/*
 * Drives the continents screen's HomeFeatureLayout directly: a scroll position and a lift set the
 * active page, and flings through its inner gesture detector then step that page, which is read
 * back from the private mActiveFeature field.
 */
package city.citybreak.quiz.views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;

import city.citybreak.quiz.AppTest;
import city.citybreak.quiz.R;
import city.citybreak.quiz.activities.ContinentLevelActivity;

import org.junit.Test;

import java.lang.reflect.Field;

/** Paging of the continents: a lift snaps to the nearest page, a fling moves one page, within bounds. */
public class HomeFeatureLayoutTest extends AppTest {

    @Test
    public void liftSnapsToTheNearestPageAndFlingsStayWithinThePages() throws Exception {
        ContinentLevelActivity continents = start(ContinentLevelActivity.class, new Intent());
        HomeFeatureLayout pages = (HomeFeatureLayout) continents.findViewById(R.id.list);
        int width = pages.getMeasuredWidth();
        // One and a half pages plus a pixel: with a 480-pixel width the scroll is 721, just past
        // the midpoint between pages 1 and 2, so the lift must snap to 2.
        pages.scrollTo(width * 3 / 2 + 1, 0);
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(2, activeFeature(pages));

        HomeFeatureLayout.MyGestureDetector gestures = pages.new MyGestureDetector();
        MotionEvent right = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 0, 0);
        MotionEvent left = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 0, 0);
        for (int fling = 0; fling < 3; fling++) {
            // Each fling goes from x 300 to x 100, a leftward swipe with zero velocity; three of
            // them from page 2 would pass 4, so the check expects the last one held there.
            gestures.onFling(right, left, 0, 0);
        }
        assertEquals(4, activeFeature(pages));
        for (int fling = 0; fling < 6; fling++) {
            gestures.onFling(left, right, 0, 0);
        }
        assertEquals(0, activeFeature(pages));
    }

    private int activeFeature(HomeFeatureLayout pages) throws Exception {
        Field active = HomeFeatureLayout.class.getDeclaredField("mActiveFeature");
        active.setAccessible(true);
        return active.getInt(pages);
    }
}
