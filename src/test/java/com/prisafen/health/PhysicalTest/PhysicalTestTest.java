/*
 * Robolectric tests drive the constitution self-test from start to finish. The home screen's
 * dialog leads to the question list, the answers are scored into a class, and the result screen
 * shows its description and leads to a plan whose food choices reach the home grid. The scoring
 * test calls QuestionAdapter.computeResult directly on hand-set scores, without any screen. Other
 * tests cover the untested result screen, leaving the test through a confirmation dialog, a
 * missing questions file and byte-order marks in description files. The helpers run the main
 * looper after each click, because Robolectric holds posted work until it is run. They also scroll
 * a row into view before touching it, because a ListView only has child views for visible
 * positions.
 */
package com.prisafen.health.PhysicalTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prisafen.health.HealthApplication;
import com.prisafen.health.MainActivity;
import com.prisafen.health.R;
import com.prisafen.health.TestSupport;
import com.prisafen.health.Breakfast.BreakfastActivity;
import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.cache.PhysicalCache;
import com.prisafen.health.model.ConstitutionData;
import com.prisafen.health.model.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhysicalTestTest {

    @Test
    public void homePromptTestResultPlanAndBackHome() {
        TestSupport.loggedIn("13800000000");
        // setup() brings the home screen to resumed with a logged-in session. Confirming the
        // latest dialog it showed with btOk is what starts the self-test that startNext picks up.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        click(ShadowDialog.getLatestDialog(), R.id.btOk);
        PhysicalSelfTestActivity test = TestSupport.startNext(PhysicalSelfTestActivity.class);
        ListView questions = test.listView;
        // The list has 60 question rows plus one last row that holds the submit button, so it has
        // 61 rows.
        assertEquals(61, questions.getAdapter().getCount());
        // "没有" everywhere, "总是" for the qi-stagnation questions 48-53: type 7 (气郁)
        for (int i = 0; i < 60; i++) {
            // Zero-based indexes 47..52 are questions 48-53. Idling after each click lets any work
            // the click posted run before the next row is looked up.
            row(questions, i).findViewById(i >= 47 && i <= 52 ? R.id.fifthRadio : R.id.firstRadio).performClick();
            idle();
        }
        // scrolling back shows the given answers and stays where scrolled
        assertTrue(((RadioButton) row(questions, 45).findViewById(R.id.firstRadio)).isChecked());
        assertTrue(((RadioButton) row(questions, 48).findViewById(R.id.fifthRadio)).isChecked());
        // row(45) scrolled the list so that 45 is first. Row 48 was already on screen, so reading
        // it did not scroll again, and the first visible position stays 45.
        assertEquals(45, questions.getFirstVisiblePosition());
        row(questions, 60).findViewById(R.id.submit_button).performClick();
        // Submitting stores a record at the head of the PhysicalCache list before the result
        // screen is started.
        assertEquals(70, PhysicalCache.getInstance().getRecords().get(0).amount);

        PhysicalTestStartActivity result = TestSupport.startNext(PhysicalTestStartActivity.class);
        assertEquals("气郁质", result.resultText.getText().toString());
        // The description adapter's items are maps. field reads the "head" entry of the first one
        // as a string.
        assertTrue(field(result.resultList.getAdapter(), 0, "head").startsWith("气机郁滞"));
        assertEquals(3, result.changeList.getAdapter().getCount());
        result.changeButton.performClick();

        BreakfastActivity plan = TestSupport.startNext(BreakfastActivity.class);
        assertEquals("气郁质改善计划", ((TextView) plan.findViewById(R.id.physis_result)).getText().toString());
        ListView sections = (ListView) plan.findViewById(R.id.breakfast_list);
        ListView foods = (ListView) row(sections, 0).findViewById(R.id.list_class);
        // preselected: water (cache index 0); not: greasy (index 9)
        FoodCache cache = FoodCache.getInstance();
        // The plan screen marks foods in the shared FoodCache: index 0 is preselected for this
        // type and index 9 is not.
        assertEquals(1, cache.getFoods().get(0).selected);
        assertEquals(0, cache.getFoods().get(9).selected);
        View water = foods.getChildAt(rowOf(foods, "water"));
        assertEquals("每天八杯水", ((TextView) water.findViewById(R.id.item_introduction)).getText().toString());
        // Tapping the image toggles the selection: water is deselected and greasy is selected. The
        // grid check at the end shows this.
        water.findViewById(R.id.itemlist_tv_imageview).performClick();
        foods.getChildAt(rowOf(foods, "greasy")).findViewById(R.id.itemlist_tv_imageview).performClick();
        // The submit button lives in the last section row, so the list is scrolled to it first.
        row(sections, sections.getAdapter().getCount() - 1).findViewById(R.id.submit_button).performClick();
        assertTrue(plan.isFinishing());

        // MainActivity is singleTask: the home screen below gets the intent
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // newIntent hands the intent to the home activity that already exists instead of building
        // a second one.
        home.newIntent(back);
        List<String> grid = new ArrayList<>();
        Adapter cells = ((GridView) home.get().findViewById(R.id.main_grid)).getAdapter();
        // The last grid cell is skipped, as in the other grid loops here. Only the cells before it
        // are read as Item.
        for (int i = 0; i < cells.getCount() - 1; i++) grid.add(((Item) cells.getItem(i)).name);
        // The collected names form the failure message, so a failed check shows what the grid
        // held.
        assertTrue(grid.toString(), grid.contains("greasy") && grid.contains("meat") && !grid.contains("water"));
    }

    @Test
    public void scoring() {
        // balanced: all "没有" (the reversed balance questions then score high)
        assertEquals(1, classOf(false, 0));
        // a leaning type beats a high balance score: yang deficiency (questions 9-14)
        assertEquals(10, classOf(false, 8, 5, 5, 5, 5, 5, 5));
        // below 40 the balance score wins: special type at 39
        assertEquals(1, classOf(false, 53, 4, 4, 2, 2, 2, 2, 2));
        // low balance score: 40 is the type, 30..39 the tendency (39 was "not tested")
        assertEquals(20, classOf(true, 14, 3, 3, 3, 3, 3, 2, 2, 2));
        // This differs from the call before it only at index 18 (2 instead of 3). That moves the
        // type's score out of the type band into the tendency band, and the class changes from 20
        // to 22.
        assertEquals(22, classOf(true, 14, 3, 3, 3, 3, 2, 2, 2, 2));
        assertEquals(88, classOf(true, 53, 4, 4, 2, 2, 2, 2, 2));
    }

    @Test
    public void continueUntestedAsksForTheTestAndLeavingTheTestAsksToConfirm() {
        // classNum 0 opens the result screen with no test done.
        PhysicalTestStartActivity result = Robolectric.buildActivity(PhysicalTestStartActivity.class,
                new Intent().putExtra("classNum", 0)).setup().get();
        assertEquals("尚未测试", result.resultText.getText().toString());
        result.changeButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还没有进行体质测试，请先进入体质测试!",
                ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
        // Nothing is started until the dialog is confirmed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        click(dialog, R.id.btOk);

        PhysicalSelfTestActivity test = TestSupport.startNext(PhysicalSelfTestActivity.class);
        // A back key press asks for confirmation. Cancel keeps the test open; OK finishes it with
        // result code 1.
        test.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(ShadowDialog.getLatestDialog(), R.id.btCancel);
        assertFalse(test.isFinishing());
        test.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(ShadowDialog.getLatestDialog(), R.id.btOk);
        assertTrue(test.isFinishing());
        assertEquals(1, shadowOf(test).getResultCode());
    }

    /** Without its questions file the self-test opens with the submit row alone. */
    @Test
    public void selfTestOpensWithoutQuestionsFile() {
        // assertTrue makes sure the file existed and is gone, so the activity really starts
        // without it.
        assertTrue(new File(HealthApplication.getAssetDir() + "/Files/physical_test.txt").delete());
        PhysicalSelfTestActivity test = Robolectric.buildActivity(PhysicalSelfTestActivity.class).setup().get();
        assertEquals(1, test.listView.getAdapter().getCount());
    }

    /** A description file with a byte-order mark (UTF-8 or UTF-16) is read from its first key on. */
    @Test
    public void descriptionWithByteOrderMarkIsRead() throws Exception {
        String text = "Introduction\n气机郁滞\nList\n多运动\n";
        // Java's UTF-16 encoder writes the big-endian mark FE FF itself
        for (byte[] bytes : new byte[][] {("\uFEFF" + text).getBytes("UTF-8"), text.getBytes("UTF-16")}) {
            // The same file is overwritten on each pass, and a fresh ConstitutionData is used so
            // nothing from the first pass carries over.
            File file = new File(HealthApplication.getAssetDir(), "bom.txt");
            Files.write(file.toPath(), bytes);
            ConstitutionData data = new ConstitutionData();
            data.loadFile(file.getPath());
            assertEquals("气机郁滞", data.introduction);
            assertEquals(Collections.singletonList("多运动"), data.listItems);
        }
    }

    /** All answers 1, the reversed balance questions 3 if lowBalance, then answers from question index from. */
    private static int classOf(boolean lowBalance, int from, int... answers) {
        List<PhysicalTestItem> items = new ArrayList<>();
        for (int i = 0; i < 60; i++) items.add(new PhysicalTestItem());
        // The adapter is built over 60 empty items. Its scores are then overwritten in full, so
        // only how computeResult reads scores affects the outcome.
        QuestionAdapter adapter = new QuestionAdapter(RuntimeEnvironment.getApplication(), items,
                Collections.singletonList("test"), new int[60]);
        // Only indexes 1-4, 6 and 7 are raised to 3; indexes 0 and 5 stay at 1 like all the
        // others.
        for (int i = 0; i < 60; i++) adapter.scores[i] = lowBalance && i < 8 && i != 0 && i != 5 ? 3 : 1;
        // The answers replace scores starting at index from. For example, classOf(false, 8, 5, 5,
        // 5, 5, 5, 5) sets indexes 8..13 to 5.
        System.arraycopy(answers, 0, adapter.scores, from, answers.length);
        adapter.computeResult();
        return adapter.resultClass;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /** The shown row of the list at the position, scrolled to first if it is off screen. */
    private static View row(ListView list, int position) {
        // setSelection scrolls only when the position is off screen, so rows already shown keep
        // the current scroll.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            idle();
        }
        // getChildAt counts visible children, so the adapter position is shifted by the first
        // visible position.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String field(Adapter adapter, int position, String key) {
        return String.valueOf(((Map<?, ?>) adapter.getItem(position)).get(key));
    }

    private static int rowOf(ListView foods, String name) {
        // This is a linear search on the "mName" entry. Callers pass the result straight to
        // getChildAt, which needs the list to be scrolled to its top.
        for (int i = 0; i < foods.getAdapter().getCount(); i++) {
            if (name.equals(field(foods.getAdapter(), i, "mName"))) return i;
        }
        throw new AssertionError(name + " not listed");
    }
}
