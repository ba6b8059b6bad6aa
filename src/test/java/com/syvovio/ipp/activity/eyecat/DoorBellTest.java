package com.syvovio.ipp.activity.eyecat;

import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.connect.ConnectController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.mqttmanager.MQTTManager;
import com.syvovio.ipp.utils.AccountUtils;

import io.evnetra.sdk.service.PushService;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A cat eye's door bell rings: the call comes from the cloud to the signed-in user, who answers it. */
@RunWith(RobolectricTestRunner.class)
public class DoorBellTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        UserSteps.stopCloud();
    }

    /** The screens close, the session on the broker ends and the device list is left empty. */
    @After
    public void closeScreens() throws Exception {
        UserSteps.closeScreens();
        DeviceController.getInstance().getAllDevice().clear();
    }

    /** The phone binds the push client's service when the app asks (Robolectric binds none by itself). */
    private static void pushServiceBinds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushService push = Robolectric.buildService(PushService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
                push.onBind(new Intent(app, PushService.class)));
    }

    @Test
    public void ringOpensTheCallAndAnsweringShowsTheDoor() throws Exception {
        pushServiceBinds();
        MainCompatActivity home = UserSteps.register("13800000041", "secret1", "Gus");
        assertNotNull(added("SMH01_YSCATEYE", "E41"));
        String user = AccountUtils.getInstance().getUserID(RuntimeEnvironment.getApplication());
        // the app hears the cloud once its session on the broker is up
        assertNotNull(UserSteps.waitFor(() -> MQTTManager.getInstance().isConnected()));
        UserSteps.cloud().cameras.ring(user, "E41");
        DoorBellActivity call = UserSteps.next(home, DoorBellActivity.class);
        // the call screen: its text, then the answer and hang-up buttons
        ViewGroup content = (ViewGroup) call.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        CatEyePlayActivity door = UserSteps.next(call, CatEyePlayActivity.class);
        assertNotNull(UserSteps.waitFor(() -> door.mIsPlaying));
    }

    /**
     * A camera added as the connect screens report it; once the cloud lists it, the app's device
     * list is refreshed (as a push would) and holds it.
     */
    private static ComDevice added(String model, String serial) throws Exception {
        ConnectController.getInstance().report(model, "CAMERA", serial, "1", true);
        Context app = RuntimeEnvironment.getApplication();
        Map<String, Object> user = new HashMap<>();
        user.put("userid", AccountUtils.getInstance().getUserID(app));
        user.put("token", AccountUtils.getInstance().getUserToken(app));
        assertNotNull(UserSteps.waitFor(() -> new HttpTasks().post(HttpTasks.getHttpHeadUrl() + HttpConfigs.GET_ALL_DEVICE, user).contains(serial)));
        DeviceController.getInstance().refreshFromClould(20006);
        return UserSteps.waitFor(() -> listed(serial));
    }

    private static ComDevice listed(String id) {
        for (ComDevice d : DeviceController.getInstance().getAllDevice()) {
            if (id.equals(d.getComDeviceId())) return d;
        }
        return null;
    }
}
