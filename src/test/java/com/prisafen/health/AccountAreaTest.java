/*
 * Robolectric tests that go from the home screen through the account menu into each screen it
 * opens. They check what reaches the fake server, the user table and the list adapters. openMenu,
 * open and tapRow chain the screens: each tap is followed by an idle of the main looper, and
 * TestSupport.startNext builds the next activity from the recorded intent. Tests that write
 * records through HealthCache or FoodCache do so before opening the screen, so the screen built
 * afterwards reads them.
 */
package com.prisafen.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prisafen.health.PhysicalTest.PhysicalTestStartActivity;
import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.cache.HealthCache;
import com.prisafen.health.chart.ChartBuilder;
import com.prisafen.health.model.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

/** Issue 9: the account menu and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountAreaTest {

    /** The home screen's account entry, as a logged-in user (13800000000) starts the app. */
    static AccountActivity openMenu() {
        // HomeTest.home gives the started main screen; clicking the menu item records an intent,
        // and startNext turns it into an AccountActivity.
        MainActivity main = HomeTest.home();
        shadowOf(main).clickMenuItem(R.id.main_account);
        return TestSupport.startNext(AccountActivity.class);
    }

    private static void tapRow(AccountActivity menu, String label) {
        RecyclerView list = (RecyclerView) menu.findViewById(R.id.account_list);
        // Idling lets the RecyclerView lay out its rows first; without it the child count can be 0
        // and every label search fails.
        shadowOf(Looper.getMainLooper()).idle();
        // Only attached child views are searched, so a row scrolled off screen counts as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.accountlist_tv_name)).getText().toString().equals(label)) {
                row.performClick();
                // A second idle runs work posted by the click, such as starting an activity,
                // before the caller looks for it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing label fails here, instead of later in startNext with a less clear error.
        throw new AssertionError("no row " + label);
    }

    /**
     * Taps the labelled row and returns the started activity of the expected class, so one menu
     * instance can open several screens in turn.
     */
    static <T extends Activity> T open(AccountActivity menu, String label, Class<T> type) {
        tapRow(menu, label);
        return TestSupport.startNext(type);
    }

    @Test
    public void menuOpensEachScreen() throws Exception {
        AccountActivity menu = openMenu();
        TestSupport.screenshot(menu, "account-menu");
        // the quit icon's row (position 5) is the logout
        RecyclerView list = (RecyclerView) menu.findViewById(R.id.account_list);
        // Seven rows, with the logout label pinned at position 5 of menuItems.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("退出登陆", menu.menuItems.get(5));
        open(menu, "健康周报", WeeklyReportActivity.class);
        TestSupport.screenshot(open(menu, "个人信息", UserInfoActivity.class), "profile");
        open(menu, "常见问题", CommonProblemActivity.class);
        open(menu, "意见反馈", FeedbackActivity.class);
        // The badge and self-test rows are checked by their intents rather than by starting the
        // screens, so their extras can be asserted.
        tapRow(menu, "我的勋章");
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // intent from the following tap.
        Intent honor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyHonorActivity.class.getName(), honor.getComponent().getClassName());
        // MyHonorActivity is opened with "food" as its class extra, and the self-test with
        // classNum 0.
        assertEquals("food", honor.getStringExtra("class"));
        tapRow(menu, "体质自测");
        Intent test = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhysicalTestStartActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(0, test.getIntExtra("classNum", -1));
    }

    /** The typed text reaches the server under the user's session; an empty one is refused. */
    @Test
    public void feedbackIsSentAndEmptyTextRefused() {
        AppServer server = TestSupport.server();
        // Clearing the server's feed list makes index 0 below this test's message.
        server.feeds.clear();
        FeedbackActivity feedback = open(openMenu(), "意见反馈", FeedbackActivity.class);
        View send = feedback.findViewById(R.id.send_button);
        // With the text box empty, the click must only show the refusal toast and post nothing.
        send.performClick();
        assertEquals("尚未填写反馈意见, 不能提交", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.help_feedback)).setText("希望增加夜间模式");
        send.performClick();
        // Sending is asynchronous, so the test idles until the success toast appears rather than
        // asserting at once.
        TestSupport.idleUntil(() -> "反馈消息已发送成功!谢谢支持".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.feeds.size());
        assertEquals("希望增加夜间模式", server.feeds.get(0).get("feed_text"));
        // The user field is the session's phone number, not text from the form.
        assertEquals("13800000000", server.feeds.get(0).get("user"));
    }

    /**
     * The profile's rows go to their editors and back, and leaving the screen saves them to the user
     * table. Legacy graphics: the native BitmapFactory.decodeFile needs java.io opened to Robolectric.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void profileEditsAreSavedToUserTable() throws Exception {
        UserInfoActivity profile = open(openMenu(), "个人信息", UserInfoActivity.class);
        ListView rows = (ListView) profile.findViewById(R.id.lv_list_view);

        // Row 1 is the nickname; performItemClick goes through UserInfoItemClickListener, which
        // starts the text editor for request 2.
        shadowOf(rows).performItemClick(1);
        UseInfoEditTextActivity editor = TestSupport.startNext(UseInfoEditTextActivity.class);
        assertEquals("昵称", editor.getIntent().getStringExtra("class"));
        ((EditText) editor.findViewById(R.id.user_info_edit)).setText("小明");
        // The back key makes the editor finish with a result, which the test then hands to the
        // profile itself through receiveResult.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(profile).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());

        shadowOf(rows).performItemClick(2);
        GenderActivity gender = TestSupport.startNext(GenderActivity.class);
        // Choosing a radio button finishes GenderActivity at once, which the next line checks.
        gender.findViewById(R.id.sixmonth_radioButton).performClick();
        assertTrue(gender.isFinishing());
        shadowOf(profile).receiveResult(gender.getIntent(), shadowOf(gender).getResultCode(),
                shadowOf(gender).getResultIntent());

        // Row 0 is the avatar, which starts an ACTION_PICK for request 1 instead of an editor.
        shadowOf(rows).performItemClick(0);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        final File avatar = new File(profile.getCacheDir(), "avatar.png");
        // A real 120 by 120 blue PNG is written, so the profile has an image that decodes.
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap picked = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
            picked.eraseColor(Color.BLUE);
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickAnswer(profile, pick, avatar, 1);

        ListAdapter adapter = rows.getAdapter();
        // Each adapter row's "text" key now holds the edited value, and the avatar row's "image"
        // key holds a decoded Bitmap.
        assertEquals("小明", ((Map<?, ?>) adapter.getItem(1)).get("text"));
        assertEquals("女", ((Map<?, ?>) adapter.getItem(2)).get("text"));
        assertTrue(((Map<?, ?>) adapter.getItem(0)).get("image") instanceof Bitmap);

        // Leaving the profile by the back key is what writes the values to the user table.
        profile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        try (Cursor c = DatabaseHelper.getDatabase().rawQuery("select user_name, user_sex, user_image from user", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("小明", c.getString(0));
            assertEquals("女", c.getString(1));
            // user_image stores the path from the picker's DATA column, not the content URI.
            assertEquals(avatar.getPath(), c.getString(2));
        }
    }

    /** The shipped FAQ file is read whole, each question with the answer after it. */
    @Test
    public void faqReadsQuestionsAndAnswers() {
        CommonProblemActivity faq = open(openMenu(), "常见问题", CommonProblemActivity.class);
        ListAdapter adapter = ((ListView) faq.findViewById(R.id.common_problem_list_view)).getAdapter();
        // The shipped file gives four question and answer pairs; item 2 is checked for both parts.
        assertEquals(4, adapter.getCount());
        Map<?, ?> steps = (Map<?, ?>) adapter.getItem(2);
        assertEquals("计步不准确怎么办？", steps.get("title"));
        assertTrue(steps.get("answer").toString().startsWith("计步依靠"));
        assertEquals("如何修改个人信息？", ((Map<?, ?>) adapter.getItem(3)).get("title"));
    }

    /** A tab-led line continues the answer before it and a blank line is skipped; the next pair stays whole. */
    @Test
    public void faqTakesContinuationAndBlankLines() throws Exception {
        AccountActivity menu = openMenu();
        // The FAQ asset is overwritten after the menu is open and before the FAQ screen reads it.
        // It is written in GBK, the encoding this test expects the reader to use.
        Files.write(new File(HealthApplication.getAssetDir() + "/Files/common_problem.txt").toPath(),
                "问一？\n答一。\n\t续一。\n\n问二？\n答二。\n".getBytes("GBK"));
        CommonProblemActivity faq = open(menu, "常见问题", CommonProblemActivity.class);
        ListAdapter adapter = ((ListView) faq.findViewById(R.id.common_problem_list_view)).getAdapter();
        assertEquals(2, adapter.getCount());
        // The tab-led line is appended to the previous answer after a newline and five spaces; the
        // blank line adds nothing, so only two entries remain.
        assertEquals("答一。\n     \t续一。", ((Map<?, ?>) adapter.getItem(0)).get("answer"));
        assertEquals("问二？", ((Map<?, ?>) adapter.getItem(1)).get("title"));
        assertEquals("答二。", ((Map<?, ?>) adapter.getItem(1)).get("answer"));
    }

    /** A cleared age, a height in words and a picked file that is no picture don't crash the profile; they save as blank and the old avatar. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void profileTakesEmptyAgeWordHeightAndNoPicture() throws Exception {
        UserInfoActivity profile = open(openMenu(), "个人信息", UserInfoActivity.class);
        ListView rows = (ListView) profile.findViewById(R.id.lv_list_view);
        String avatar;
        try (Cursor c = DatabaseHelper.getDatabase().rawQuery("select user_image from user", null)) {
            assertTrue(c.moveToFirst());
            avatar = c.getString(0);
        }
        // Each edit is position, expected label and typed text: age is cleared to empty and height
        // is given in words.
        String[][] edits = {{"3", "年龄", ""}, {"4", "身高", "一米七"}};
        for (String[] edit : edits) {
            shadowOf(rows).performItemClick(Integer.parseInt(edit[0]));
            UseInfoEditTextActivity editor = TestSupport.startNext(UseInfoEditTextActivity.class);
            assertEquals(edit[1], editor.getIntent().getStringExtra("class"));
            ((EditText) editor.findViewById(R.id.user_info_edit)).setText(edit[2]);
            editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shadowOf(profile).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(),
                    shadowOf(editor).getResultIntent());
        }
        shadowOf(rows).performItemClick(0);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        final File text = new File(profile.getCacheDir(), "note.txt");
        // Invalid image data is made to fail decoding, so the text file is rejected as a device
        // would reject it.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: a text file doesn't decode
        Files.write(text.toPath(), "not a picture".getBytes("UTF-8"));
        // The media id 2 differs from the other test's 1, so the two picks use different URIs.
        pickAnswer(profile, pick, text, 2);

        profile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        try (Cursor c = DatabaseHelper.getDatabase().rawQuery("select age, height, user_image from user", null)) {
            assertTrue(c.moveToFirst());
            // An empty age and a height in words both save as 0, and the avatar column keeps its
            // earlier value.
            assertEquals(0, c.getInt(0));
            assertEquals(0, c.getFloat(1), 0);
            assertEquals(avatar, c.getString(2));
        }
    }

    /** The picker's answer: a media row whose DATA column is the file. */
    private static void pickAnswer(Activity profile, Intent pick, final File file, int n) {
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(columns);
                c.addRow(new Object[] {file.getPath()});
                return c;
            }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // RESULT_OK with a content URI is what the picker would return; n only makes the URI's id
        // differ.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/" + n)));
    }

    /** The week's health values of a selected item; a record from before the week is left out. */
    @Test
    public void weeklyReportShowsThisWeeksRecords() {
        // selected = 1 puts the first health item on the weekly report.
        Item weight = HealthCache.getInstance().getHealthItems().get(0);
        weight.selected = 1;
        HealthCache.getInstance().saveRecord(weight.id, 60, ChartBuilder.getTodayDate() + " 20:00:00");
        // The value from eight days ago falls outside this week, so the expected average is 60.0,
        // not 75.0.
        HealthCache.getInstance().saveRecord(weight.id, 90, ChartBuilder.getDateDaysAgo(8) + " 20:00:00");
        WeeklyReportActivity report = open(openMenu(), "健康周报", WeeklyReportActivity.class);
        ListView list = (ListView) report.findViewById(R.id.week_report_list_view);
        View row = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are found by identity and built with a null convertView, so each getView call
            // fills a fresh row.
            if (list.getAdapter().getItem(i) == weight) row = list.getAdapter().getView(i, null, list);
        }
        assertEquals(weight.title, ((TextView) row.findViewById(R.id.itemlist_tv_content)).getText().toString());
        assertEquals("本周已完成1次;平均值为： 60.0kg",
                ((TextView) row.findViewById(R.id.item_introduction)).getText().toString());
    }

    /** Water beside walk: 6 cups on Monday + 2 today still count 8 when the walk row was drawn before. */
    @Test
    public void weeklyReportCountsWaterBesideWalk() {
        // This counts the days back to this week's Monday: with today's index 3, (3 + 6) % 7 = 2,
        // and 0 means today is Monday.
        int monday = (ChartBuilder.getTodayWeekIndex() + 6) % 7;
        var water = FoodCache.getInstance().getFoods().get(0);
        var walk = com.prisafen.health.cache.SportDao.getInstance().getSports().get(0);
        water.selected = 1;
        walk.selected = 1;
        water.finished = 6;
        // Six cups are saved as a past record on Monday; this is skipped when today is Monday,
        // since that day would be today.
        if (monday > 0) FoodCache.getInstance().saveRecords(ChartBuilder.getDateDaysAgo(monday)); // a Monday has no past day
        water.finished = 2;
        // Today's two cups go in through saveFood as the current finished value, not as a past
        // record.
        FoodCache.getInstance().saveFood(water);
        WeeklyReportActivity report = open(openMenu(), "健康周报", WeeklyReportActivity.class);
        ListView list = (ListView) report.findViewById(R.id.week_report_list_view);
        View row = null;
        // The walk row is drawn first and the water row last, so the row checked is water's, drawn
        // after another row.
        for (Item drawn : new Item[]{walk, water}) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) == drawn) row = list.getAdapter().getView(i, null, list);
            }
        }
        // 6 + 2 = 8 across the week, or only today's 2 when today is Monday.
        assertEquals("本周已完成" + (monday > 0 ? 8 : 2) + "次", ((TextView) row.findViewById(R.id.item_introduction)).getText().toString());
    }

    /** A food row counts today once, from its finished value, also when drawn again after a health row. */
    @Test
    public void weeklyReportFoodRowKeepsItsRangeAfterHealthRow() {
        var water = FoodCache.getInstance().getFoods().get(0);
        Item weight = HealthCache.getInstance().getHealthItems().get(0);
        water.selected = 1;
        weight.selected = 1;
        water.finished = 3;
        // Today is saved as a record of 3 and then as a current value of 2; the expected 2 shows
        // that today counts once, from finished, not as 3 + 2.
        FoodCache.getInstance().saveRecords(ChartBuilder.getTodayDate());
        water.finished = 2;
        FoodCache.getInstance().saveFood(water);
        WeeklyReportActivity report = open(openMenu(), "健康周报", WeeklyReportActivity.class);
        ListView list = (ListView) report.findViewById(R.id.week_report_list_view);
        View row = null;
        // Water is drawn, then weight, then water again, and both water rows must show 2.
        for (Item drawn : new Item[]{water, weight, water}) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) == drawn) row = list.getAdapter().getView(i, null, list);
            }
            if (drawn == water) assertEquals("本周已完成2次", ((TextView) row.findViewById(R.id.item_introduction)).getText().toString());
        }
    }

    /** Seven days of a food's records light its first badge only. */
    @Test
    public void badgesLightByRecordCount() {
        Item fruit = FoodCache.getInstance().getFoods().get(0);
        // Seven past days from 1 to 7 each save one record for the first food, enough for the week
        // badge but not the month badge.
        for (int day = 1; day <= 7; day++) {
            fruit.finished = 1;
            FoodCache.getInstance().saveRecords(ChartBuilder.getDateDaysAgo(day));
        }
        tapRow(openMenu(), "我的勋章");
        MyHonorActivity honor = TestSupport.startNext(MyHonorActivity.class);
        RecyclerView list = (RecyclerView) honor.findViewById(R.id.honor_list);
        View row = list.getChildAt(0);
        assertEquals(fruit.title, ((TextView) row.findViewById(R.id.honor_name)).getText().toString());
        // The centre pixels of the lit week badge and the dim month badge must differ. The second
        // row, which has no records, shows the dim colour for its week badge.
        int lit = centre(row, R.id.image_honor_week);
        int dim = centre(row, R.id.image_honor_month);
        assertFalse(lit == dim);
        assertEquals(dim, centre(list.getChildAt(1), R.id.image_honor_week));
    }

    private static int centre(View row, int id) {
        Bitmap b = ((BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable()).getBitmap();
        // The centre pixel of the drawable's bitmap serves as the badge's colour sample.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
