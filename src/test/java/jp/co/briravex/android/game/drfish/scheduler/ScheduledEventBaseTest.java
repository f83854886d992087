/*
 * Tests how a fish built from a stored record moves through its stages: update reports whether the
 * stage changed, getIndex gives the stage and getNextTime its deadline. One update passes every
 * stage whose deadline has gone by and stops at the first that has not, and after the last stage
 * the index goes to -2 with no item before stage 0 starts again.
 */
package jp.co.briravex.android.game.drfish.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.briravex.android.game.drfish.db.FishDatabase;

@RunWith(RobolectricTestRunner.class)
public class ScheduledEventBaseTest {
    private static ScheduledEventBase fish(int state, long time1) {
        FishDatabase database = new FishDatabase(RuntimeEnvironment.getApplication());
        return new ScheduledEventSetA(null, null, database.createFish(1, 0, "Dr.Fish 0", state, time1));
    }

    @Test
    public void oneUpdatePassesEveryStageThatHasComeDueAndNoOther() {
        long now = System.currentTimeMillis();
        ScheduledEventBase waiting = fish(1, now + 60000);
        // A deadline a minute ahead: update reports no change and leaves the stage and the
        // deadline as they were.
        assertFalse(waiting.update());
        assertEquals(1, waiting.getIndex());
        assertEquals(now + 60000, waiting.getNextTime());

        // Stages 1 and 2 end within 4.5 minutes of stage 0's deadline, stage 3 not before 8.
        ScheduledEventBase away = fish(0, now - 5 * 60000);
        assertTrue(away.update());
        // Stages 0, 1 and 2 all end before now, so the fish stops at 3, whose deadline is still
        // ahead.
        assertEquals(3, away.getIndex());
        assertTrue(away.getNextTime() > now);
    }

    @Test
    public void afterTheLastStageTheIndexIsMinusTwoAndThenStageZeroStarts() {
        ScheduledEventBase fish = fish(4, System.currentTimeMillis() - 1);
        // Stage 4 has come due, so the index goes to -2 and there is no item to show.
        assertTrue(fish.update());
        assertEquals(-2, fish.getIndex());
        assertNull(fish.currentItem());

        long now = System.currentTimeMillis();
        assertTrue(fish.update());
        assertEquals(0, fish.getIndex());
        // The new stage 0 ends 60 to 90 s from now, with one second of slack.
        assertTrue(fish.getNextTime() >= now + 60000 && fish.getNextTime() < now + 90000 + 1000);
    }
}
