/*
 * Lets the user type a request and send it. onCreate sets up the toolbar and gives the send button
 * a SubmitFeedbackClickListener, which receives this activity and a string describing the device.
 * showToast and showMessageDialog report back to the user through a short toast or through a
 * one-button dialog. FeedbackDismissClickListener handles the dialog's button.
 */
package com.prisafen.health;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class FeedbackActivity extends AppCompatActivity {
    EditText feedbackInput = null;
    Button sendButton = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        StatusBarHelper.setStatusBarColor(FeedbackActivity.this, R.color.run_splash_color);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.rgb(255,255,255));
        toolbar.setTitle("功能定制");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The device string joins manufacturer and model with no separator, then a comma, the SDK
        // value, a comma and the release string.
        final String model = Build.MANUFACTURER + Build.MODEL;
        final String version = Build.VERSION.SDK + "," + Build.VERSION.RELEASE;
        final String contact = model+","+version;

        feedbackInput = (EditText) findViewById(R.id.help_feedback);
        sendButton = (Button) findViewById(R.id.send_button);

        sendButton.setOnClickListener(new SubmitFeedbackClickListener(this,contact));



    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void showMessageDialog(String message) {

        // The dialog is shown before its window content is replaced, because an AlertDialog
        // installs its own layout when it is first shown and would overwrite content set earlier.
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.feedback_dlg_layout);
        TextView content = (TextView) window.findViewById(R.id.tvMsg);
        TextView tvOk = (TextView) window.findViewById(R.id.btOk);
        content.setText(message);
        tvOk.setText("确定");
        // The listener receives the activity, the OK view and the dialog, so a tap on OK has what
        // it needs to close the dialog.
        tvOk.setOnClickListener(new FeedbackDismissClickListener(this,tvOk,dialog));

    }


}
