/*
 * Shows a list of frequently asked questions built from a text file that the application copied
 * into its asset directory. onCreate sets up the toolbar and then calls readProblemFromFile, which
 * fills problemFileArray with the file's non-blank lines. A loop in onCreate then turns those
 * lines into title/answer maps in problemSet, and ProblemDetailAdapter displays them.
 * problemFileArray must be created before readProblemFromFile runs, because the reader appends to
 * it. The Up arrow behaves like the back key.
 */
package com.prisafen.health;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.prisafen.health.adapter.ProblemDetailAdapter;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonProblemActivity extends AppCompatActivity {

    private ListView problemList;
    /**
     * Holds one map per question, with a "title" key and, once an answer line has been seen, an
     * "answer" key; this list is handed to the adapter as it stands.
     */
    List<Map<String,Object>> problemSet;
    private List<String> problemFileArray;
    /**
     * Running text of the answer being built, kept across loop iterations so that tab-indented
     * lines can be appended to it.
     */
    String answer;
    // Read problem from file , add into problemFileArray
    void readProblemFromFile() throws IOException {
        // Reads from the Files folder under the asset directory, where HealthApplication copies
        // the bundled files on first boot; a missing file throws FileNotFoundException, which
        // onCreate catches, leaving the list empty.
        File problemFile = new File(HealthApplication.getAssetDir()+"/Files","common_problem.txt");
        FileInputStream ir = new FileInputStream(problemFile);
        BufferedInputStream bIn = new BufferedInputStream(ir);
        // The mark lets reset() rewind after the three-byte peek, so the chosen reader starts
        // again from the first byte of the file.
        bIn.mark(4);
        byte[] first3bytes = new byte[3];
        BufferedReader reader;
        bIn.read(first3bytes);//找到文档的前三个字节并自动判断文档类型。
        bIn.reset();
        // The leading bytes pick the charset; a file whose start matches none of the tested
        // patterns falls through to GBK.
        if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB// utf-8
                && first3bytes[2] == (byte) 0xBF) {
            reader = new BufferedReader(new InputStreamReader(bIn, "utf-8"));
        } else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFE) {// unicode
            reader = new BufferedReader(new InputStreamReader(bIn, "unicode"));
        } else if (first3bytes[0] == (byte) 0xFE && first3bytes[1] == (byte) 0xFF) { //utf-16be
            reader = new BufferedReader(new InputStreamReader(bIn, "utf-16be"));
        } else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFF) {
            reader = new BufferedReader(new InputStreamReader(bIn, "utf-16le"));
        }
        else {//gbk编码方式
            reader = new BufferedReader(new InputStreamReader(bIn, "GBK"));
        }
        //read each non-blank line of the file into problemFileArray
        do {
            String line = reader.readLine();
            if (line == null) break;
            // Empty lines are dropped here, which guarantees that every stored line has a
            // charAt(0) for the parsing loop in onCreate.
            if (line.length() == 0) continue;
            problemFileArray.add(line);
        } while (true);
        reader.close();
        ir.close();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problem);
        StatusBarHelper.setStatusBarColor(CommonProblemActivity.this, R.color.run_splash_color);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.rgb(255,255,255));
        problemList = (ListView)findViewById(R.id.common_problem_list_view);
        toolbar.setTitle("常见问题");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        problemFileArray = new ArrayList<String>();
        problemSet = new ArrayList<Map<String, Object>>();

        try {
            readProblemFromFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // j counts questions that already have their answer, so problemSet.size()==j means the
        // last question is complete and problemSet.size()>j means one question is still waiting
        // for its answer.
        int j = 0;
        //Build list items: question lines become titles, the other lines become answers;
        //lines starting with a tab continue the previous answer
        for (int i=0;i<problemFileArray.size();i++) {
            // A map is built for every line but is only added when the line opens a new question;
            // otherwise it is discarded.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", problemFileArray.get(i));
            if(problemSet.size()==j){
                if(problemFileArray.get(i).charAt(0)!='\t'){
                    problemSet.add(map);
                   }else{
                    // Continuation lines are joined with a newline and a five-space indent, and
                    // the line keeps its own leading tab.
                    answer = answer+"\n     "+problemFileArray.get(i);
                    problemSet.get(j-1).put("answer",answer);
                }
            }else{
                if(problemFileArray.get(i).charAt(0)=='\t') {
                    answer = answer+"\n     "+problemFileArray.get(i);
                    problemSet.get(j - 1).put("answer", answer);
                }else{
                    // A non-tab line that arrives while a question is waiting is that question's
                    // answer; it restarts the running answer text and completes the question by
                    // advancing j.
                    answer = problemFileArray.get(i);
                    problemSet.get(j).put("answer",problemFileArray.get(i));
                    j++;
                }
            }
        }
        //Setup adapter
        ProblemDetailAdapter adapter = new ProblemDetailAdapter(CommonProblemActivity.this,problemSet);
        problemList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
}
