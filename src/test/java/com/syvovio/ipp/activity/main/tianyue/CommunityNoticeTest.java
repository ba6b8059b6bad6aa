/*
 * Checks what an owner verification pushed over the message cloud changes in the app. Each test
 * binds the push service, registers a new account, waits for the MQTT connection, has the test
 * cloud send a business-cloud status carrying "tyowner" and status 2, and then polls until the
 * stored owner state reads 2. The first test also checks the notice page's call button before and
 * after, the dial intent it starts, and the notice record the cloud keeps; the other two change
 * which screen is open and the key that names the account.
 */
package com.syvovio.ipp.activity.main.tianyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.main.tianyue.activity.MsgDetailActivity;
import com.syvovio.ipp.bean.tybean.TyMsgBean;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.mqttmanager.MQTTManager;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Owner verification and a community alarm notice: a new account, once the property verifies it
 * as an owner (the business cloud's "tyowner" push, heard by the home screen), calls the property
 * from an alarm notice; the call is reported before the dialer opens with the property's number.
 * Only the community message fragments open the notice page, and no screen of the first commit
 * hosts them (nor their TYMsgFragment), so it is opened directly.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityNoticeTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        // The message client started by the sign-in stops before the cloud it talks to.
        HomeSteps.signOut();
        UserSteps.stopCloud();
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
    }

    @Test
    public void verifiedOwnerCallsThePropertyFromAnAlarmNotice() throws Exception {
        // Needed before owner(): the sign-in starts the message client, and Robolectric binds no
        // service on its own.
        HomeSteps.pushServiceBinds();
        HomeSteps.owner();
        Application app = RuntimeEnvironment.getApplication();
        String user = HomeSteps.uid();
        // The notice is built from JSON with status 0 and the new user's id, then sent as the
        // "item" extra.
        TyMsgBean.ResultBean.DataListBean notice = JsonUtil.fromJson("{\"id\":\"7\",\"userid\":\"" + user + "\","
                + "\"type\":\"alarm\",\"title\":\"Smoke\",\"content\":\"Smoke in the kitchen\",\"from\":\"D1\","
                + "\"createTime\":\"2026-01-01 10:00\",\"status\":0}", TyMsgBean.ResultBean.DataListBean.class);
        Intent open = new Intent(app, MsgDetailActivity.class).putExtra("item", notice);
        // Not yet verified, the page keeps the call button gone.
        assertEquals(View.GONE, UserSteps.open(MsgDetailActivity.class, open).findViewById(R.id.msg_call).getVisibility());

        // The push is sent only once the client is connected, so the client can hear it.
        assertNotNull(UserSteps.waitFor(() -> MQTTManager.getInstance().isConnected()));
        // The push names the account as devid and carries status 2, the value the wait below
        // expects getOwnerState to report.
        UserSteps.cloud().devices().fromBusinessCloud(user, new JSONObject().fluentPut("serviceid", 3).fluentPut("devid", user)
                .fluentPut("status", new JSONObject().fluentPut("msg", "tyowner").fluentPut("status", 2)));
        // Polled, since the push arrives on another thread.
        assertNotNull(UserSteps.waitFor(() -> AccountUtils.getInstance().getOwnerState(app) == 2));
        // A second page with the same intent, opened after the state changed, now shows the
        // button.
        MsgDetailActivity screen = UserSteps.open(MsgDetailActivity.class, open);
        View call = screen.findViewById(R.id.msg_call);
        assertEquals(View.VISIBLE, call.getVisibility());

        // The call is reported to the cloud before the dialer starts, so the dial intent is
        // awaited rather than read at once.
        call.performClick();
        Intent dial = UserSteps.waitFor(() -> shadowOf(app).getNextStartedActivity());
        // ACTION_DIAL only opens the dialer with the number; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // Reads back, from the cloud, the first page of ten notices for this user.
        Map<String, Object> find = new HashMap<>();
        find.put("userid", user);
        find.put("typeBig", "");
        find.put("currentPage", 1);
        find.put("pageSize", 10);
        TyMsgBean notices = JsonUtil.fromJson(new HttpTasks().post(HttpConfigs.MSG_FIND, find), TyMsgBean.class);
        assertEquals("Smoke in the kitchen", notices.getResult().getDataList().get(0).getContent());
        // Built with status 0, the stored notice now reads true, so reporting the call changed it.
        assertTrue(notices.getResult().getDataList().get(0).getStatus());
    }

    /** A screen opened over the home screen and closed again: the home screen hears the owner verification. */
    @Test
    public void homeHearsOwnerVerificationAfterAScreenOverItCloses() throws Exception {
        HomeSteps.pushServiceBinds();
        MainCompatActivity home = HomeSteps.owner();
        Application app = RuntimeEnvironment.getApplication();
        // The page opens with no item and is finished at once; the two calls below then clear it
        // and bring the home screen back to the front.
        UserSteps.open(MsgDetailActivity.class, new Intent(app, MsgDetailActivity.class)).finish();
        UserSteps.finishedScreensGone();
        UserSteps.comeBack(home);

        assertNotNull(UserSteps.waitFor(() -> MQTTManager.getInstance().isConnected()));
        UserSteps.cloud().devices().fromBusinessCloud(HomeSteps.uid(), new JSONObject().fluentPut("serviceid", 3).fluentPut("devid", HomeSteps.uid())
                .fluentPut("status", new JSONObject().fluentPut("msg", "tyowner").fluentPut("status", 2)));
        assertNotNull(UserSteps.waitFor(() -> AccountUtils.getInstance().getOwnerState(app) == 2));
    }

    /** A notice screen hears an owner verification that names the account under "devId". */
    @Test
    public void noticeScreenHearsOwnerVerificationUnderDevId() throws Exception {
        HomeSteps.pushServiceBinds();
        HomeSteps.owner();
        Application app = RuntimeEnvironment.getApplication();
        UserSteps.open(MsgDetailActivity.class, new Intent(app, MsgDetailActivity.class));

        assertNotNull(UserSteps.waitFor(() -> MQTTManager.getInstance().isConnected()));
        // The same push as in the other tests, but with the account under the key devId.
        UserSteps.cloud().devices().fromBusinessCloud(HomeSteps.uid(), new JSONObject().fluentPut("serviceid", 3).fluentPut("devId", HomeSteps.uid())
                .fluentPut("status", new JSONObject().fluentPut("msg", "tyowner").fluentPut("status", 2)));
        assertNotNull(UserSteps.waitFor(() -> AccountUtils.getInstance().getOwnerState(app) == 2));
    }
}
