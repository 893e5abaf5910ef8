/*
 * Edits one text value and hands it back to the caller: the title comes from the "class" extra,
 * and leaving by the up arrow or the back key returns the typed text under "value" with
 * resultCode. Empty input comes back as an empty string.
 */
package com.prisafen.health;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.EditText;

public class UseInfoEditTextActivity extends AppCompatActivity {
    private EditText editText;
    /**
     * Never changed in this class, so every exit reports RESULT_OK.
     */
    private int resultCode = RESULT_OK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_edit_text);
        StatusBarHelper.setStatusBarColor(this, R.color.run_splash_color);
        Intent intent = getIntent();
        String title = intent.getStringExtra("class");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.rgb(255, 255, 255));
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        editText = (EditText)findViewById(R.id.user_info_edit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean actionSucceed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The result has to be set before the activity finishes, or it is lost
                String value = editText.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("value", value);
                setResult(resultCode, intent);
                finish();
                break;

            default:
                actionSucceed = super.onOptionsItemSelected(item);
                break;
        }

        return actionSucceed;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the same result as the up arrow, before finish so the caller receives it; the
        // superclass still handles the key afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String value = editText.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("value", value);
            setResult(resultCode, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
