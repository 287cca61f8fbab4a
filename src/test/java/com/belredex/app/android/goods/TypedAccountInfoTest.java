package com.belredex.app.android.goods;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.GoodShelf3_FillinOrderActivity;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static com.belredex.app.android.goods.GoodsFormSteps.freshUser;
import static com.belredex.app.android.goods.GoodsFormSteps.openForm;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 4: a QQ number typed on a QQ-coin order form shows its QQ avatar and nickname; one QQ does not know, the error row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class TypedAccountInfoTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void aKnownQQShowsItsAvatarAndNicknameAnUnknownOneTheErrorRow() {
        freshUser();
        final GoodShelf3_FillinOrderActivity form = openForm("常用", "Q币", "10个", "示例供货商乙");
        EditText number = (EditText) form.findViewById(R.id.et_account_num);
        final View qqRow = form.findViewById(R.id.rl_qq_info);
        final ImageView avatar = (ImageView) form.findViewById(R.id.iv_qq_icon);

        // not in the account box: its QQ avatar (loaded, drawn round) and the nickname from the QQ info
        number.setText("10001");
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return qqRow.isShown() && AppTestSupport.visibleTexts(qqRow).contains("示例QQ") && avatar.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable;
            }
        }, 5000));

        number.setText("10002345");
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.visibleTexts(AppTestSupport.content(form)).contains("格式不正确");
            }
        }, 5000));
        assertFalse(qqRow.isShown());
    }
}
