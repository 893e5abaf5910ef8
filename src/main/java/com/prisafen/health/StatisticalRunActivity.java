/*
 * Lists this month's run records and their total distance: it queries the app-wide sport DAO with
 * a first argument of 1, from the start of the month up to now, sums the record values for the
 * header, and hands the same list to a RecyclerView adapter. Row clicks go to a listener that
 * receives this activity.
 */
package com.prisafen.health;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.prisafen.health.Util.AlarmScheduler;
import com.prisafen.health.Util.CustomLayoutManager;
import com.prisafen.health.adapter.RunRecordAdapter;
import com.prisafen.health.cache.SportDao.SportRecord;

import java.util.ArrayList;

public class StatisticalRunActivity extends AppCompatActivity {
    ArrayList<SportRecord> records;
    RecyclerView recyclerView;
    RunRecordAdapter recordAdapter;
    TextView totalView, monthView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistical_run);
        StatusBarHelper.setStatusBarColor(this,R.color.c_title);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle("跑步统计");
        toolbar.setTitleTextColor(Color.rgb(255, 255, 255));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        monthView = (TextView)findViewById(R.id.statisticalrun_tv_month);
        totalView = (TextView)findViewById(R.id.statisticalrun_tv_total);

        records = HealthApplication.sportDao.querySportRecords(1, AlarmScheduler.getMonthStart(), AlarmScheduler.getNowTime());
        float totalValue = 0;
        // Adds up value over all records; with no records the label reads 0.00 followed by 公里, and
        // values of 3.2 and 5.15 give 8.35.
        for (int i = 0; i < records.size(); i++) {
            totalValue += records.get(i).value;
        }
        monthView.setText(AlarmScheduler.getMonth() + "月");
        Log.i("StatisticalRunActivity", " --> --> StatisticalRunActivity" + AlarmScheduler.getMonth() + "月");
        // Two decimals, formatted in the default locale, so the decimal separator can vary.
        totalView.setText(String.format("%.2f公里", totalValue));

        recyclerView = (RecyclerView)findViewById(R.id.statisticalrun_list);
        recyclerView.setLayoutManager(new CustomLayoutManager(this));
        // The adapter receives the same list that was summed, so the header and the rows agree.
        recordAdapter = new RunRecordAdapter(this, R.layout.runrecord_list_content, records);
        recordAdapter.setListener(new RunItemClickListener(this));
        recyclerView.setAdapter(recordAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean actionSucceed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                actionSucceed = super.onOptionsItemSelected(item);
                break;
        }

        return actionSucceed;
    }

}
