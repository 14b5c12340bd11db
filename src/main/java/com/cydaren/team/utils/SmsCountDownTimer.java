/*
 * Drives a button through a countdown. The constructor disables it, each tick shows the remaining
 * seconds through a string resource, and onFinish re-enables it with the resend text. The
 * inherited start() must be called before any tick runs.
 */
package com.cydaren.team.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.cydaren.team.R;

/**
 * 获取验证码按钮的倒计时：倒计时期间按钮不可点并显示剩余秒数，结束后恢复可点
 */
public class SmsCountDownTimer extends CountDownTimer {

    private final Context context;
    private final Button button;

    public SmsCountDownTimer(Context context, Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.button = button;
        button.setEnabled(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up to whole seconds: 59001 ms left shows 60 and 59000 ms shows 59, so the label
        // never reaches 0 before onFinish.
        button.setText(context.getString(R.string.sms_countdown_easeui, (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(R.string.sms_resend_easeui);
    }
}
