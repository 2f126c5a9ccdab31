/*
 * Horizontal scroller that pages between item views, each as wide as this view. setFeatureItems
 * puts the views in one horizontal LinearLayout child and installs a touch listener. A fling moves
 * the active index by one in the swipe's direction, and any other touch that ends snaps to the
 * nearest page. Both paths scroll to index times the measured width. setFeatureItems must run
 * before touches arrive, because both paths read mGestureDetector and mItems.
 */
package city.citybreak.quiz.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

public class HomeFeatureLayout extends HorizontalScrollView
{


    public HomeFeatureLayout(Context context)
    {
        super(context);
    }
    public HomeFeatureLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    public HomeFeatureLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }



    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_THRESHOLD_VELOCITY = 0;

    private GestureDetector mGestureDetector;
    private List mItems = null;
    /**
     * Index of the page currently shown; written both by the release snap in onTouch and by the
     * fling handler, so each starts from the other's result.
     */
    private int mActiveFeature = 0;



    public void setFeatureItems(List<View> items)
    {

        LinearLayout internalWrapper = new LinearLayout(getContext());
        internalWrapper.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.FILL_PARENT));
        internalWrapper.setOrientation(LinearLayout.HORIZONTAL);
        // Call this method once: a HorizontalScrollView accepts only one direct child, so a second
        // call's addView throws IllegalStateException.
        addView(internalWrapper);

        this.mItems = items;
        for(int i=0; i<items.size(); i++)
        {
            View viewItem = items.get(i);
            internalWrapper.addView(viewItem);
        }

        setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A recognized fling is handled by MyGestureDetector and consumes the event, so
                // the snap-to-nearest branch below is skipped.
                if (mGestureDetector.onTouchEvent(event)) {
                    return true;
                }
                else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    int scrollX = getScrollX();
                    int featureWidth = v.getMeasuredWidth();
                    // Rounds to the nearest page: with width 480 and scrollX 700, (700+240)/480 =
                    // 1, so it snaps to 480; at scrollX 730, (730+240)/480 = 2, so it snaps to
                    // 960.
                    mActiveFeature = ((scrollX + (featureWidth/2))/featureWidth);
                    int scrollTo = mActiveFeature*featureWidth;
                    smoothScrollTo(scrollTo, 0);
                    return true;
                }
                else {
                    return false;
                }
            }
        });

        // Assigned after the listener is set; this is enough because the listener reads the field
        // only when a touch arrives, after this method has returned.
        mGestureDetector = new GestureDetector(new MyGestureDetector());

    }

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            try
            {
                // Only horizontal direction counts: any leftward movement from the down point to
                // the up point advances, with no minimum distance or velocity.
                if (e1.getX() - e2.getX() > 0 )
                {
                    // right to left swipe .. go to next
                    int featureWidth = getMeasuredWidth();
                    // Clamped at the last index: with 3 items at index 2, the index stays 2 and
                    // the view re-scrolls to the same page.
                    mActiveFeature = (mActiveFeature < (mItems.size() - 1))? mActiveFeature + 1:mItems.size() -1;
                    smoothScrollTo(mActiveFeature*featureWidth, 0);
                    return true;
                }
                else if (e2.getX() - e1.getX() > 0 )
                {
                    // left to right swipe .. go to prev
                    int featureWidth = getMeasuredWidth();
                    // Clamped at zero, so a rightward fling on the first page keeps it there.
                    mActiveFeature = (mActiveFeature > 0)? mActiveFeature - 1:0;
                    smoothScrollTo(mActiveFeature*featureWidth, 0);
                    return true;
                }
            }
            catch (Exception e)
            {
                // The error is logged and false is returned, so onTouch falls through to the
                // snap-on-release branch; a fling with no horizontal movement also returns false.
                Log.e("City", "There was an error processing the Fling event:" + e.getMessage());
            }
            return false;
        }
    }
}
