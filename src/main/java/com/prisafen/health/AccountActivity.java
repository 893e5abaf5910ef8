package com.prisafen.health;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prisafen.health.adapter.AccountListAdapter;
import com.prisafen.health.e.request.LogoutRequest;
import com.prisafen.health.net.ConnectManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Account menu, opened from the home screen for result. The labels are the strings that
 * AccountItemClickListener dispatches on, in the order of AccountListAdapter's icons (weekreport,
 * metal, freinds, problem, management, quit); the last one gets no icon.
 */
public class AccountActivity extends AppCompatActivity {
    ArrayList<String> menuItems = new ArrayList<String>(Arrays.asList(
            "健康周报", "我的勋章", "意见反馈", "常见问题", "个人信息", "退出登陆", "体质自测"));
    RecyclerView menuList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        StatusBarHelper.setStatusBarColor(this, R.color.run_splash_color);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.rgb(255, 255, 255));
        toolbar.setTitle("个人中心");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        menuList = (RecyclerView) findViewById(R.id.account_list);
        menuList.setLayoutManager(new LinearLayoutManager(this));
        AccountListAdapter adapter = new AccountListAdapter(menuItems);
        adapter.clickListener = new AccountItemClickListener(this);
        menuList.setAdapter(adapter);
    }

    /**
     * AccountLogoutCallback answers the server's reply; it returns result 2 (back=quit) and
     * finishes on success.
     */
    void logout() {
        ConnectManager.getInstance().logout(new LogoutRequest(), new AccountLogoutCallback(this),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(AccountActivity.this, "退出失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
