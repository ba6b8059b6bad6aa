package com.syvovio.ipp.activity.eyecat;

import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;

import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.mqttmanager.MQTTManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A cat eye's door bell rings: the call comes from the cloud to the user who signed up with it, who answers it. */
@RunWith(RobolectricTestRunner.class)
public class DoorBellTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        HomeSteps.signOut();
        UserSteps.stopCloud();
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
    }

    @Test
    public void ringOpensTheCallAndAnsweringShowsTheDoor() throws Exception {
        HomeSteps.pushServiceBinds();
        MainCompatActivity home = HomeSteps.owner("E41", "SMH01_YSCATEYE", "Door");
        // the app hears the cloud once its session on the broker is up
        assertNotNull(UserSteps.waitFor(() -> MQTTManager.getInstance().isConnected()));
        UserSteps.cloud().cameras.ring(HomeSteps.uid(), "E41");
        DoorBellActivity call = UserSteps.next(home, DoorBellActivity.class);
        // the call screen: its text, then the answer and hang-up buttons
        ViewGroup content = (ViewGroup) call.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        CatEyePlayActivity door = UserSteps.next(call, CatEyePlayActivity.class);
        assertNotNull(UserSteps.waitFor(() -> door.mIsPlaying));
    }
}
