/*
 * Shows the "message" extra full screen in a text view that can display emoji, and closes on a
 * tap. A click on the surrounding layout closes it. On the text, a touch listener times each press
 * and closes only when the press is shorter than 500 ms.
 */
package com.ralrira.im.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.ralrira.im.R;
import com.rockerhieu.emojicon.EmojiconTextView;

public class IMFullScreenActivity extends IMBaseFragmentActivity {

    /**
     * Time in milliseconds of the last ACTION_DOWN on the text; the matching ACTION_UP compares
     * against it.
     */
    private long downStart = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_fullscreen);

        EmojiconTextView mTextView = (EmojiconTextView)findViewById(R.id.message);
        mTextView.setText(getIntent().getStringExtra("message"));

        final View mLayout = findViewById(R.id.rl_layout);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downStart = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    long during = System.currentTimeMillis() - downStart;
                    // For example, a 300 ms tap closes the screen, while an 800 ms press keeps it
                    // open. Returning true consumes every touch on the text, so it never reaches
                    // the layout's click listener.
                    if (during < 500) {
                        finish();
                    }
                }
                return true;
            }
        });

    }
}
