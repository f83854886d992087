/*
 * Holds one scheduled callback: an id from the timer's counter, a fixed interval, and a first due
 * time one interval after creation, which the loop advances for repeating tasks.
 */
package game.engine;

class TimerTask {
    final long intervalMillis;
    final boolean repeating;
    final long startTime;
    final int id;
    TimerCallback callback;
    long nextRunTime;
    boolean cancelled;

    TimerTask(GameTimer timer, TimerCallback callback, long intervalMillis, boolean repeating) {
        id = timer.nextId++;
        this.callback = callback;
        this.intervalMillis = intervalMillis;
        this.repeating = repeating;
        this.startTime = System.currentTimeMillis();
        this.nextRunTime = this.startTime + intervalMillis;
        this.cancelled = false;
    }
}
