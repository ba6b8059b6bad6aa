package com.syvovio.ipp.activity.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Adding a device: the chosen tile opens its guide, and the guide's start opens the Wi-Fi choice for that type. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceGuideTest {
    @After
    public void closeScreens() {
        UserSteps.closeScreens();
    }


    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return UserSteps.open(type, intent);
    }

    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    public static void tapItem(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_type_rl_root).performClick();
    }

    @Test
    public void cameraTileLeadsThroughItsGuideToTheWifiChoice() {
        DeviceTypeChooseActivity choose = open(DeviceTypeChooseActivity.class, new Intent());
        tapItem(choose, R.id.rv_choose_type, 2);
        Intent guide = next(choose);
        assertEquals(ConnectGuideActivity2.class.getName(), guide.getComponent().getClassName());
        assertEquals("Type_ysCamera", guide.getStringExtra("AddType"));

        ConnectGuideActivity2 guideScreen = open(ConnectGuideActivity2.class, guide);
        guideScreen.onClikEvent("next"); // the guide page's start button
        Intent wifi = next(guideScreen);
        assertEquals(WifiChooseActivity.class.getName(), wifi.getComponent().getClassName());
        assertEquals("Type_ysCamera", wifi.getStringExtra("AddType"));
        assertTrue(wifi.getBooleanExtra("needBind", false));
    }
}
