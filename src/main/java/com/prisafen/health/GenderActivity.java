/*
 * Lets the user pick a gender from a radio group and returns the choice to the calling screen as
 * an activity result. The toolbar title comes from the "class" extra of the starting intent.
 * GenderCheckedListener is attached to the group with this activity. Both the Up arrow and the
 * back key put the current gender into the "value" extra with resultCode and then finish. This way
 * the caller gets a result however the screen is left.
 */
package com.prisafen.health;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class GenderActivity  extends AppCompatActivity{

    /**
     * Result code sent back with the choice; it starts as RESULT_OK.
     */
    int resultCode=RESULT_OK;
    /**
     * Current choice; it starts as "男" so that a caller whose user leaves without touching the
     * group still receives a value.
     */
    String gender;
    //声明一个RadioGroup对象
    private RadioGroup genderGroup = null;
    //声明一个RadioButton对象
    RadioButton maleButton = null;
    RadioButton femaleButton = null;
    /** Called when the activity is first created. */ //当这个activity第一次被创建的时候
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//当activity被创建时,init此实例

        setContentView(R.layout.gender_man_woman);
        StatusBarHelper.setStatusBarColor(this, R.color.run_splash_color);
        // If the intent has no "class" extra, the title is null.
        String title= getIntent().getStringExtra("class");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.rgb(255, 255, 255));
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        //通过实例得到一个RadioGroup的id.(其中R是包含所有资源的类.layout是资源中的一个) //是访问该R中的值。
        genderGroup = (RadioGroup) findViewById(R.id.group_radio);
        maleButton = (RadioButton) findViewById(R.id.onemonth_radioButton);
        femaleButton = (RadioButton) findViewById(R.id.sixmonth_radioButton);
        gender = "男";
        //为RadioGroup更改事件绑定一个监听器
        genderGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean ret;
        switch (item.getItemId()) {
            case android.R.id.home:           //返回键的id
                Intent data1 = new Intent();
                // Packs the same result as onKeyDown, so leaving by the Up arrow or by the back
                // key returns identical data.
                data1.putExtra("value",gender);
                setResult(resultCode, data1);
                finish();
                ret =true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key sets a result and finishes; every other key goes straight to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent data1 = new Intent();
            data1.putExtra("value",gender);
            setResult(resultCode, data1);//设置返回码
            finish();
        }

        return super.onKeyDown(keyCode, event);

    }
}
