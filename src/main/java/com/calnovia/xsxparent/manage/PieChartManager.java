package com.calnovia.xsxparent.manage;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.utils.CommonUtils;

import java.util.List;

/**
 * 饼图控制类
 */
public class PieChartManager {
    public PieChart pieChart;

    public PieChartManager(PieChart pieChart) {
        this.pieChart = pieChart;
        // The styling here stays on the chart for every later showSolidPieChart or
        // showRingPieChart call.
        initPieChart();
    }

    /**
     * 初始化PieChart
     */
    private void initPieChart() {
        //隐藏比例说明控件
        pieChart.getLegend().setEnabled(false);

        pieChart.setDrawCenterText(false); // 是否绘制中央文本
        // setDrawEntryLabels(true) further down overrides this; the last call is the one in
        // effect.
        pieChart.setDrawEntryLabels(false); // 是否在饼图上直接显示对应每块的文本

        pieChart.setCenterTextColor(Color.parseColor("#a1a1a1"));//设置文字颜色
        pieChart.setCenterTextSizePixels(25f);//中间的字体大小
        pieChart.setCenterTextRadiusPercent(1f);//中央文本区域占比

        pieChart.setCenterTextTypeface(Typeface.DEFAULT);// 中央文本的字体

        pieChart.setCenterTextOffset(0f, 0f); // 中央文本相对于中央坐标的偏移距离

        pieChart.setRotationAngle(0f); // 设置饼图起始角度

        pieChart.setRotationEnabled(false); // 设置是否能通过触摸旋转饼图

        pieChart.setUsePercentValues(false); // 是否在饼图上直接使用百分比显示


        // 设置描述不显示
        pieChart.getDescription().setEnabled(false);

        pieChart.setDrawEntryLabels(true);
        pieChart.setEntryLabelColor(CommonUtils.getResColor(R.color.main_black));
        pieChart.setEntryLabelTextSize(22f);
        pieChart.setEntryLabelTypeface(Typeface.DEFAULT);


        // 设置图表上下的额外偏移

        pieChart.setExtraOffsets(0, 20, 0, 20);
        pieChart.setBackgroundColor(Color.TRANSPARENT);


        pieChart.setDragDecelerationFrictionCoef(0.75f); // 设置转动的阻力摩擦系数

        pieChart.setDrawRoundedSlices(false);
    }

    /**
     * 展示饼状图
     *
     * @param entries
     * @param color
     */
    public void showSolidPieChart(List<PieEntry> entries, List<Integer> color) {
        pieChart.setDrawHoleEnabled(false);
        // The empty label is never displayed because the legend is disabled. Colors repeat in
        // order when there are fewer colors than entries.
        PieDataSet mPieDataSet = new PieDataSet(entries, "");
        //设置颜色
        mPieDataSet.setColors(color);
        mPieDataSet.setDrawValues(true); // 是否绘制 Value 值
        mPieDataSet.setValueTextSize(14.0f); // 设置 Value 值文本的字体大小
        mPieDataSet.setValueTextColor(Color.RED); // 设置 Value 文本的字体颜色
        mPieDataSet.setValueTypeface(Typeface.DEFAULT_BOLD); // 设置 Value 值文本的字体

        /**
         * @param length1 (值线的第一部分长度)
         */
        mPieDataSet.setValueLinePart1Length(0.4f);
        /**
         * @param length2 (值线的第二部分长度)
         */
        mPieDataSet.setValueLinePart2Length(0.4f);

        /**
         * @param percent (值线的第一部分占百分比)
         */
        mPieDataSet.setValueLinePart1OffsetPercentage(80);

        /**
         * 值线颜色
         */
        mPieDataSet.setValueLineColor(Color.parseColor("#a1a1a1"));

        // Values are drawn outside the slices, at the end of lines sized by the part1 and part2
        // lengths above.
        PieDataSet.ValuePosition valuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE;
        /**
         * 设置数据实体位置是否在外面
         * @param valuePosition  ValuePosition.OUTSIDE_SLICE  表示内容是否外显
         */
        mPieDataSet.setYValuePosition(valuePosition);

        mPieDataSet.setUsingSliceColorAsValueLineColor(false); // 是否使用饼块的颜色作为值线的颜色

        mPieDataSet.setSliceSpace(0f); // 饼块之间的间隙距离
        mPieDataSet.setSelectionShift(5f); // 选中时饼块偏离饼图中心的距离

        PieData mPieData = new PieData(mPieDataSet);
        // Values are not converted to shares of the total, because usePercentValues is false. A
        // value of 25 shows as 25 with a percent sign, so entries should already hold percentages.
        mPieData.setValueFormatter(new PercentFormatter()); //这个也可以让百分比显示
        pieChart.setData(mPieData);
    }

    /**
     * 环状图
     *
     * @param entries
     * @param color
     */
    public void showRingPieChart(List<PieEntry> entries, List<Integer> color) {

        // The hole stays enabled on this chart afterwards, until showSolidPieChart turns it
        // off.
        pieChart.setDrawHoleEnabled(true);
        //设置中间扇形图半径多少
        pieChart.setHoleRadius(80f);


        PieDataSet mPieDataSet = new PieDataSet(entries, "");
        //设置颜色
        mPieDataSet.setColors(color);
        /**
         * 设置是否显示数据实体(百分比，true:以下属性才有意义)
         *
         * @param enabled 数值 圆心百分比值
         */
        mPieDataSet.setDrawValues(false);
        mPieDataSet.setValueTextSize(14.0f); // 设置 Value 值文本的字体大小
        mPieDataSet.setValueTextColor(Color.RED); // 设置 Value 文本的字体颜色
        mPieDataSet.setValueTypeface(Typeface.DEFAULT_BOLD); // 设置 Value 值文本的字体


        mPieDataSet.setSliceSpace(1f); // 饼块之间的间隙距离

        mPieDataSet.setHighlightEnabled(true);

        /**
         * @param length1 (值线的第一部分长度)
         */
        mPieDataSet.setValueLinePart1Length(0.4f);
        /**
         * @param length2 (值线的第二部分长度)
         */
        mPieDataSet.setValueLinePart2Length(0.4f);

        /**
         * @param percent (值线的第一部分占百分比)
         */
        mPieDataSet.setValueLinePart1OffsetPercentage(80);

        /**
         * 值线颜色
         */
        mPieDataSet.setValueLineColor(Color.parseColor("#a1a1a1"));
        PieDataSet.ValuePosition valuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE;
        /**
         * 设置数据实体位置是否在外面
         * @param valuePosition  ValuePosition.OUTSIDE_SLICE  表示内容是否外显
         */
        mPieDataSet.setYValuePosition(valuePosition);
        mPieDataSet.setXValuePosition(valuePosition);
        mPieDataSet.setUsingSliceColorAsValueLineColor(false); // 是否使用饼块的颜色作为值线的颜色

        mPieDataSet.setSelectionShift(5f); // 选中时饼块偏离饼图中心的距离
        PieData mPieData = new PieData(mPieDataSet);
        mPieData.setValueFormatter(new PercentFormatter()); //这个也可以让百分比显示
        // Old data is dropped before the new data is set, then the chart recalculates from it.
        pieChart.clear();
        pieChart.setData(mPieData);
        pieChart.notifyDataSetChanged();
    }
}
