/*
 * Checks BasicCounterService against its preferences file: counts add up across instances and
 * reset empties the file.
 */
package com.veldazo.mobile.tools.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veldazo.mobile.tools.PreferencesName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A counter kept in the preferences file that PreferencesName names. */
@RunWith(RobolectricTestRunner.class)
public class BasicCounterServiceTest {

    @Test
    public void counterAddsTakesAwayAndResetsItsWholeFile() {
        Context context = RuntimeEnvironment.getApplication();
        // An unrelated key written first shows that reset clears the whole file, not just the
        // count.
        context.getSharedPreferences("COUNTER", Context.MODE_PRIVATE).edit().putInt("other", 1).commit();
        BasicCounterService counter = new BasicCounterService(context, PreferencesName.COUNTER);
        assertEquals(0, counter.getCurrent());
        assertTrue(counter.add(5));
        counter.minus(2);
        // A second counter named by the plain string reads 3, so PreferencesName.COUNTER names the
        // same COUNTER file.
        assertEquals(3, new BasicCounterService(context, "COUNTER").getCurrent());
        counter.reset();
        assertEquals(0, counter.getCurrent());
        assertEquals(0, context.getSharedPreferences("COUNTER", Context.MODE_PRIVATE).getAll().size());
    }
}
