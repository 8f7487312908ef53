/*
 * Shows a countdown on a button: it stays unclickable with a greyed background and the remaining
 * seconds, then becomes clickable with its normal label and background when the timer ends.
 */
package app.live;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import cn.iyidui.R;

public class KnowButtonTimer extends CountDownTimer {

    public Button button;

    public KnowButtonTimer(Context context, Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onFinish() {
        button.setClickable(true);
        button.setText("知道了");
        button.setBackgroundResource(R.drawable.mi_shape_knowbtn_bg);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Integer division drops the fraction, so 4500 ms left shows 4 S.
        button.setText("知道了" + "（" + millisUntilFinished / 1000 + " S）");
        button.setBackgroundResource(R.drawable.mi_shape_notclick_btn_bg);
    }
}
