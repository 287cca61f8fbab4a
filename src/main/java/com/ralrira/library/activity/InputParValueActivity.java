/*
 * Presents an amount-entry view as a screen that returns a result to its caller. onCreate
 * configures the view from the launching intent's maxAmount and customParTip extras. On confirm,
 * the view's callback stores the number and calls finish(View), which sets RESULT_OK with an
 * amount extra for a positive value and RESULT_CANCELED otherwise. Every close passes through the
 * overridden finish(), which adds a fade transition.
 */
package com.ralrira.library.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ralrira.library.R;
import com.ralrira.library.ui.FuluInputParValueView;

public class InputParValueActivity extends FragmentActivity {
    private int amount = 0;
    private FuluInputParValueView fuluInputParValueView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_parvalue);

        int maxAmount = 4999;
        String customParTip = "请输入要购买的数量";
        // The defaults above stay only when there is no intent; with an intent, maxAmount still
        // falls back to 4999 when the extra is missing.
        if (getIntent() != null) {
            maxAmount = getIntent().getIntExtra("maxAmount", 4999);
            customParTip = getIntent().getStringExtra("customParTip");
        }

        fuluInputParValueView = (FuluInputParValueView) findViewById(R.id.fipvw);
        fuluInputParValueView.setMaxAmount(maxAmount);
        fuluInputParValueView.setCustomParTip(customParTip);
        fuluInputParValueView.setConfirmListener(new FuluInputParValueView.ConfirmListener() {
            @Override
            public void confirm(int num) {
                // amount must be set before finish(null), because that method picks the result
                // from it; confirming 0 closes the screen as cancelled.
                amount = num;
                finish(null);
            }
        });

        findViewById(R.id.rl_layout).setBackgroundColor(Color.parseColor("#99555555"));
    }


    public void finish(View v) {
        if (amount > 0) {
            Intent intent = new Intent();
            intent.putExtra("amount", amount);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fulu_fade_in, R.anim.fulu_fade_out);
    }
}
