/*
 * Called by the timer loop with the task id and the milliseconds since the task was scheduled.
 */
package game.engine;

public interface TimerCallback {
    void onTick(int timerId, long timeInMillis);
}
