/*
 * Robolectric tests of the skill matrix screen, which loads a matrix by id from AppServerStub and
 * shows it either as a radar chart with badge rows or as a trend list with progress rows. open
 * launches the screen for a result from a BaseActivity, waits until the layout of the expected
 * kind is visible and returns the row container the test inspects. Later answers are pushed by
 * hand through AppRuntime callbacks to check how the screen redraws.
 */
package com.jalvidor.base.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.graphics.drawable.*;
import android.view.*;
import android.widget.*;
import com.github.mikephil.charting.data.RadarDataSet;
import com.jalvidor.base.AppTestSupport;
import com.jalvidor.base.R;
import com.jalvidor.base.base.*;
import com.jalvidor.base.manager.*;
import com.jalvidor.base.ui.entity.*;
import com.jalvidor.base.view.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;
import java.util.concurrent.atomic.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // one sandbox, so one server stand-in, with the other tests
public class SkillMatrixActivityTest {

    private ActivityController<SkillMatrixActivity> controller;
    private SkillMatrixActivity screen;

    /**
     * Starts the server itself, as this class has no setUp. The visibility of shownLayout marks
     * the loaded state; the request code passed to launch, 4, must come back on the started
     * intent.
     */
    private ViewGroup open(String skillMatrixId, int shownLayout, int rowsLayout) throws Exception {
        AppTestSupport.startServer();
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SkillMatrixActivity.launch(host, "55", skillMatrixId, "Skills", 4);
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(4, started.requestCode);
        controller = Robolectric.buildActivity(SkillMatrixActivity.class, started.intent).setup();
        screen = controller.get();
        AppTestSupport.waitFor(() -> screen.findViewById(shownLayout).getVisibility() == View.VISIBLE);
        return screen.findViewById(rowsLayout);
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Progress rows split their width by layout weight, so the weights carry the percentages.
     */
    private float weight(View row, int id) {
        return ((LinearLayout.LayoutParams) row.findViewById(id).getLayoutParams()).weight;
    }

    /**
     * In radar-1 the second skill is drawn at 0 and shows the unfinished text, the x axis labels
     * index 1 with its name, and the third badge takes the third radar colour. Then an info of
     * twelve skills, eleven at 5 percent and one empty object, goes through both callbacks, and
     * the badge rows and the list must both reach twelve.
     */
    @Test
    public void radarShowsTheChartAndABadgeRowASkill() throws Exception {
        ViewGroup rows = open("radar-1", R.id.layout_radar, R.id.layout_radar_item);
        assertEquals("Skills of the coffee bar", text(screen.findViewById(R.id.tv_sill_top_content_radar)));
        SkillRadarChart chart = screen.findViewById(R.id.chart_rader);
        assertEquals(0f, ((RadarDataSet) chart.data.dataSets.get(0)).entries.get(1).value, 0);
        assertEquals("Latte art", chart.getXAxis().formatter.getFormattedValue(1));
        TextView badge = rows.getChildAt(2).findViewById(R.id.tv_skill_item_score);
        int third = screen.getResources().getColor(R.color.radar_item_3);
        assertEquals(third, ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor());
        assertEquals(screen.getString(R.string.skill_martirx_notfinish), text(rows.getChildAt(1).findViewById(R.id.tv_skill_item_score)));
        SkillMatrixInfo info = new com.google.gson.Gson().fromJson("{smdList:[" + "{percentage:5},".repeat(11) + "{}]}", SkillMatrixInfo.class);
        AppRuntime.getInstance().notifyCallbacks(CourseSceneCallback.class, c -> c.respGetSkillMatrixPersionInfo(true, info));
        AppRuntime.getInstance().notifyCallbacks(SkillMatrixListListener.class, l -> l.respGetSkillMatrixList(true, (java.util.ArrayList<SkillMatrixEntity>) info.getSmdList()));
        ListView list = screen.findViewById(R.id.list_skill);
        AppTestSupport.waitFor(() -> rows.getChildCount() == 12 && list.getCount() == 12);
    }

    /**
     * The first skill of trend-1 gets weights of 75 and 25, so its bar fills three quarters of the
     * row; the second row shows its score in red.
     */
    @Test
    public void trendShowsAProgressRowASkill() throws Exception {
        ViewGroup rows = open("trend-1", R.id.layout_lineshape, R.id.layout_skill_list);
        assertEquals("Service skills", text(screen.findViewById(R.id.tv_sill_top_name)));
        assertEquals(75f, weight(rows.getChildAt(0), R.id.v_skill_pro), 0);
        assertEquals(25f, weight(rows.getChildAt(0), R.id.v_skill_rest), 0);
        TextView unfinished = rows.getChildAt(1).findViewById(R.id.tv_skill_item_scroe);
        assertEquals(screen.getResources().getColor(R.color.red), unfinished.getCurrentTextColor());
    }

    /**
     * Every resume fetches again: rows cleared by hand come back, three for radar-1.
     */
    @Test
    public void everyReturnReloadsTheMatrix() throws Exception {
        ViewGroup rows = open("radar-1", R.id.layout_radar, R.id.layout_radar_item);
        rows.removeAllViews();
        controller.pause().resume();
        AppTestSupport.waitFor(() -> rows.getChildCount() == 3);
    }

    /**
     * The title bar's right button opens the rule dialog, and the dialog's button dismisses it.
     */
    @Test
    public void ruleItemOpensTheRuleDialogAndOkayClosesIt() throws Exception {
        open("radar-1", R.id.layout_radar, R.id.layout_radar_item);
        screen.findViewById(R.id.titlebar_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Tapping the second trend row opens ExamDetailActivity with exam id 202, type 0, and activity
     * id 55, which is the id passed to launch.
     */
    @Test
    public void tappingASkillOpensItsExam() throws Exception {
        open("trend-1", R.id.layout_lineshape, R.id.layout_skill_list).getChildAt(1).performClick();
        Intent exam = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExamDetailActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("202 0 55", exam.getStringExtra("exam_id") + " " + exam.getStringExtra("type") + " " + exam.getLongExtra("activity_id", 0));
    }

    /**
     * The no-argument launch gives no matrix id; the screen still opens, and its info request
     * fails, which a callback registered beforehand hears as false.
     */
    @Test
    public void launchWithoutMatrixOpensAndHearsTheFailure() throws Exception {
        AppTestSupport.startServer();
        // Stays null until the callback runs, so waitFor waits for an answer of either kind.
        AtomicReference<Boolean> answered = new AtomicReference<>();
        AppRuntime.getInstance().registerCallback(new CourseSceneCallback() {
            @Override
            public void respGetSkillMatrixPersionInfo(boolean success, SkillMatrixInfo info) {
                answered.set(success);
            }
        });
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        SkillMatrixActivity.launch(plain);
        screen = Robolectric.buildActivity(SkillMatrixActivity.class, shadowOf(plain).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> answered.get() != null);
        assertFalse(answered.get());
    }
}
