/*
 * Runs TimerCallback tasks on one background thread that polls the shared task list every
 * intervalMillis. schedule adds a task and starts a TimerLoop thread when none is alive, and that
 * loop exits once the list empties. cancel and stop only mark tasks cancelled and clear their
 * callbacks, leaving removal to the loop. stop then waits for the thread to end and drops both the
 * list and the thread.
 */
package game.engine;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 簡易タイマークラス
 *
 * 【注意】利用を終える際は stop メソッドを実行して内部スレッドを停止させること。
 */
public class GameTimer {
    /**
     * Single background thread, created by schedule when none is running.
     */
    private Thread thread = null;
    /**
     * Shared with TimerLoop, which reads entries and removes them. Additions and removals lock on
     * this list.
     */
    ArrayList tasks = new ArrayList();
    /**
     * Each TimerTask constructor increments this, so ids start at 1 and are unique within one
     * timer.
     */
    int nextId = 1;
    /**
     * Sleep between loop passes, separate from each task's own interval.
     */
    long intervalMillis;

    public GameTimer(long timerIntervalMillis) {
        this.intervalMillis = timerIntervalMillis;
    }

    /**
     * Timer schedule.
     * @param	callback	コールバックメソッド
     * @param	intervalMillis	開始間隔(ミリ秒)
     * @param	repeater	繰り返すかどうか
     * @return ID
     */
    public final int schedule(TimerCallback callback, long intervalMillis, boolean repeater) {
        TimerTask task = new TimerTask(this, callback, intervalMillis, repeater);
        synchronized (this.tasks) {
            this.tasks.add(task);
        }
        // A thread that already ended because the list emptied is replaced here.
        if (this.thread == null || !this.thread.isAlive()) {
            this.thread = new Thread(new TimerLoop(this));
            this.thread.start();
        }
        return task.id;
    }

    /**
     * ゲームタイマー停止メソッド
     *
     * 【注意】停止させないとバッググランドで動いたままになってしまう可能性がある。
     */
    public final void stop() {
        if (this.thread == null) {
            return;
        }
        synchronized (this.tasks) {
            Iterator iterator = this.tasks.iterator();
            while (iterator.hasNext()) {
                TimerTask task = (TimerTask) iterator.next();
                task.cancelled = true;
                task.callback = null;
            }
        }
        boolean valid = true;
        // The loop returns after it has removed every cancelled task, which ends the join; an
        // interrupt stops the wait early instead.
        while (this.thread.isAlive() && valid) {
            try {
                this.thread.join();
            } catch (final InterruptedException e) {
                e.printStackTrace();
                valid = false;
            }
        }
        this.tasks.clear();
        this.tasks = null;
        this.thread = null;
    }

    /**
     * タイマー停止メソッド（タイマーID指定）
     *
     * @param timerId	タイマーID
     */
    public final void cancel(int timerId) {
        synchronized (this.tasks) {
            Iterator iterator = this.tasks.iterator();
            while (iterator.hasNext()) {
                TimerTask task = (TimerTask) iterator.next();
                if (task.id == timerId) {
                    task.cancelled = true;
                    task.callback = null;
                    break;
                }
            }
        }
    }
}
