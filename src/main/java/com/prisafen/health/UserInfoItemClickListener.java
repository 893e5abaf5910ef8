/*
 * Routes taps on the profile list to an image picker or to an editor screen. Each tap records the
 * position in the activity first, so UserInfoActivity.onActivityResult can apply the returned
 * value to that row.
 */
package com.prisafen.health;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * Profile row taps. Position 0 (the avatar) picks an image for request 1; 性别 opens
 * GenderActivity and every other row UseInfoEditTextActivity, both for request 2 with the row's
 * label as the "class" extra. selectedIndex tells onActivityResult which row the value is for.
 */
class UserInfoItemClickListener implements AdapterView.OnItemClickListener {
    final UserInfoActivity activity;

    UserInfoItemClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This is set before any branch, so both request codes 1 and 2 know which row to update
        // when the result comes back.
        activity.selectedIndex = position;
        if (position == 0) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, 1);
            return;
        }
        // Adapter rows are Maps whose "name" key holds the row label; a row without that key
        // throws NullPointerException on toString.
        String label = ((Map<?, ?>) parent.getItemAtPosition(position)).get("name").toString();
        Intent intent = new Intent(activity, label.equals("性别") ? GenderActivity.class : UseInfoEditTextActivity.class);
        intent.putExtra("class", label);
        activity.startActivityForResult(intent, 2);
    }
}
