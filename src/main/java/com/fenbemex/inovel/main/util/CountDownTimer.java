/*
 * Runs a countdown on a button: each tick shows the whole seconds left and disables the button,
 * and finishing restores the get-code text, re-enables it and posts a MsgEvent on EventBus. A
 * shared static login timer keeps its remaining time when a new button is attached, so the
 * countdown carries on instead of restarting.
 */
package com.fenbemex.inovel.main.util;

import android.widget.Button;

import com.fenbemex.inovel.R;
import com.fenbemex.inovel.event.MsgEvent;

import org.greenrobot.eventbus.EventBus;

public class CountDownTimer extends android.os.CountDownTimer{

    private Button mButton;

    /**
     * Set from the latest tick and reset to zero on finish. loginCountDownTimer treats zero as
     * nothing to resume.
     */
    private long millisLeft = 0;
    private boolean onTick;
    public static CountDownTimer sLoginCountDownTimer;
    
    public CountDownTimer(Button button , long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mButton = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        millisLeft = millisUntilFinished;
        if ( mButton != null ){
            // Integer division truncates, so 59400 ms shows as "59秒".
            mButton.setText(millisLeft / 1000 + "秒");
            mButton.setEnabled(false);
        }
        onTick = true;
    }

    @Override
    public void onFinish() {
        millisLeft = 0;
        if (mButton != null) {
            mButton.setText(R.string.tip_v_login_get_code);
            mButton.setEnabled(true);
        }
        onTick = false;
        //发送事件
        EventBus.getDefault().post(new MsgEvent("_count_down_timer_"));
    }

    public boolean getOnTick(){
        return onTick;
    }

    public long getMillisLeft(){
        return millisLeft;
    }


    /**
     * The first call only creates an unstarted 60-second timer. On a later call with, say, 42000
     * ms left, the old timer is cancelled and a 42000 ms timer is started on the new button. With
     * zero left, a fresh 60-second timer is created, and it starts only when isOnClick is true.
     */
    public static void loginCountDownTimer(Button button, boolean isOnClick){
        if ( sLoginCountDownTimer == null ) {
            sLoginCountDownTimer = new CountDownTimer(button, 1000 * 60, 1000);
        } else {
            long millisLeft = sLoginCountDownTimer.getMillisLeft();
            if (millisLeft != 0) {
                //上一次的CountDownTimer未取消
                sLoginCountDownTimer.cancel();
                sLoginCountDownTimer = new CountDownTimer(button, millisLeft, 1000);
                sLoginCountDownTimer.start();
            } else {//取消了
                sLoginCountDownTimer = new CountDownTimer(button, 1000 * 60, 1000);
                if (isOnClick) {
                    sLoginCountDownTimer.start();
                }
            }
        }
    }

    /**
     * Returns false when no login timer has been created yet.
     */
    public static boolean loginCountDownTimerOnTick(){
        boolean onTick = false;
        if ( sLoginCountDownTimer != null ){
            onTick = sLoginCountDownTimer.getOnTick();
        }
        return onTick;
    }


}
