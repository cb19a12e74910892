/*
 * Drives a date picker held in a dialog. The caller passes an inflated view with three wheels,
 * cancel and OK buttons and a tip. It also passes a TextView that both seeds the wheel selections
 * and receives the result, plus the dialog to close. The wheels are filled only in YEAR_MONTH_DAY
 * mode. In that mode, picking a year rebuilds the month and day lists. OK turns the picks into
 * year-MM-dd, writes it to the TextView, hands it to the optional listener, and dismisses the
 * dialog.
 */
package com.fenbemex.inovel.module.mine.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;
import com.fenbemex.inovel.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PickerWheelView {

    public enum PopParams{
        YEAR_MONTH,//年月
        YEAR_MONTH_DAY,//年月日
    }

    private Context mContext;
    /**
     * Set once in the constructor. It decides both how the wheels are filled and what OK produces.
     */
    private PopParams params;

    private WheelView mWheelViewYear,mWheelViewMonth,mWheelViewDay;
    private TextView mTextViewCancel,mTextViewOk;
    private TextView mTextTip;

    public PickerWheelView(Context context, View view, TextView textView, Dialog dialog,PopParams params){
        this.mContext=context;
        this.params=params;
        // The views must be found first, because initListener attaches click handlers to the
        // buttons located here.
        initView(view, textView);
        initListener(textView,dialog);
    }

    private void initView(View view,TextView textView){
        mWheelViewYear=view.findViewById(R.id.wheel_view_year);
        mWheelViewMonth=view.findViewById(R.id.wheel_view_month);
        mWheelViewDay=view.findViewById(R.id.wheel_view_day);
        mTextViewCancel=view.findViewById(R.id.tv_cancel);
        mTextViewOk=view.findViewById(R.id.tv_ok);
        mTextTip = view.findViewById(R.id.tv_tip);
        initWheelView(textView);
    }

    private void initWheelView(TextView textView){
        // Only YEAR_MONTH_DAY has a case, so in YEAR_MONTH mode the wheels get no adapter, style
        // or data here.
        switch (params){
            case YEAR_MONTH_DAY:
                mTextTip.setText("");
                initWheelViewStyle(mWheelViewYear,initYearData(),textView);
                // An empty year matches no current-year label, so the first month list has all 12
                // months.
                initWheelViewStyle(mWheelViewMonth,initMonthData(""),textView);
                initWheelViewStyle(mWheelViewDay,initDayData(""),textView);
                initDateWheelViewSelect();
                break;
        }
    }


    private void initDateWheelViewSelect(){
        mWheelViewYear.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Rebuilds both lists from the picked year label. Only the current year shortens
                // the month list; the day list stays at 31.
                if (o != null) {
                    mWheelViewMonth.setWheelData(initMonthData(o.toString()));
                    mWheelViewDay.setWheelData(initDayData(o.toString()));
                }
            }
        });
    }

    private List<String> initYearData(){
        int limitYears = 100;
        Calendar c = Calendar.getInstance();
        List<String> yearsData = new ArrayList<>();
        int year = c.get(Calendar.YEAR);
        // With current year Y, the labels run from Y年 down to (Y-99)年, which is 100 entries,
        // newest first.
        for (int i = year; i > year - limitYears; i--) {
            yearsData.add(i+"年");
        }
        return yearsData;
    }

    private List<String> initMonthData(String year){
        int monthCount = 12;
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH);
        List<String> monthsData = new ArrayList<>();
        // Calendar.MONTH counts from zero. In the current year, month value 4 gives monthCount 5
        // and labels 1月 to 5月. Other years get all 12.
        if((currentYear + "年").equals(year)){
            monthCount = currentMonth + 1;
        }
        for (int i = 0; i < monthCount; i++) {
            monthsData.add((1+i) + "月");
        }
        return monthsData;
    }

    private List<String> initDayData(String year){
        // The year argument is not read, so every list holds 1日 to 31日. The OK handler clamps the
        // day to fit the month.
        int countDay = 31;
        List<String> daysData = new ArrayList<>();
        for (int i = 1; i <= countDay; i++) {
            daysData.add(i+"日");
        }
        return daysData;
    }

    private void initWheelViewStyle(WheelView wheelView, List<String> listdata, TextView textView) {
        wheelView.setWheelAdapter(new ArrayWheelAdapter(mContext));
        wheelView.setSkin(WheelView.Skin.None);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextZoom=1.5f;   //文字缩放
        style.selectedTextSize=18;
        style.textSize=14;
        style.textAlpha=0.5f;
        style.holoBorderColor = Color.GRAY;
        wheelView.setStyle(style);
        wheelView.setWheelData(listdata);
        // Three rows of the wheel are visible at once.
        wheelView.setWheelSize(3);
        // The wheel preselects the label equal to the TextView's text. If no label matches, for
        // example after OK has written a year-MM-dd string, indexOf returns -1.
        wheelView.setSelection(listdata.indexOf(textView.getText().toString()));
    }

    private void initListener(TextView textView, Dialog dialog) {

        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses only if the dialog is still visible.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        mTextViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays "" outside YEAR_MONTH_DAY. In that case the TextView is left alone, but
                // the listener still receives "".
                String result="";
                if(params==PopParams.YEAR_MONTH_DAY){
                    String year = mWheelViewYear.getSelectionItem().toString();
                    String month = mWheelViewMonth.getSelectionItem().toString();
                    String day = mWheelViewDay.getSelectionItem().toString();
                    // Each label ends in its suffix character, so cutting at the suffix leaves the
                    // number: "1987年" becomes "1987".
                    year = year.substring(0,year.indexOf("年"));
                    month = month.substring(0,month.indexOf("月"));
                    day = day.substring(0,day.indexOf("日"));
                    // The day wheel always offers 31 days, so a day past the month's end becomes
                    // its last day: "2001年", "2月", "31日" give the 28th.
                    Calendar date = Calendar.getInstance();
                    date.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
                    int lastDay = date.getActualMaximum(Calendar.DAY_OF_MONTH);
                    // Month and day are zero-padded to two digits, so month "3" and day "7" become
                    // "03" and "07". The year is kept as picked.
                    result = year + "-" + String.format("%02d",Integer.parseInt(month)) + "-" + String.format("%02d",Math.min(Integer.parseInt(day), lastDay));
                    textView.setText(result);
                }
                // The listener is optional. It runs after the TextView is updated and before the
                // dialog is dismissed.
                if (onOkClickListener != null) {
                    onOkClickListener.onOkClick(result);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Single listener slot. setOnOkClickListener replaces any earlier one, and null turns
     * notification off.
     */
    private onOkClickListener onOkClickListener;

    public void setOnOkClickListener(onOkClickListener listener) {
        this.onOkClickListener = listener;
    }

    public interface onOkClickListener {
        void onOkClick(String data);
    }

}
