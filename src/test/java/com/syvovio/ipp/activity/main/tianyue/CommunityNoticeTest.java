package com.syvovio.ipp.activity.main.tianyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.tianyue.activity.MsgDetailActivity;
import com.syvovio.ipp.bean.tybean.TyMsgBean;
import com.syvovio.ipp.http.CloudSetting;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.cloud.CloudStandIn;

/**
 * A community alarm notice: an owner opens it from the notice list, calls the property, and the
 * call is reported before the dialer opens with the property's number.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityNoticeTest {

    private CloudStandIn cloud;
    private ActivityController<MsgDetailActivity> screen;

    @Before
    public void startCloud() throws Exception {
        cloud = CloudStandIn.startForApp();
        CloudSetting.apply();
    }

    @After
    public void stopCloud() {
        screen.pause().stop().destroy();
        cloud.stop();
    }

    private static Intent await(Application app) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void ownerCallsThePropertyFromAnAlarmNotice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountUtils.getInstance().setOwnerState(app, 2);
        TyMsgBean.ResultBean.DataListBean notice = JsonUtil.fromJson("{\"id\":\"7\",\"userid\":\"u1\","
                + "\"type\":\"alarm\",\"title\":\"Smoke\",\"content\":\"Smoke in the kitchen\",\"from\":\"D1\","
                + "\"createTime\":\"2026-01-01 10:00\",\"status\":0}", TyMsgBean.ResultBean.DataListBean.class);
        screen = Robolectric.buildActivity(MsgDetailActivity.class,
                new Intent(app, MsgDetailActivity.class).putExtra("item", notice)).setup();
        View call = screen.get().findViewById(R.id.msg_call);
        assertEquals(View.VISIBLE, call.getVisibility());

        call.performClick();
        Intent dial = await(app);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        Map<String, Object> find = new HashMap<>();
        find.put("userid", "u1");
        find.put("typeBig", "");
        find.put("currentPage", 1);
        find.put("pageSize", 10);
        TyMsgBean notices = JsonUtil.fromJson(new HttpTasks().post(HttpConfigs.MSG_FIND, find), TyMsgBean.class);
        assertEquals("Smoke in the kitchen", notices.getResult().getDataList().get(0).getContent());
        assertTrue(notices.getResult().getDataList().get(0).getStatus());
    }
}
