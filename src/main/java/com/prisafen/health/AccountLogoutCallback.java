/*
 * Handles the server's reply to a logout request made from AccountActivity. It shows a toast with
 * the user name for success, already-logged-out or failure. In the first two cases it returns
 * result code 2 with the extra "back" = "quit" and closes the activity.
 */
package com.prisafen.health;

import android.content.Intent;
import android.widget.Toast;

import com.prisafen.health.net.LoginInfoHolder;
import com.prisafen.health.net.ResultListener;
import com.prisafen.health.e.response.BaseResponse;
import com.prisafen.health.e.response.LogoutResponse;

class AccountLogoutCallback implements ResultListener {

    final AccountActivity activity;

    AccountLogoutCallback(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse response) {
        // The cast assumes this listener is only given LogoutResponse objects; any other
        // BaseResponse subtype throws ClassCastException here.
        final LogoutResponse logoutResponse = (LogoutResponse) response;
        boolean isOk = false;
        if (logoutResponse.getResultCode() == BaseResponse.ResultCode.OK) {
            Toast.makeText(activity, LoginInfoHolder.getUserName() + "退出成功", Toast.LENGTH_SHORT).show();
            isOk = true;
        } else if (logoutResponse.getResultCode() == BaseResponse.ResultCode.AlreadyLogoutError) {
            Toast.makeText(activity, LoginInfoHolder.getUserName() + "已经退出", Toast.LENGTH_SHORT).show();
            isOk = true;
        } else {
            Toast.makeText(activity, LoginInfoHolder.getUserName() + "退出失败", Toast.LENGTH_SHORT).show();
        }

        // setResult runs before finish so the caller receives code 2 and the extra; on failure the
        // activity stays open and no result is set.
        if (isOk) {
            Intent intent = new Intent();
            intent.putExtra("back", "quit");
            activity.setResult(2, intent);

            activity.finish();
        }
    }
}
