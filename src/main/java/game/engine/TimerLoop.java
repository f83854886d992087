/*
 * Polls a GameTimer's task list on the timer's thread, firing callbacks that are due and removing
 * finished tasks. It exits when the list empties or the sleep is interrupted.
 */
package game.engine;

import android.util.Log;

class TimerLoop implements Runnable {
    final GameTimer timer;

    TimerLoop(GameTimer timer) {
        this.timer = timer;
    }

    @Override
    public final void run() {
        boolean doneFlag;

        // Ends only when no tasks remain, which lets schedule start a fresh thread later.
        while (this.timer.tasks.size() > 0) {
            long now = System.currentTimeMillis();
            int i = 0;
            while (i < this.timer.tasks.size()) {
                TimerTask task = (TimerTask) this.timer.tasks.get(i);
                doneFlag = task.cancelled;
                // One now serves the whole pass, so every task is compared with the same instant.
                if (!doneFlag && task.nextRunTime <= now) {
                    if (task.callback != null) {
                        long elapsedTime = now - task.startTime;
                        // Callback ユーザー処理
                        task.callback.onTick(task.id, elapsedTime);
                        if (task.repeating) {
                            // Advancing from the previous due time rather than from now keeps a
                            // fixed rate. If a callback overran, the task fires again on the very
                            // next pass.
                            task.nextRunTime += task.intervalMillis;
                            if (task.nextRunTime <= now) {
                                Log.w("GameTimer::TimerTask", "[WARNING] The doRun processing period is longer than an interval time.");
                            }
                        } else {
                            doneFlag = true;
                        }
                    } else {
                        // A task whose callback was cleared ends on its next due pass.
                        doneFlag = true;
                    }
                }
                if (doneFlag) {
                    synchronized (this.timer.tasks) {
                        // ArrayList の remove は前詰め
                        this.timer.tasks.remove(i);
                    }
                } else {
                    i++;
                }
            }

            // タイマー処理間隔
            try {
                Thread.sleep(this.timer.intervalMillis);
            } catch (final InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }
}
