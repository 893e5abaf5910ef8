/*
 * Handles taps on the account screen's menu list. The tapped row's label picks one of three
 * outcomes: opening a screen, logging out, or showing a short toast. After any tap, whatever it
 * matched, a function record is sent to the server through ConnectManager. The listener keeps the
 * AccountActivity whose menuItems it reads, and it passes itself to the result and error
 * callbacks.
 */
package com.prisafen.health;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.prisafen.health.PhysicalTest.PhysicalTestStartActivity;
import com.prisafen.health.adapter.AccountListAdapter;
import com.prisafen.health.net.ConnectManager;
import com.prisafen.health.e.request.FunctionRequest;

        class AccountItemClickListener implements AccountListAdapter.OnItemClickListener {

            final AccountActivity activity;
            AccountItemClickListener(AccountActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onItemClick(View v, int position) {
                // position indexes activity.menuItems directly, so the adapter's rows must be in
                // the same order as that list.
                String string = activity.menuItems.get(position);
                // compareTo returning 0 means the label equals the fixed text exactly. A label
                // that matches none of the branches falls through to the toast.
                if (string.compareTo("退出登陆") == 0) {
                    activity.logout();
                } else if (string.compareTo("体质自测") == 0) {
                    Intent intent = new Intent(activity, PhysicalTestStartActivity.class);
                    // The screen reads an int "classNum" (the constitution type), then takes the
                    // stored result instead; 0 means none is handed in.
                    intent.putExtra("classNum", 0);
                    activity.startActivity(intent);
                } else if (string.compareTo("健康周报") == 0) {
                    Intent intent = new Intent(activity, WeeklyReportActivity.class);
                    activity.startActivity(intent);
                } else if (string.compareTo("个人信息") == 0) {
                    Intent intent = new Intent(activity, UserInfoActivity.class);
                    activity.startActivity(intent);
                } else if (string.compareTo("常见问题") == 0) {
                    Intent intent = new Intent(activity, CommonProblemActivity.class);
                    activity.startActivity(intent);
                } else if (string.compareTo("我的勋章") == 0) {
                    Intent intent = new Intent(activity, MyHonorActivity.class);
                    intent.putExtra("class", "food");
                    activity.startActivity(intent);
                } else if (string.compareTo("意见反馈") == 0) {
                    Intent intent = new Intent(activity, FeedbackActivity.class);
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, "敬请期待", Toast.LENGTH_SHORT).show();
                }
                FunctionRequest request = new FunctionRequest();
                // The id is the row position plus 20, so the third row (position 2) sends 22. It
                // is sent even for rows that only showed the toast.
                request.functionId = 20 + position;
                ConnectManager.getInstance().pushLoginRecord(request, new AccountItemResultCallback(this), new AccountItemErrorListener(this));
            }
        }
