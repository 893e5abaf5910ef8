/*
 * Positions the self-test list at the answered question's row. AnswerCheckListener posts it so the
 * move runs after the check-change callback.
 */
package com.prisafen.health.PhysicalTest;

class ScrollToItemRunnable implements Runnable {
    final AnswerCheckListener listener;

    ScrollToItemRunnable(AnswerCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PhysicalSelfTestActivity.instance.listView.setSelection(listener.position);
    }
}
