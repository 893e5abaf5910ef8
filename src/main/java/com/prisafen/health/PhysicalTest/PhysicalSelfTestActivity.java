/*
 * Runs the constitution self test. onCreate reads the question file into PhysicalTestItem rows,
 * builds an answered array of the same length, and hands both to QuestionAdapter for the list
 * view. It also pushes a request with functionId 9 through ConnectManager, whose replies go to
 * ActivityResponseListener and SelfTestErrorListener. Both the back key and toolbar home open a
 * confirmation dialog, whose buttons are CancelClickListener and ConfirmExitClickListener.
 */
package com.prisafen.health.PhysicalTest;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.prisafen.health.HealthApplication;
import com.prisafen.health.R;
import com.prisafen.health.StatusBarHelper;
import com.prisafen.health.e.request.FunctionRequest;
import com.prisafen.health.net.ConnectManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Self-test screen: one list row per line of physical_test.txt, with an answered array holding one
 * slot per question.
 */
public class PhysicalSelfTestActivity extends AppCompatActivity {
    private List<PhysicalTestItem> items;
    private List<String> labels;
    private QuestionAdapter adapter;
    public ListView listView;
    /**
     * The same array object is passed to QuestionAdapter in onCreate.
     */
    int[] answered;
    /**
     * Set to the running activity at the end of onCreate, so other code can reach it statically.
     */
    public  static PhysicalSelfTestActivity instance=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_self_test);
        StatusBarHelper.setStatusBarColor(this, R.color.run_splash_color);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.rgb(255, 255, 255));
        toolbar.setTitle("体质自测");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = (ListView) findViewById(R.id.lv_list_view);
        items = new ArrayList<>();
        labels = new ArrayList<>();
        labels.add("test");
        // A read failure is only logged and leaves items empty; the list then holds only the
        // submit row, which stays unclickable.
        try {
            loadItems();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Sized after loading so there is exactly one slot per question read.
        answered = new int[items.size()];
        if (answered.length > 0)
            answered[0]=1;
        adapter = new QuestionAdapter(PhysicalSelfTestActivity.this, items, labels, answered);
        listView.setAdapter(adapter);
        FunctionRequest request=new FunctionRequest();
        // ActivityResponseListener gets the reply and SelfTestErrorListener gets any Volley error.
        request.functionId=9;
        ConnectManager.getInstance().pushLoginRecord(request, new ActivityResponseListener( this),  new SelfTestErrorListener( this));

        instance=this;
    }

    /**
     * Reads physical_test.txt from the asset directory's Files folder, picks a charset from the
     * first bytes, and adds one PhysicalTestItem per line, blank lines included, each with answer
     * 0; a missing file throws before anything is added.
     */
    void loadItems() throws IOException {
        File file = new File(HealthApplication.getAssetDir() + "/Files", "physical_test.txt");
        FileInputStream fileInputStream = new FileInputStream(file);
        BufferedInputStream inp = new BufferedInputStream(fileInputStream);
        // The mark limit of 4 covers the three bytes peeked below, so reset() rewinds to the first
        // byte before a reader is built.
        inp.mark(4);
        BufferedReader read;
        byte[] first3bytes = new byte[3];
        // For a file shorter than three bytes, the unfilled slots stay zero, match none of the
        // marker tests, and the file is read as GBK.
        inp.read(first3bytes);
        inp.reset();
        // EF BB BF is the UTF-8 byte order mark.
        if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB
                && first3bytes[2] == (byte) 0xBF) {
            read = new BufferedReader(new InputStreamReader(inp, "utf-8"));
        } else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFE) {
            // "unicode" is a Java alias for UTF-16, which uses the FF FE mark to choose byte
            // order.
            read = new BufferedReader(new InputStreamReader(inp, "unicode"));
        } else if (first3bytes[0] == (byte) 0xFE && first3bytes[1] == (byte) 0xFF) {
            read = new BufferedReader(new InputStreamReader(inp, "utf-16be"));
        } else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFF) {
            read = new BufferedReader(new InputStreamReader(inp, "utf-16le"));
        } else {
            read = new BufferedReader(new InputStreamReader(inp, "GBK"));
        }
        String s;
        while ((s = read.readLine()) != null) {
            PhysicalTestItem item = new PhysicalTestItem();
            item.setAnswer(0);
            item.setQuestion(s);
            items.add(item);
        }
        // Closing the reader also closes the streams under it, so the second close has no further
        // effect.
        read.close();
        fileInputStream.close();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        switch (mi.getItemId()) {
            case android.R.id.home:
                showExitDialog();
                return true;
            default:
                return super.onOptionsItemSelected(mi);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            Log.i("CheckInFoodActivity", "---> ---> ---> onKeyDown");
            // the dialog decides whether to leave, so the key is consumed here
            return true;
        }
        return super.onKeyDown(keyCode, e);
    }
    private void showExitDialog() {
        // The dialog is shown before its window content is replaced, so the hint layout exists
        // when tvMsg, btOk and btCancel are looked up.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.hint_dlg_layout);
        TextView tvMsg = (TextView) window.findViewById(R.id.tvMsg);
        tvMsg.setText("确定要结束体质测试吗？");
        TextView ok=(TextView)window.findViewById(R.id.btOk);
        TextView cancel=(TextView)window.findViewById(R.id.btCancel);
        ok.setText("确定");
        cancel.setText("取消");
        cancel.setOnClickListener(new CancelClickListener( this,cancel,dialog));
        ok.setOnClickListener(new ConfirmExitClickListener( this,ok,dialog));
    }
}
