package com.belredex.app.android.older;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.CacheUpdate;
import com.belredex.app.android.domain.Column;
import com.belredex.app.android.service.GetColumnService;
import com.belredex.app.android.ui.fragment.ChongZhiQQFragment2;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older cache-filling services (GetColumnService family): their ORMLite cache from the server and the broadcasts the older screens receive. */
@RunWith(RobolectricTestRunner.class)
public class OlderServicesTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    private static List<Intent> listen(String action) {
        final List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(FuluApplication.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(action));
        return got;
    }

    @Test
    public void columnServiceCachesTheCatalogueAndTellsTheQqScreen() throws Exception {
        OlderSteps.loginAsThirdPartyMember();
        final List<Intent> got = listen(ChongZhiQQFragment2.QQ_COLUMN_CHAGE);
        Context app = FuluApplication.getContext();
        app.startService(new Intent(app, GetColumnService.class).putExtra("columnId", "3"));
        assertTrue("QQ_COLUMN_CHAGE", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !got.isEmpty();
            }
        }, 5000));
        assertEquals("3", got.get(0).getStringExtra("columnId"));
        DatabaseHelper helper = OpenHelperManager.getHelper(app, DatabaseHelper.class);
        List<Column> cached = helper.getColumnDao().queryForEq("ParentColumnID", "3");
        OpenHelperManager.releaseHelper();
        assertEquals(1, cached.size());
        assertEquals("Q币", cached.get(0).ColumnName);
    }

    @Test
    public void columnServiceStartedTwiceKeepsEachColumnApart() throws Exception {
        OlderSteps.loginAsThirdPartyMember();
        final List<Intent> got = listen(ChongZhiQQFragment2.QQ_COLUMN_CHAGE);
        Context app = FuluApplication.getContext();
        // One running service gets a second start for another column before its first fetch is done.
        Robolectric.buildService(GetColumnService.class, new Intent(app, GetColumnService.class).putExtra("columnId", "9"))
                .create().startCommand(0, 1)
                .withIntent(new Intent(app, GetColumnService.class).putExtra("columnId", "14")).startCommand(0, 2);
        assertTrue("QQ_COLUMN_CHAGE for columns 9 and 14", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> ids = new ArrayList<>();
                for (Intent intent : got) {
                    ids.add(intent.getStringExtra("columnId"));
                }
                return ids.contains("9") && ids.contains("14");
            }
        }, 5000));
        DatabaseHelper helper = OpenHelperManager.getHelper(app, DatabaseHelper.class);
        List<CacheUpdate> times = helper.getCacheUpdateDao().queryForEq("ColumnID", "9");
        OpenHelperManager.releaseHelper();
        assertEquals(1, times.size());
    }
}
