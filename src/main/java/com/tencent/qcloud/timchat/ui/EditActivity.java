package com.tencent.qcloud.timchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.ralrira.im.R;
import com.ralrira.im.activity.IMBaseFragmentActivity;
import com.ralrira.library.ui.TemplateTitle;
import com.ralrira.library.utils.CommToast;
import com.tencent.TIMCallBack;

/**
 * 修改文本 (e.g. a friend's remark): the caller's EditInterface saves the text; on success the
 * screen returns RESULT_OK with the text in "result". The callback is dropped when the screen is
 * finished; a screen recreated without one (process restarted) closes at once.
 */
public class EditActivity extends IMBaseFragmentActivity {

    public interface EditInterface {
        void onEdit(String text, TIMCallBack callBack);
    }

    private static EditInterface editAction;
    private final EditInterface action = editAction;

    public static void navToEdit(Activity context, String title, String defaultText, int requestCode, EditInterface action, int maxLength) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("default", defaultText);
        intent.putExtra("maxLength", maxLength);
        editAction = action;
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (editAction == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_edit);
        final EditText input = (EditText) findViewById(R.id.editContent);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getIntent().getIntExtra("maxLength", 0))});
        input.setText(getIntent().getStringExtra("default"));
        input.setSelection(input.getText().length());
        TemplateTitle title = (TemplateTitle) findViewById(R.id.editTitle);
        title.setTitleText(getIntent().getStringExtra("title"));
        title.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String text = input.getText().toString();
                editAction.onEdit(text, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        CommToast.showToast(EditActivity.this, "修改失败");
                    }

                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent();
                        intent.putExtra("result", text);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A later edit screen may have set its own callback already.
        if (isFinishing() && editAction == action) {
            editAction = null;
        }
    }
}
