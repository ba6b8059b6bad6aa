package com.syvovio.ipp.activity.connect.superbowl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.ConnectLinkerActivity;
import com.syvovio.ipp.activity.esptouch.EsptouchTask;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.activity.device.ComDevice;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import standin.cloud.CloudStandIn;

/** The infrared hub: it takes the network by SmartConfig and is added; a TV remote is chosen by type and brand from the code library, named and kept on the hub. */
@RunWith(RobolectricTestRunner.class)
public class InfraredHubTest {
    private static CloudStandIn cloud;

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud = CloudStandIn.startForApp();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    static <T> T waitFor(Callable<T> result) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent next(final Activity from) throws Exception {
        return waitFor(() -> shadowOf(from).getNextStartedActivity());
    }

    /** Lays the list out once it holds count rows, then taps row position. */
    static void tap(final RecyclerView list, final int count, int position) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count ? true : null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static SuperBowlCenter hub() {
        ComDevice hub = new ComDevice();
        hub.agtLife = "AGT-TEST";
        hub.me = "ME-TEST";
        hub.data = new ComDevice.DataBean();
        hub.data.rGB = new ComDevice.DataBean.RGBBean();
        hub.data.rGB.type = "0";
        return Robolectric.buildActivity(SuperBowlCenter.class, new Intent().putExtra("DeviceItem", hub)).setup().get();
    }

    @Test
    public void tvRemoteIsChosenNamedAndListed() throws Exception {
        SuperBowlCenter center = hub();
        tap((RecyclerView) center.findViewById(R.id.recyclerView), 1, 0); // only the "add" tile

        SuperBowlChoiceTypeActivity types = open(next(center));
        tap((RecyclerView) types.findViewById(R.id.recyclerView), 5, 0); // tv, ac, stb, box, acl

        Intent select = next(types);
        assertEquals("tv", select.getStringExtra("category"));
        SuperBowlSelectActivity brands = open(select);
        tap((RecyclerView) brands.findViewById(R.id.rv), 4, 2); // two header rows, then BrandA, BrandB

        Intent control = next(brands);
        assertEquals(SuperBowlTvControllActivity.class.getName(), control.getComponent().getClassName());
        assertEquals("BrandA", control.getStringExtra("brands"));
        SuperBowlTvControllActivity tv = open(control);
        tv.findViewById(R.id.title_right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // clicks are taken again once the main thread has run
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.dialog_input_etName)).setText("Living room");
        name.findViewById(R.id.dialog_input_rightTv).performClick();
        waitFor(() -> tv.isFinishing() ? true : null);

        SuperBowlCenter again = hub();
        tap((RecyclerView) again.findViewById(R.id.recyclerView), 2, 0); // the new remote, then "add"
        Intent open = next(again);
        assertEquals(SuperBowlTvControllActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("BrandA", open.getStringExtra("brands"));
    }

    @Test
    public void hubTakesTheNetworkBySmartConfigAndIsAdded() throws Exception {
        DatagramSocket device = new DatagramSocket(null);
        device.setReuseAddress(true);
        device.setSoTimeout(5000);
        device.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), EsptouchTask.TARGET_PORT));
        ConnectLinkerActivity linker;
        try {
            linker = Robolectric.buildActivity(ConnectLinkerActivity.class, new Intent().putExtra("AddType", "Type_superbowl")
                    .putExtra("SSID", "Home").putExtra("BSSID", "aa:bb:cc:dd:ee:ff").putExtra("PWD", "secret12")).setup().get();
            DatagramPacket settings = new DatagramPacket(new byte[64], 64);
            device.receive(settings);
            byte[] hub = {(byte) 12, 0x18, (byte) 0xfe, 0x34, 0x01, 0x02, 0x03, 127, 0, 0, 1};
            device.send(new DatagramPacket(hub, hub.length, settings.getAddress(), EsptouchTask.LISTEN_PORT));
        } finally {
            device.close();
        }
        final TextView state = linker.findViewById(R.id.tv_connect_state);
        waitFor(() -> "设备联网成功".equals(state.getText().toString()) ? true : null);
        linker.findViewById(R.id.tv_re_connect).performClick();
        waitFor(() -> {
            String list = new HttpTasks().post(HttpTasks.getHttpHeadUrl() + "ippinte/api/life/epGetAll", new java.util.HashMap<String, Object>());
            return list.contains("\"name\":\"超级碗\"") ? true : null;
        });
    }
}
