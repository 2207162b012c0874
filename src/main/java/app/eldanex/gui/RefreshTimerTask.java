/*
 * Timer task that calls the owning screen panel's refresh with false on each run, on the timer's
 * thread.
 */
package app.eldanex.gui;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final ScreenPanel owner;

    RefreshTimerTask(ScreenPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refresh(false);
    }
}
