/*
 * Text view that shows made-up upload progress for an ImageMessage, starting from the message's
 * current progress. A CountDownTimer ticks every 50 ms for 10 s, about 200 ticks; on each tick
 * below 100 it shows the value and, with 0.7 chance, adds one and writes the result back to the
 * message, about 140 increments expected.
 */
package com.ralrira.im.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;

import com.tencent.qcloud.timchat.model.ImageMessage;

public class ProgressTextView extends AppCompatTextView {
    private int i = 0;
    private ImageMessage imageMessage;
    private CountDownTimer timer;
    public ProgressTextView(Context context, final ImageMessage progress) {
        super(context);
        imageMessage = progress;
        i = imageMessage.getProgress();
        setText(i + "%");
        // Opaque white text at 13 sp.
        setTextColor(0xffffffff);
        setTextSize(13);

        timer = new CountDownTimer(10000, 50) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (i < 100) {
                    setText(i + "%");
                    double rand = Math.random();
                    if (rand < 0.7) {//乱数模拟上传进度的跳跃
                        i++;
                        imageMessage.setProgress(i);
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }
}
