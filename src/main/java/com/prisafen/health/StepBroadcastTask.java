/*
 * Broadcasts one step count, fixed when the task is built, with the action
 * com.prisafen.health.step and a long extra named Step.
 */
package com.prisafen.health;

import android.content.Intent;

final class StepBroadcastTask implements Runnable {
    final long steps;

    StepBroadcastTask(long steps) {
        this.steps = steps;
    }

    @Override
    public void run() {
        Intent intent = new Intent("com.prisafen.health.step");
        intent.putExtra("Step", steps);
        HealthApplication.appContext.sendBroadcast(intent);
    }
}
