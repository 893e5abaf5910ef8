/*
 * Shows the stored constitution result and its advice. onCreate takes the code from the first
 * PhysicalCache record, turns it into a label and a file key, and loads the matching result and
 * change files into two ConstitutionData objects. It then saves any real result for today and
 * lists both files' lines in two MyListViews. The start button always goes to
 * PhysicalSelfTestActivity; the continue button needs a code of at least 1 and otherwise calls
 * showNoTestDialog.
 */
package com.prisafen.health.PhysicalTest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.prisafen.health.Breakfast.MyListView;
import com.prisafen.health.HealthApplication;
import com.prisafen.health.R;
import com.prisafen.health.StatusBarHelper;
import com.prisafen.health.model.ConstitutionData;
import com.prisafen.health.cache.PhysicalCache;
import com.prisafen.health.chart.ChartBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhysicalTestStartActivity extends AppCompatActivity {
    /**
     * Lines of the result file for this code; each listItems entry becomes one row of resultList.
     */
    public ConstitutionData constitutionData;
    /**
     * Lines of the change file; entry i is shown under changeNames[i].
     */
    public ConstitutionData changeData;
    List<Map<String,Object>> resultItems;
    List<Map<String, Object>> changeItems;
    TextView resultText;
    TextView detailText;
    Button startButton;
    Button changeButton;
    MyListView resultList;
    MyListView changeList;
    String introText="本测试是根据《中医体质分类与判定》标准来进行的，该标准是我国第一部指导和规范中医体质研究及应用的文件。该标准旨在体质辨识及与中医体质相关疾病的防治、养生保健、健康管理提供依据，使得体质分类科学化、规范化，体现中医学“治未病”的思想，为实现个性化诊疗提供理论和实践支持，提高国民健康素质。";
    String standardText="本测试是根据《中医体质分类与判定》标准来进行的，该标准是应用了流行病学、免疫学、分子生物学、遗传学、数理统计学等多学科交叉的方法，经中医临床专家、流行病学专家、体质专家多次论证而建立的体质辨识的标准化工具，并在国家973计划“基于因人制宜思想的中医体质理论基础研究”课题中得到进一步完善。";
    String constitutionKey;
    String resultLabel;
    /**
     * Encoded result: 0 means not tested, 1 has its own files, and larger values use the tens
     * digit for the constitution and the ones digit for a tendency.
     */
    int constitutionType;
    public PhysicalCache recordManager;
    private String[] changeNames={"运动","饮食","起居"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_test_start);
        StatusBarHelper.setStatusBarColor(this, R.color.run_splash_color);
        recordManager=PhysicalCache.getInstance();
        constitutionData=new ConstitutionData();
        changeData=new ConstitutionData();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.rgb(255, 255, 255));
        toolbar.setTitle("体质自测");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        detailText=(TextView)findViewById(R.id.itemdetail_tv_content);
        detailText.setText(introText);
        startButton=(Button)findViewById(R.id.start_test_button);
        changeButton=(Button)findViewById(R.id.start_change_button);
        resultText=(TextView)findViewById(R.id.test_result_text);
        resultList=(MyListView)findViewById(R.id.result_point_list);
        changeList=(MyListView)findViewById(R.id.change_point_list);
        Intent mIntent = getIntent();
        constitutionType=mIntent.getIntExtra("classNum",0);
        List<PhysicalCache.PhysicalRecord> physicalRecords=recordManager.getRecords();
        // The first cached record's amount takes precedence over the classNum extra; getRecords
        // must return at least one record, or get(0) throws.
        constitutionType=physicalRecords.get(0).amount;
        resultItems=new ArrayList<>();
        changeItems=new ArrayList<>();
        // Any stored result relabels the start button as a retest.
        if(constitutionType>0)
            startButton.setText("重新测试");
        if(constitutionType==0)
            resultLabel="尚未测试";
        // Code 1 loads the normal_Constitution files directly and never sets constitutionKey.
        if(constitutionType==1) {
            resultLabel = "平和质";
            constitutionData.loadFile(HealthApplication.getAssetDir()+"/Files/normal_Constitution.txt");
            changeData.loadFile(HealthApplication.getAssetDir()+"/Files/normal_Constitution_change.txt");
        }
        else {
            // Every code other than 1, including 0, reaches this switch. Example: 23 / 10 = 2
            // selects yin_deficiency, and 23 % 10 = 3 > 0 selects the tendency label. A tens digit
            // outside 1 to 8 matches no case and leaves constitutionKey and resultLabel unchanged.
            switch (constitutionType / 10) {
                case 1:
                    constitutionKey = "yang_deficiency";
                    // A nonzero ones digit selects the label with the 倾向是 prefix; every case below
                    // follows the same rule.
                    if (constitutionType % 10 > 0)
                        resultLabel = "倾向是阳虚质";
                    else
                        resultLabel = "阳虚质";
                    break;
                case 2:
                    constitutionKey = "yin_deficiency";
                    if (constitutionType % 10 > 0)
                        resultLabel = "倾向是阴虚质";
                    else
                        resultLabel = "阴虚质";
                    break;
                case 3:
                    constitutionKey = "qi_deficiency";
                    if (constitutionType % 10 > 0)
                        resultLabel = "倾向是气虚质";
                    else
                        resultLabel = "气虚质";
                    break;
                case 4:
                    constitutionKey = "phlegm_dampness";
                    if (constitutionType % 10 > 0)
                        resultLabel = "倾向是痰湿质";
                    else
                        resultLabel = "痰湿质";
                    break;
                case 5:
                    constitutionKey = "damp_heat";
                    if (constitutionType % 10 > 0)
                        resultLabel = "倾向是湿热质";
                    else
                        resultLabel = "湿热质";
                    break;
                case 6:
                    constitutionKey = "blood_stasis";
                    if (constitutionType % 10 > 0)
                        resultLabel = "倾向是血瘀质";
                    else
                        resultLabel = "血瘀质";
                    break;
                case 7:
                    constitutionKey = "qi_stagnation";
                    if (constitutionType % 10 > 0)
                        resultLabel = "倾向是气郁质";
                    else
                        resultLabel = "气郁质";
                    break;
                case 8:
                    constitutionKey = "special";
                    if (constitutionType % 10 > 0)
                        resultLabel = "倾向是特禀质";
                    else
                        resultLabel = "特禀质";
                    break;
            }
            // Both file names are built from constitutionKey, so each key needs a
            // _Constitution.txt and a _Constitution_change.txt under Files.
            constitutionData.loadFile(HealthApplication.getAssetDir()+"/Files/"+constitutionKey+"_Constitution.txt");
            changeData.loadFile(HealthApplication.getAssetDir() + "/Files/" + constitutionKey + "_Constitution_change.txt");
        }
        // Only a tested code is recorded, dated with ChartBuilder.getTodayDate.
        if(constitutionType>0) {
            String todayDate=ChartBuilder.getTodayDate();
            recordManager.savePhysical(0, resultLabel,todayDate , constitutionType, false);
        }
        resultText.setText(resultLabel);
        // Each result line becomes a map with the single key head, which the adapter binds to
        // itemdetail_phy in result_point_item.
        for(int i=0;i<constitutionData.listItems.size();i++){
            Map<String,Object> map=new HashMap<>();
            map.put("head",constitutionData.listItems.get(i));
            resultItems.add(map);
        }
        SimpleAdapter resultAdapter=new SimpleAdapter(PhysicalTestStartActivity.this,resultItems,R.layout.result_point_item,new String[]{"head"},new int[]{R.id.itemdetail_phy});
        resultList.setAdapter(resultAdapter);


        for(int i=0;i<changeData.listItems.size();i++){
            Map<String,Object> map=new HashMap<>();
            // changeNames has three entries, so a fourth change line would throw
            // ArrayIndexOutOfBoundsException here.
            map.put("name", changeNames[i]);
            map.put("head",changeData.listItems.get(i));
            changeItems.add(map);
        }
        // name and head map in order to title_change_point and itemdetail_phy.
        SimpleAdapter changeAdapter=new SimpleAdapter(PhysicalTestStartActivity.this,changeItems,R.layout.change_point_item,new String[]{"name","head"},new int[]{R.id.title_change_point,R.id.itemdetail_phy});
        changeList.setAdapter(changeAdapter);

        startButton.setOnClickListener(new RetestClickListener( this));
        changeButton.setOnClickListener(new ContinueClickListener( this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        switch (mi.getItemId()) {
            case android.R.id.home:
                // Toolbar home goes through onBackPressed, with no confirmation dialog.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(mi);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sets the same result code 1 and "back" extra as ConfirmExitClickListener;
            // super.onKeyDown then lets the default back handling close the screen.
            Intent mIntent = new Intent();
            mIntent.putExtra("back", "Back Data");
            setResult(1, mIntent);
            Log.i("CheckInFoodActivity", "---> ---> ---> onKeyDown");
        }
        return super.onKeyDown(keyCode, e);
    }

    /**
     * Called by ContinueClickListener when no test is stored; OK opens the self test through
     * RetakeClickListener, and cancel resets the continue button through
     * NoTestCancelClickListener.
     */
    final void showNoTestDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.hint_dlg_layout);
        TextView tvMsg = (TextView) window.findViewById(R.id.tvMsg);
        tvMsg.setText("您还没有进行体质测试，请先进入体质测试!");
        TextView ok=(TextView)window.findViewById(R.id.btOk);
        TextView cancel=(TextView)window.findViewById(R.id.btCancel);
        ok.setText("确定");
        cancel.setText("取消");
        cancel.setOnClickListener(new NoTestCancelClickListener( this,cancel,dialog));
        ok.setOnClickListener(new RetakeClickListener( this,ok,dialog));
    }
}
