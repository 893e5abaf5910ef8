/*
 * Returns the chosen gender to whatever started GenderActivity as soon as a radio button is
 * checked, under the extra "value", and then finishes the activity.
 */
package com.prisafen.health;

import android.content.Intent;
import android.widget.RadioGroup;

class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final GenderActivity activity;

    GenderCheckedListener(GenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // An id that matches neither button leaves gender at its previous value, and that value is
        // still returned.
        if (checkedId == activity.maleButton.getId()) {
            activity.gender = "男";
        } else if (checkedId == activity.femaleButton.getId()) {
            activity.gender = "女";
        }

        Intent intent = new Intent();
        intent.putExtra("value", activity.gender);
        activity.setResult(activity.resultCode, intent);
        activity.finish();
    }
}
