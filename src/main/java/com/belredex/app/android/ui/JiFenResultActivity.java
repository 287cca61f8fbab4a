/*
 * Shows the outcome of a points exchange passed in the launching Intent extras. In onCreate, the
 * result extra "success" or "fail" picks the image, texts, text colour and button label. In
 * onClick, the same value decides whether the button opens the order detail screen for orderId or
 * simply closes this screen. With any other result, or none, the layout's default views stay and
 * the button does nothing.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;

public class JiFenResultActivity extends BaseActivity implements View.OnClickListener{
	
    /**
     * Taken from the Intent and handed unchanged to the order detail screen when the exchange
     * succeeded.
     */
    private String orderId;
    private String result;
    private String from = "";

    private ImageView resultImage;
    private TextView resultText;
    private TextView resultNoteText;
    private TextView goButton;

	@Override
	protected void onPause() {
		super.onPause();


	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifen_result);
        setLeftListener();
		setMidTitle("积分兑换");
        orderId = getIntent().getStringExtra("orderId");
        result = getIntent().getStringExtra("result");
        from = getIntent().getStringExtra("from");

        resultImage = (ImageView) findViewById(R.id.result_image);
        resultText = (TextView) findViewById(R.id.result_text);
        resultNoteText = (TextView) findViewById(R.id.result_note_text);
        goButton = (TextView) findViewById(R.id.go_button);
        goButton.setOnClickListener(this);

        // The match is exact and case-sensitive, so "Success" or "FAIL" fall through to neither
        // branch and leave the layout untouched.
        if (result != null && "success".equals(result)) {
            resultImage.setBackgroundResource(R.drawable.succeed);
            resultText.setText("积分正在兑换");
            resultNoteText.setText("请耐心等待发货");
            resultText.setTextColor(Color.parseColor("#abc5d4"));
            goButton.setText("查看订单");
        } else if (result != null && "fail".equals(result)) {
            resultImage.setBackgroundResource(R.drawable.failed);
            resultText.setText("服务器开小差了");
            resultText.setTextColor(Color.parseColor("#ff7878"));
            resultNoteText.setText("请稍等片刻");
            goButton.setText("重新兑换");
        }
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only reached if the title-bar image's click listener is this activity; it just
            // closes the screen.
            case R.id.public_title_left_img:
                finish();
                break;
            case R.id.go_button:
                if (result != null && "success".equals(result)) {
                    // On success the order detail screen is opened with the same orderId, and
                    // finish removes this screen so back does not return here.
                    Intent intent = new Intent(JiFenResultActivity.this, MyOrderInfoDetailAcitivity.class);
                    intent.putExtra("orderId",orderId);
                    startActivity(intent);
                    finish();
                } else if(result != null && "fail".equals(result)) {
                    finish();
                }
                break;
        }
    }
}
