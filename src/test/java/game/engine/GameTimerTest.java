/*
 * Checks GameTimer, which runs scheduled tasks on a thread of its own: a repeating task ticks
 * until it is cancelled, a one-shot runs once, the thread ends once no task is left, a later
 * schedule starts a new thread, and stop ends it. Each task adds its id to a shared list on every
 * tick, and count tallies the ticks of one id. The thread is read from the private field by
 * reflection so the test can join it and check that it ended.
 */
package game.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameTimerTest {
    private static int count(List<Integer> ticks, int id) {
        int found = 0;
        for (int tick : ticks) {
            found += tick == id ? 1 : 0;
        }
        return found;
    }

    @Test
    public void repeatingTasksTickUntilCancelledOneShotsRunOnceEvenAfterTheThreadEndedAndStopEndsTheThread() throws Exception {
        // A copy-on-write list, because the timer thread adds to it while the test thread reads
        // it.
        List<Integer> ticks = new CopyOnWriteArrayList<>();
        GameTimer timer = new GameTimer(10);
        int cancelled = timer.schedule((id, elapsed) -> ticks.add(id), 5, true);
        int once = timer.schedule((id, elapsed) -> ticks.add(id), 5, false);
        int kept = timer.schedule((id, elapsed) -> ticks.add(id), 5, true);
        Thread thread = ReflectionHelpers.getField(timer, "thread");
        // Three ticks show the task is repeating before it is cancelled.
        while (count(ticks, cancelled) < 3) {
            Thread.sleep(5);
        }
        timer.cancel(cancelled);
        // The pause lets a tick that may already be under way finish before the baseline is taken.
        Thread.sleep(30);
        int ticked = count(ticks, cancelled);
        int keptTicks = count(ticks, kept);
        Thread.sleep(100);
        // No tick after cancel, the kept task keeps ticking, and the one-shot ran just once over
        // the whole time.
        assertEquals(ticked, count(ticks, cancelled));
        assertTrue(count(ticks, kept) > keptTicks);
        assertEquals(1, count(ticks, once));

        // Once every task is gone the thread ends; a later schedule starts a new one.
        timer.cancel(kept);
        thread.join(1000);
        assertFalse(thread.isAlive());
        int later = timer.schedule((id, elapsed) -> ticks.add(id), 5, false);
        long deadline = System.currentTimeMillis() + 1000;
        while (count(ticks, later) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        assertEquals(1, count(ticks, later));
        // Read again, because the schedule above started a new thread.
        thread = ReflectionHelpers.getField(timer, "thread");

        // stop marks the tasks under the list's monitor, which the loop holds while it removes one.
        Thread stopper = new Thread(timer::stop);
        // While the test holds the tasks monitor, stop cannot finish, so the stopper is still
        // alive after 100 ms; once the monitor is released it returns and the timer thread ends.
        synchronized (timer.tasks) {
            stopper.start();
            stopper.join(100);
            assertTrue(stopper.isAlive());
        }
        stopper.join(1000);
        assertFalse(thread.isAlive());
    }
}
