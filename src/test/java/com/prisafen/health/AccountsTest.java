/*
 * Drives the account screens end to end under Robolectric against the test server from
 * TestSupport: phone login, registration and password reset with SMS codes, QQ, WeChat and Weibo
 * sign-ins, logout, feature reports and two ConnectManager checks. Most tests start at the splash
 * screen with the guide marked as seen, run the main looper past its one-second wait, and then
 * pick up each newly started screen with TestSupport.startNext. Helpers type into fields and click
 * buttons, then wait with TestSupport.idleUntil for a toast, a finishing screen or a server
 * record. The two tests that set the health.server system property call TestSupport.server() again
 * in a finally block, so later tests do not run with that setting.
 */
package com.prisafen.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisafen.health.Login.LoginActivity;
import com.prisafen.health.Login.ModifyPasswordActivity;
import com.prisafen.health.Login.RegisterActivity;
import com.prisafen.health.Login.SplashActivity;
import com.prisafen.health.Util.SharedPrefs;
import com.prisafen.health.e.request.count.CountRequest;
import com.prisafen.health.net.ConnectManager;
import com.prisafen.health.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.smssdk.SMSSDK;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /** Splash as on a later start (guide seen): the next screen after its second. */
    private static <T extends android.app.Activity> T startFromSplash(Class<T> next) {
        // With First_Boot false the splash takes the path of a later start, which is the path
        // every test here needs.
        SharedPrefs.getInstance().putBoolean("First_Boot", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advancing the main looper's clock by one second lets the splash's delayed step run, so
        // the screen it starts is pending when startNext looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return TestSupport.startNext(next);
    }

    private static String pref(String key) {
        return SharedPrefs.getInstance().getString(key);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Sends the SMS code to the typed phone, then submits the given code, or the one sent when null. */
    private static void smsCode(android.app.Activity a, int phone, int send, int code, int submit, String given) {
        // The send click is handled on the main looper, so it is idled before the code is read
        // back from SMSSDK.
        a.findViewById(send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String number = ((EditText) a.findViewById(phone)).getText().toString();
        // SMSSDK.getSentCode is asked with country code "86" and the typed number; a non-null
        // given submits that code instead, which is how the register test sends the wrong "12345".
        type(a, code, given != null ? given : SMSSDK.getSentCode("86", number));
        a.findViewById(submit).performClick();
    }

    private static void toast(String prefix) {
        // String.valueOf turns a missing toast into "null" so startsWith cannot throw; matching
        // only a prefix lets the message carry more text after it.
        TestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix));
    }

    private static void tapRow(AccountActivity menu, String label) {
        RecyclerView list = menu.findViewById(R.id.account_list);
        // Idling lets the RecyclerView lay out its rows, because only attached children are
        // searched and a row not laid out is never found.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Every row whose name equals the label is clicked, not just the first one.
            if (((TextView) row.findViewById(R.id.accountlist_tv_name)).getText().toString().equals(label)) row.performClick();
        }
    }

    private static boolean reported(AppServer server, String user, int function) {
        // The loop runs over a copy of the records, so records the server adds while the loop runs
        // cannot disturb it.
        for (Map<String, String> r : new ArrayList<>(server.records)) {
            // The function id is compared as its decimal text under the "fuction_id" key exactly
            // as written, so function 0 matches the value "0".
            if (user.equals(r.get("user")) && ("" + function).equals(r.get("fuction_id"))) return true;
        }
        return false;
    }

    private static String error(EditText field) {
        // Returns null when no error is shown, so a test can assert that an error has been
        // cleared.
        return field.getError() == null ? null : field.getError().toString();
    }

    @Test
    public void phoneLoginChecksTheFieldsAndThePasswordThenReachesHomeAndStaysLoggedIn() {
        // The server is given this phone and password, and the final login attempt uses them.
        TestSupport.server().session("13900000001", "secret1");
        LoginActivity login = startFromSplash(LoginActivity.class);
        EditText phone = login.findViewById(R.id.login_et_phonenumber);
        EditText password = login.findViewById(R.id.login_et_password);

        // With both fields empty, both errors appear after one click.
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals(login.getString(R.string.error_field_required), error(phone));
        assertEquals(login.getString(R.string.error_invalid_password), error(password));

        // A seven-digit number fails the phone check, while the seven-character password passes
        // and its error is cleared.
        phone.setText("1390000");
        password.setText("secret1");
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals(login.getString(R.string.error_invalid_phonenumber), error(phone));
        assertEquals(null, error(password));

        phone.setText("13900000001");
        password.setText("wrong12");
        login.findViewById(R.id.login_btn_login).performClick();
        // The shown text is the resource string plus a fixed suffix, so one message covers both a
        // wrong password and a failed request.
        String incorrect = login.getString(R.string.error_incorrect_password) + "或网路异常";
        // The password check goes through the server, so the test waits for the error instead of
        // reading it at once.
        TestSupport.idleUntil(() -> incorrect.equals(error(password)));

        password.setText("secret1");
        login.findViewById(R.id.login_btn_login).performClick();
        TestSupport.idleUntil(login::isFinishing);
        TestSupport.startNext(MainActivity.class);
        assertTrue(SharedPrefs.getInstance().getBoolean("LoginInfo_IsLogin"));

        // A new start from the splash now goes straight to MainActivity, which proves the login is
        // kept.
        startFromSplash(MainActivity.class);
    }

    @Test
    public void registerChecksTheSmsCodeThenReachesHome() {
        AppServer server = TestSupport.server();
        LoginActivity login = startFromSplash(LoginActivity.class);
        login.findViewById(R.id.login_tv_register).performClick();
        RegisterActivity register = TestSupport.startNext(RegisterActivity.class);
        type(register, R.id.register_et_phonenumber, "13900000002");
        type(register, R.id.register_et_username, "小王");
        type(register, R.id.register_et_password, "secret2");
        smsCode(register, R.id.register_et_phonenumber, R.id.register_tv_sendverifycode, R.id.register_et_verifycode,
                R.id.register_btn_register, "12345");
        // A wrong code ends in the failure toast, and the register screen stays open for another
        // try.
        toast("申请验证码失败");
        assertFalse(register.isFinishing());

        smsCode(register, R.id.register_et_phonenumber, R.id.register_tv_sendverifycode, R.id.register_et_verifycode,
                R.id.register_btn_register, null);
        TestSupport.idleUntil(register::isFinishing);
        TestSupport.startNext(MainActivity.class);
        assertEquals("小王", pref("LoginInfo_UserName"));
        // The session stored on the device must map to the registered phone on the server.
        assertEquals("13900000002", server.user(pref("LoginInfo_SessionId")));
    }

    @Test
    public void forgottenPasswordSetsTheNewOneForAKnownPhoneAndReachesHome() {
        TestSupport.server().session("13900000003", "oldpass1");
        LoginActivity login = startFromSplash(LoginActivity.class);
        login.findViewById(R.id.login_tv_forget).performClick();
        ModifyPasswordActivity modify = TestSupport.startNext(ModifyPasswordActivity.class);
        // This phone has no account on the server, so a correct SMS code still ends in the failure
        // toast.
        type(modify, R.id.modifypw_et_phonenumber, "13900000098");
        type(modify, R.id.modifypw_et_password, "newpass1");
        smsCode(modify, R.id.modifypw_et_phonenumber, R.id.modifypw_btn_sendverifycode, R.id.modifypw_et_verifycode,
                R.id.modifypw_btn_modify, null);
        toast("修改失败");

        // Only the phone is retyped; the new password from the first attempt is still in its
        // field.
        type(modify, R.id.modifypw_et_phonenumber, "13900000003");
        smsCode(modify, R.id.modifypw_et_phonenumber, R.id.modifypw_btn_sendverifycode, R.id.modifypw_et_verifycode,
                R.id.modifypw_btn_modify, null);
        TestSupport.idleUntil(modify::isFinishing);
        TestSupport.startNext(MainActivity.class);
        assertEquals("13900000003", pref("LoginInfo_PhoneNumber"));

        // A fresh LoginActivity, started without the splash, shows that the server now accepts the
        // new password.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.login_et_phonenumber, "13900000003");
        type(again, R.id.login_et_password, "newpass1");
        again.findViewById(R.id.login_btn_login).performClick();
        TestSupport.idleUntil(again::isFinishing);
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Registering the package with the shadow package manager makes the app find that client
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static LoginActivity signIn(LoginActivity login, int button, String loginType) {
        login.findViewById(button).performClick();
        TestSupport.idleUntil(login::isFinishing);
        // Type "1" is the WeChat sign-in here, and its WXEntryActivity has to open and finish
        // before home starts.
        if (loginType.equals("1")) {
            WXEntryActivity entry = TestSupport.startNext(WXEntryActivity.class);
            TestSupport.idleUntil(entry::isFinishing);
        }
        TestSupport.startNext(MainActivity.class);
        assertEquals(loginType, pref("LoginInfo_LoginType"));
        // The server's user for the new session begins with the login type and a colon, for
        // example "2:" after the QQ sign-in.
        assertTrue(TestSupport.server().user(pref("LoginInfo_SessionId")).startsWith(loginType + ":"));
        // A new LoginActivity is returned because the previous one has finished.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void qqWeChatAndWeiboSignInsLogInOnTheServerAndReachHome() {
        install("com.tencent.mm");
        install("com.sina.weibo");
        TestSupport.server();
        LoginActivity login = startFromSplash(LoginActivity.class);
        login = signIn(login, R.id.login_imv_qq, "2");
        // again while that session is still live: the server answers "already logged in"
        login = signIn(login, R.id.login_imv_qq, "2");
        // WeChat and Weibo are reachable because both packages were installed first.
        login = signIn(login, R.id.login_imv_weixin, "1");
        signIn(login, R.id.login_imv_weibo, "3");
    }

    private static MainActivity home(String phone) {
        // TestSupport.loggedIn sets up a logged-in state, so the splash leads to MainActivity and
        // not to login.
        TestSupport.loggedIn(phone);
        return startFromSplash(MainActivity.class);
    }

    private static AccountActivity accountMenu(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.main_account);
        return TestSupport.startNext(AccountActivity.class);
    }

    @Test
    public void logoutFromTheAccountMenuEndsTheSessionAndReturnsToLogin() {
        MainActivity main = home("13900000004");
        String session = pref("LoginInfo_SessionId");
        AccountActivity account = accountMenu(main);
        tapRow(account, "退出登陆");
        TestSupport.idleUntil(account::isFinishing);
        // Result code 2 is what the account screen sends back after a logout.
        assertEquals(2, shadowOf(account).getResultCode());
        // Robolectric does not pass the result to the calling activity by itself, so it is handed
        // to MainActivity, which then starts the login screen.
        shadowOf(main).receiveResult(account.getIntent(), 2, shadowOf(account).getResultIntent());
        TestSupport.startNext(LoginActivity.class);
        assertFalse(SharedPrefs.getInstance().getBoolean("LoginInfo_IsLogin"));
        // After logout, the server no longer knows the session that was stored before it.
        assertNull(TestSupport.server().user(session));
    }

    @Test
    public void featureReportsReachTheServerWithTheirFunctionIds() {
        AppServer server = TestSupport.server();
        MainActivity main = home("13900000006");
        // Reaching home reports function 0 for the logged-in phone.
        TestSupport.idleUntil(() -> reported(server, "13900000006", 0));
        AccountActivity account = accountMenu(main);
        tapRow(account, "常见问题");
        // A row in the account menu reports 20 plus its index in menuItems; for example, index 3
        // would report 23.
        TestSupport.idleUntil(() -> reported(server, "13900000006", 20 + account.menuItems.indexOf("常见问题")));
    }

    /** Without a server setting the app reaches its own host, and over TLS. */
    @Test
    public void theAppsOwnServerIsReachedOverHttps() {
        // With the property cleared, ConnectManager uses the app's own host instead of the test
        // server.
        System.clearProperty("health.server");
        try {
            ConnectManager manager = ConnectManager.getInstance();
            List<String> urls = new ArrayList<>();
            // The listener records the URL of every request event, so the queued request is
            // captured before anything is sent.
            manager.getRequestQueue().addRequestEventListener((request, event) -> urls.add(request.getUrl()));
            manager.getNews(new CountRequest(), response -> { }, error -> { });
            // A filter that always returns true cancels every queued request, so the test sends
            // nothing over the network.
            manager.getRequestQueue().cancelAll(request -> true);
            // The URL doubles as the failure message, so a failing run shows which address was
            // used.
            assertTrue(urls.get(0), urls.get(0).startsWith("https://"));
        } finally {
            TestSupport.server();
        }
    }

    /** Current Android gives every app the same placeholder wifi MAC; two devices still get two ids. */
    @Test
    public void twoDevicesReportTwoDeviceIds() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Two different ANDROID_ID values stand for two devices, and each is followed by a build
        // of the id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String first = ConnectManager.buildDeviceId(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "1f3c5a7e9b2d4c6e");
        assertNotEquals(first, ConnectManager.buildDeviceId(app));
    }

    /** No server to answer: the QQ, WeChat and Weibo sign-ins and the register screen say so, and the spinner or WeChat's screen goes. */
    @Test
    public void failedSignInAndRegisterRequestsTellTheUser() {
        install("com.tencent.mm");
        install("com.sina.weibo");
        TestSupport.server(); // WeChat's own API answers
        // The health.server property sends the app's own requests to a local address where nothing
        // answers.
        System.setProperty("health.server", "http://127.0.0.1:1/");
        try {
            LoginActivity login = startFromSplash(LoginActivity.class);
            login.findViewById(R.id.login_imv_qq).performClick();
            toast("登录失败");
            // After the failure toast the progress spinner must be hidden again.
            assertEquals(View.GONE, login.findViewById(R.id.login_progress).getVisibility());
            // Resetting ShadowToast makes sure the next wait cannot match the toast of the sign-in
            // before it.
            ShadowToast.reset();
            login.findViewById(R.id.login_imv_weixin).performClick();
            WXEntryActivity entry = TestSupport.startNext(WXEntryActivity.class);
            TestSupport.idleUntil(entry::isFinishing);
            toast("微信登录失败");
            ShadowToast.reset();
            login.findViewById(R.id.login_imv_weibo).performClick();
            toast("登录失败");
            assertEquals(View.GONE, login.findViewById(R.id.login_progress).getVisibility());

            login.findViewById(R.id.login_tv_register).performClick();
            RegisterActivity register = TestSupport.startNext(RegisterActivity.class);
            type(register, R.id.register_et_phonenumber, "13900000007");
            type(register, R.id.register_et_username, "小李");
            type(register, R.id.register_et_password, "secret7");
            smsCode(register, R.id.register_et_phonenumber, R.id.register_tv_sendverifycode, R.id.register_et_verifycode,
                    R.id.register_btn_register, null);
            toast("注册失败");
            assertFalse(register.isFinishing());
        } finally {
            TestSupport.server();
        }
    }
}
