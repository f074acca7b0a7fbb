/*
 * Tests how the singleton ActivityManage keeps its stack of activities. Each test builds real
 * activities under Robolectric and registers them in push order. It then checks which ones a clear
 * or finish call marks as finishing, and how many the manager still counts.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityManageTest {
    /** An activity of another package's class with the simple name of android.app.Activity. */
    public static class Activity extends android.app.Activity {
    }

    /**
     * getInstance returns one shared manager, so activities registered by one test stay in it for
     * the next unless something clears them.
     */
    private final ActivityManage manage = ActivityManage.getInstance();

    /**
     * Clearing before each test finishes and forgets whatever an earlier test registered, so every
     * page count below starts from zero.
     */
    @Before
    public void empty() {
        manage.clear();
    }

    /**
     * setup runs the activity through create, start and resume before it is registered, so
     * isFinishing reflects only what the manager does to it afterwards.
     */
    private <T extends android.app.Activity> T push(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        manage.add(activity);
        return activity;
    }

    @Test
    public void clearOtherKeepsOnlyTheHeldActivity() {
        UnityPlayerActivity bottom = push(UnityPlayerActivity.class);
        UnityPlayerActivity held = push(UnityPlayerActivity.class);
        UnityPlayerActivity top = push(UnityPlayerActivity.class);
        // Both the activity below the held one and the one above it are finished, and all three
        // share a class, so the match is by instance, not by class or position.
        manage.clearOther(held);
        assertTrue(bottom.isFinishing());
        assertFalse(held.isFinishing());
        assertTrue(top.isFinishing());
        assertEquals(1, manage.getPageCount());
    }

    @Test
    public void clearOtherOfAClassKeepsItsActivitiesOnTheStack() {
        UnityPlayerActivity first = push(UnityPlayerActivity.class);
        android.app.Activity other = push(android.app.Activity.class);
        UnityPlayerActivity second = push(UnityPlayerActivity.class);
        // Matching by class keeps every instance of that class wherever it sits; only the plain
        // activity is finished, leaving 2.
        manage.clearOther(UnityPlayerActivity.class);
        assertFalse(first.isFinishing());
        assertTrue(other.isFinishing());
        assertFalse(second.isFinishing());
        assertEquals(2, manage.getPageCount());
    }

    @Test
    public void finishActivityMatchesTheClassNotItsSimpleName() {
        android.app.Activity plain = push(android.app.Activity.class);
        Activity sameName = push(Activity.class);
        UnityPlayerActivity game = push(UnityPlayerActivity.class);
        // The nested class is also named Activity, yet it survives, so the match compares Class
        // objects rather than simple names; sameName and game remain, 2 in all.
        manage.finishActivity(android.app.Activity.class);
        assertTrue(plain.isFinishing());
        assertFalse(sameName.isFinishing());
        assertFalse(game.isFinishing());
        assertEquals(2, manage.getPageCount());
    }

    @Test
    public void finshNumFinishesFromTheTopAndStopsAtTheBottom() {
        UnityPlayerActivity bottom = push(UnityPlayerActivity.class);
        UnityPlayerActivity middle = push(UnityPlayerActivity.class);
        UnityPlayerActivity top = push(UnityPlayerActivity.class);
        // Each call finishes from the top: the first takes the top, the second the middle, and
        // asking for 5 when one remains finishes only the bottom and leaves 0 without failing.
        manage.finshNum(1);
        assertTrue(top.isFinishing());
        assertFalse(middle.isFinishing());
        assertEquals(2, manage.getPageCount());
        manage.finshNum(1);
        assertTrue(middle.isFinishing());
        assertFalse(bottom.isFinishing());
        manage.finshNum(5);
        assertTrue(bottom.isFinishing());
        assertEquals(0, manage.getPageCount());
    }

    @Test
    public void removeAndClearFinishAndForget() {
        UnityPlayerActivity current = push(UnityPlayerActivity.class);
        UnityPlayerActivity other = push(UnityPlayerActivity.class);
        // Removing the activity set as current both finishes it and resets current to null, while
        // the other one stays counted until clear.
        manage.setCurrentActivity(current);
        manage.remove(current);
        assertTrue(current.isFinishing());
        assertEquals(null, manage.getCurrentActivity());
        assertEquals(1, manage.getPageCount());
        manage.clear();
        assertTrue(other.isFinishing());
        assertEquals(0, manage.getPageCount());
    }
}
