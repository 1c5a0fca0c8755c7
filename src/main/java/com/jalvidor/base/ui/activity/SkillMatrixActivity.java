/*
 * Shows the entries of one skill matrix either as a radar chart with coloured score badges or as a
 * list of weighted progress bars. onResume asks the course-scene manager for the matrix. The
 * answer comes back through infoListener, and bindSkillInfo picks the layout from the info's show
 * type. A second listener keeps a pull-to-refresh list in dataList and its adapter. Both listeners
 * are registered with mAppRuntime in onCreate and unregistered in onDestroy. Tapping any entry
 * opens ExamDetailActivity for that entry's quiz, using the activity id read from the launch
 * bundle.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.base.R;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.util.CommonDialog;
import com.jalvidor.base.common.util.TitlebarClickListener;
import com.jalvidor.base.common.entity.AccountManager;
import com.jalvidor.base.manager.CourseSceneCallback;
import com.jalvidor.base.manager.CourseSceneManager;
import com.jalvidor.base.manager.SkillMatrixListListener;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.a.SkillListAdapter;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.entity.SkillMatrixEntity;
import com.jalvidor.base.ui.entity.SkillMatrixInfo;
import com.jalvidor.base.view.SkillRadarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.ArrayList;
import java.util.List;

public class SkillMatrixActivity extends TitlebarActivity implements XListView.IXListViewListener{

    private XListView listView;
    private SkillListAdapter adapter;
    private List<SkillMatrixEntity> dataList;
    private SkillRadarChart radarChart;
    private EmptyEmbeddedContainer emptyContainer;
    private DataSetObserver adapterObserver;
    private LinearLayout skillListLayout,radarLayout,trendInfoLayout,radarInfoLayout;
    private FrameLayout lineShapeLayout;
    private LinearLayout skillListHeadLayout,radarItemLayout;
    private String skillMatrixId,activityId,skillName;
    private TextView topNameText,topContentText,topNameRadarText,topContentRadarText,weightTv1,weightTv2,weightTv3;

    /**
     * Ten colour resource ids filled in onCreate; fillRadarItems indexes them modulo the list
     * size, so the eleventh entry reuses the first colour.
     */
    private List<Integer> radarColors = new ArrayList<>();

    /**
     * Feeds the skill list and the empty-state view from manager responses; it is active only
     * between registration in onCreate and unregistration in onDestroy.
     */
    private SkillMatrixListListener skillListListener = new SkillMatrixListListener() {
        @Override
        public void respGetSkillMatrixList(boolean success, ArrayList<SkillMatrixEntity> list) {
            if (success) {
                // A null list on success keeps the previous rows, but the empty state below is
                // still recomputed from whatever dataList holds.
                if (list != null) {
                    dataList.clear();
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                if (dataList.size() == 0) {
                    emptyContainer.setType(EmptyEmbeddedContainer.EmptyStyle.EmptyStyle_NODATA);
                } else {
                    emptyContainer.setType(EmptyEmbeddedContainer.EmptyStyle.EmptyStyle_NORMAL);
                }
                listView.finishRefresh(true);
            } else {
                // On failure the list is left as it was, and the container switches to its retry
                // style, whose listener calls requestTaskData again.
                emptyContainer.setType(EmptyEmbeddedContainer.EmptyStyle.EmptyStyle_RETRY);
            }
        }

        @Override
        public void respGetSkillMatrixPage(boolean success, ApiResult<List<SkillMatrixEntity>> result) {
            if (success) {
                adapter.handleResult(SkillMatrixActivity.this, result, listView);
            }
        }

        @Override
        public void respSkillMatrixItem(boolean success, boolean showProgress, SkillMatrixEntity entity) {
            // A single item is wrapped in a one-element ApiResult so it goes through the same
            // adapter path as a paged result; responses flagged showProgress are ignored.
            if(success && !showProgress){
                List<SkillMatrixEntity> entities = new ArrayList<>();
                entities.add(entity);
                ApiResult<List<SkillMatrixEntity>> result = new ApiResult<List<SkillMatrixEntity>>();
                result.data = entities;
                adapter.handleResult(SkillMatrixActivity.this, result, listView);
            }
        }

    };

    /**
     * Receives the answer to requestTaskData and passes non-null info to bindSkillInfo, which
     * redraws either the radar or the progress layout.
     */
    private CourseSceneCallback infoListener = new CourseSceneCallback() {
        @Override
        public void respGetSkillMatrixPersionInfo(boolean success, SkillMatrixInfo info) {
            if(success){
                if(info!=null){
                    bindSkillInfo(info);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_skill_matrix);
        // finish() only schedules closing, so the rest of onCreate still runs in this case.
        if (AccountManager.getInstance(this) == null) {
            finish();
        }
        // The launch overloads always put a "bundle" extra, and onCreate reads every value from
        // it; launch(Context) supplies an empty one, leaving both ids null and the name "".
        Bundle bundle = getIntent().getBundleExtra("bundle");
        skillMatrixId = bundle.getString("skill_matrix_id");
        activityId = bundle.getString("id");
        skillName = bundle.getString("name", "");
        // Registering before any request is sent lets responses triggered from onResume reach both
        // listeners.
        mAppRuntime.registerCallback(skillListListener);
        mAppRuntime.registerCallback(infoListener);
        dataList = new ArrayList<>();
        // The adapter works on this same list instance, so respGetSkillMatrixList refills it in
        // place instead of replacing it.
        adapter = new SkillListAdapter(this, dataList);
        radarColors.clear();
        radarColors.add(R.color.radar_item_1);
        radarColors.add(R.color.radar_item_2);
        radarColors.add(R.color.radar_item_3);
        radarColors.add(R.color.radar_item_4);
        radarColors.add(R.color.radar_item_5);
        radarColors.add(R.color.radar_item_6);
        radarColors.add(R.color.radar_item_7);
        radarColors.add(R.color.radar_item_8);
        radarColors.add(R.color.radar_item_9);
        radarColors.add(R.color.radar_item_10);
        // initViews finds the views that the callbacks and the bind methods use, so it has to run
        // before any response can arrive.
        initViews();
        // initViews left the container in its loading style; this line replaces that with the
        // normal style straight away.
        emptyContainer.setType(EmptyEmbeddedContainer.EmptyStyle.EmptyStyle_NORMAL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting in onResume rather than onCreate fetches the matrix again each time the
        // screen comes back to the front, for example after returning from ExamDetailActivity.
        requestTaskData();
    }

    /**
     * This overload puts an empty bundle on the intent, for onCreate to read.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SkillMatrixActivity.class);
        intent.putExtra("bundle", new Bundle());
        context.startActivity(intent);
    }

    /**
     * requestCode is used only when the caller is a BaseActivity; otherwise the activity is
     * started without a result.
     */
    public static void launch(Context context, String id, String skillMatrixId, String name, int requestCode) {
        Intent intent = new Intent(context, SkillMatrixActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("skill_matrix_id", skillMatrixId);
        bundle.putString("name", name);
        intent.putExtra("bundle", bundle);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Sends skillMatrixId to the manager registered under key 3; the result comes back through
     * infoListener, not as a return value.
     */
    public void requestTaskData() {
        CourseSceneManager manager = (CourseSceneManager) mAppRuntime.getManager(3);
        manager.requestSkillMatrixInfo(skillMatrixId);
    }

    private void initViews() {
        setTitle(getString(R.string.skill_martirx));
        // Title-bar slot 2 becomes a text button showing the rule label; the click listener set
        // below opens the rule dialog.
        setTitlebarShowTextOrDrawable(2, 1);
        setTitlebarText(2, getString(R.string.skill_martirx_rule));
        setTitlebarTextColorStateList(2, R.color.title_right_black_color);
        emptyContainer = this.findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyEmbeddedContainer.RetryListener() {

            @Override
            public void doRetry() {
                requestTaskData();
            }
        });
        emptyContainer.setNoDataView(R.drawable.icon_no_task, getString(R.string.empty_no_task));
        emptyContainer.setType(EmptyEmbeddedContainer.EmptyStyle.EmptyStyle_LOADING);
        setTitlebarClickListener(2, new TitlebarClickListener() {
            @Override
            public boolean onFeedbackClick(View view) {
                CommonDialog.show(mActivity, mActivity.getString(R.string.skillmatrix_rule_title),mActivity.getString(R.string.skillmatrix_rule_info), mActivity.getString(R.string.okay),new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, View triggerView) {
                        dialog.dismiss();
                    }
                });
                // Returning true reports the click as handled.
                return true;
            }
        });
        listView = findViewById(R.id.list_skill);
        listView.setAdapter(adapter);
        skillListLayout = findViewById(R.id.layout_skill_list);
        lineShapeLayout = findViewById(R.id.layout_lineshape);
        skillListHeadLayout = findViewById(R.id.layout_skill_list_head);
        radarChart = findViewById(R.id.chart_rader);
        radarItemLayout = findViewById(R.id.layout_radar_item);
        radarLayout = findViewById(R.id.layout_radar);
        trendInfoLayout = findViewById(R.id.layout_tv_info_trend);
        radarInfoLayout = findViewById(R.id.layout_tv_info_radar);
        topNameText = findViewById(R.id.tv_sill_top_name);
        topContentText = findViewById(R.id.tv_sill_top_content);
        topNameRadarText = findViewById(R.id.tv_sill_top_name_radar);
        topContentRadarText = findViewById(R.id.tv_sill_top_content_radar);
        weightTv1 = findViewById(R.id.layout_weight_tv_1);
        weightTv2 = findViewById(R.id.layout_weight_tv_2);
        weightTv3 = findViewById(R.id.layout_weight_tv_3);
    }

    private void bindSkillInfo(SkillMatrixInfo info){
        if(info != null ){
            // Show type 0 selects the radar chart with badge rows, and 1 selects the progress-bar
            // list; any other value leaves every layout as it was.
            if(info.getShowType() == 0){
                lineShapeLayout.setVisibility(View.GONE);
                radarLayout.setVisibility(View.VISIBLE);
                trendInfoLayout.setVisibility(View.GONE);
                radarInfoLayout.setVisibility(View.VISIBLE);
                topNameRadarText.setText(info.getName());
                topContentRadarText.setText(info.getDesc());
                // The chart is drawn before the rows, but the two are independent: both read the
                // same smdList in the same order, so row i matches chart axis i.
                this.showRadarChart(info);
                this.fillRadarItems(info);
            }else if(info.getShowType() == 1){
                lineShapeLayout.setVisibility(View.VISIBLE);
                radarLayout.setVisibility(View.GONE);
                trendInfoLayout.setVisibility(View.VISIBLE);
                radarInfoLayout.setVisibility(View.GONE);
                topNameText.setText(info.getName());
                topContentText.setText(info.getDesc());
                this.fillSkillProgressList(info);
            }
        }
    }

    private void showRadarChart(SkillMatrixInfo info){
        radarChart.clear();
        this.setupRadarAxis(info);
        radarChart.setVisibility(View.VISIBLE);
    }

    private void fillSkillProgressList(SkillMatrixInfo info){
        // Old rows are removed first, so a repeated response redraws the list instead of appending
        // to it.
        skillListLayout.removeAllViews();
        for(int i = 0 ; i < info.getSmdList().size() ; i++){
            View view = getLayoutInflater().inflate(R.layout.skill_progress_item, null, false);
            final View v_skill_pro = view.findViewById(R.id.v_skill_pro);
            final TextView tv_skill_item_scroe = view.findViewById(R.id.tv_skill_item_scroe);
            final TextView tv_skill_item_scroe_space = view.findViewById(R.id.tv_skill_item_scroe_space);
            final View v_skill_rest = view.findViewById(R.id.v_skill_rest);
            final TextView tv_skill_item_name = view.findViewById(R.id.tv_skill_item_name);
            final TextView tv_skill_item_info = view.findViewById(R.id.tv_skill_item_info);
            tv_skill_item_name.setText(info.getSmdList().get(i).getName());
            tv_skill_item_info.setText("("+info.getSmdList().get(i).getExaminationName()+")");
            // The percentage must be a whole-number string, because Integer.parseInt throws on
            // values such as "60.5"; an empty percentage leaves w at 0.
            int w = 0;
            if(!TextUtils.isEmpty(info.getSmdList().get(i).getPercentage())){
                w = Integer.parseInt(info.getSmdList().get(i).getPercentage());
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v_skill_pro.getLayoutParams();
            // The filled bar and the rest bar split weight 100 between them: a percentage of "60"
            // gives weights 60 and 40, and an empty one gives 0 and 100.
            params.weight = w;
            v_skill_pro.setLayoutParams(params);
            // Below 100, an empty percentage shows the not-finished text in red, while a number
            // shows the number and hides the spacer; at exactly 100 the number is shown and the
            // spacer stays visible.
            if(w != 100){
                if(TextUtils.isEmpty(info.getSmdList().get(i).getPercentage())){
                    tv_skill_item_scroe.setText(getResources().getString(R.string.skill_martirx_notfinish));
                    tv_skill_item_scroe.setTextColor(getResources().getColor(R.color.red));
                }else{
                    tv_skill_item_scroe.setText(w+"");
                    tv_skill_item_scroe_space.setVisibility(View.INVISIBLE);
                }
            }else{
                tv_skill_item_scroe.setText(w+"");
            }

            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) v_skill_rest.getLayoutParams();
            params2.weight = 100 - w;
            v_skill_rest.setLayoutParams(params2);

            // The loop index is copied into a final local so each click listener opens the quiz of
            // its own row.
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String exam_id = "" + info.getSmdList().get(index).getQuizId();
                    String type = "0";
                    // activityId has to be a numeric string here, because Long.parseLong throws on
                    // null or text; launch(Context) does not set it.
                    ExamDetailActivity.launch(SkillMatrixActivity.this.mActivity, exam_id, type, Long.parseLong(activityId));
                }
            });
            skillListLayout.addView(view);
        }
    }

    private void fillRadarItems(SkillMatrixInfo info){
        radarItemLayout.removeAllViews();
        for(int i = 0 ; i < info.getSmdList().size() ; i++){
            View view = getLayoutInflater().inflate(R.layout.skill_radar_item, null, false);
            final TextView tv_skill_item_name = view.findViewById(R.id.tv_skill_item_name);
            final TextView tv_skill_item_score = view.findViewById(R.id.tv_skill_item_score);
            final TextView tv_skill_item_info = view.findViewById(R.id.tv_skill_item_info);
            tv_skill_item_name.setText(info.getSmdList().get(i).getName());
            tv_skill_item_info.setText(info.getSmdList().get(i).getExaminationName());
            // An empty percentage gets red not-finished text and no badge background; otherwise
            // the score is white on a rounded badge.
            if(TextUtils.isEmpty(info.getSmdList().get(i).getPercentage())){
                tv_skill_item_score.setText(getResources().getString(R.string.skill_martirx_notfinish));
                tv_skill_item_score.setTextColor(getResources().getColor(R.color.red));
            }else{
                tv_skill_item_score.setTextColor(getResources().getColor(R.color.white));
                tv_skill_item_score.setText(info.getSmdList().get(i).getPercentage());
                GradientDrawable background = new GradientDrawable();
                // The colour is picked by item position, round the ten entries in radarColors, so
                // the badge colour follows list order, not the score.
                background.setColor(getResources().getColor(radarColors.get(i % radarColors.size())));
                background.setCornerRadius(10.0f);
                setBackgroundResource(tv_skill_item_score, background);
            }
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String exam_id = "" + info.getSmdList().get(index).getQuizId();
                    ExamDetailActivity.launch(SkillMatrixActivity.this.mActivity, exam_id, "0", Long.parseLong(activityId));
                }
            });
            radarItemLayout.addView(view);
        }
    }

    /**
     * Saves the four padding values and puts them back after setBackground, so the badge keeps its
     * layout padding whatever padding the new drawable brings.
     */
    public void setBackgroundResource(TextView textView, Drawable drawable) {
        int paddingLeft = textView.getPaddingLeft();
        int paddingTop = textView.getPaddingTop();
        int paddingRight = textView.getPaddingRight();
        int paddingBottom = textView.getPaddingBottom();
        textView.setBackground(drawable);
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    private void setupRadarAxis(SkillMatrixInfo info) {

        //data
        this.setupRadarData(info);
        // x-axis labels
        final String[] names = new String[info.getSmdList().size()];
        for(int i = 0 ; i < info.getSmdList().size() ; i++){
            names[i] =  info.getSmdList().get(i).getName();
        }
        XAxis xAxis = radarChart.getXAxis();
        xAxis.setTextColor(Color.GRAY);
        xAxis.setTextSize(14f);
        // Axis positions map to entry names by index: with three entries, positions 0, 1 and 2
        // show their names and any higher position shows an empty label.
        xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                if (v >= names.length) return "";
                System.out.println(names[(int)v]);
                return names[(int)v];
            }
        });

        xAxis.a(true);
        // y-axis labels
        com.github.mikephil.charting.components.YAxis yAxis = radarChart.getYAxis();
        // Ten forced labels up to a fixed maximum of 100 put percentage values on a 0 to 100
        // scale, whatever the largest score is.
        yAxis.setLabelCount(10, true);
        yAxis.setTextSize(15f);
        yAxis.d(true);
        yAxis.a(false);
        yAxis.setAxisMaximum(100f);
        yAxis.c(false);
        // disable rotation
        radarChart.setRotationEnabled(false);
    }

    /**
     * Wraps a single data set from buildRadarDataSet in RadarData and hides the chart's legend and
     * description.
     */
    private void setupRadarData(SkillMatrixInfo info) {

        List<IRadarDataSet> dataSets = new ArrayList<>();

        dataSets.add(buildRadarDataSet(info));

        RadarData data = new RadarData(dataSets);

        radarChart.setData(data);

        radarChart.getLegend().setEnabled(false);
        radarChart.getDescription().setEnabled(false);
        data.a(false);
    }

    private RadarDataSet buildRadarDataSet(SkillMatrixInfo info) {

        // create the data objects
        List<RadarEntry> yvals2 = new ArrayList<>();
        int[] images = new int[] {
                R.drawable.skill_shape_cicle
        };
        // Each smdList entry becomes one radar point in list order, which keeps point i lined up
        // with axis label i from setupRadarAxis.
        final int len = info.getSmdList().size();
        for (int i = 0; i <  len; i++) {
            String percentage = info.getSmdList().get(i).getPercentage();
            // Missing percentages are drawn as 0, and Float.parseFloat accepts decimals here,
            // unlike the Integer.parseInt used in fillSkillProgressList.
            if(TextUtils.isEmpty(percentage)){
                percentage = "0";
            }
            RadarEntry re = new RadarEntry(Float.parseFloat(percentage));
            // Every point gets the same circle icon, because the images array holds exactly one
            // drawable.
            Drawable drawable = getResources().getDrawable(images[0]);
            re.setIcon(drawable);
            yvals2.add(re);
        }

        RadarDataSet set2 = new RadarDataSet(yvals2, info.getName());

        set2.setColor(Color.parseColor("#5AD3FB"));
        set2.c(true);
        set2.setFillColor(Color.parseColor("#5AD3FB"));
        // The fill uses the line colour at alpha 50 out of 255, so the shaded area stays light
        // enough for the grid to show through.
        set2.setFillAlpha(50);
        set2.b(false);

        return set2;
    }

    @Override
    public void onRefresh() {
        requestTaskData();
    }

    @Override
    public void onStartPullDown() {
        listView.resetState();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapterObserver != null) {
            adapter.unregisterDataSetObserver(adapterObserver);
        }
        // Unregistering stops the runtime from calling these listeners once their views are gone.
        mAppRuntime.unregisterCallback(skillListListener);
        mAppRuntime.unregisterCallback(infoListener);
    }
}
