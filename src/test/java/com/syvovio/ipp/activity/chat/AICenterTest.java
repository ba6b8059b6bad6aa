/*
 * Drives the AI center screen through one long session and checks the message adapter's data after
 * each step: a typed text, a held voice button, a picture picked from the album, a tap that opens
 * it full screen, then a cancelled and a resent recording. The cloud starts once for the class,
 * and the class signs out when it ends. After each test the screens are closed and the
 * DeviceController singleton's device list is emptied, so the TV added here does not carry into a
 * later test.
 */
package com.syvovio.ipp.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.chat.adapter.MessageAdapter;
import com.syvovio.ipp.activity.chat.model.AudioAttachment;
import com.syvovio.ipp.activity.chat.model.Message;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.main.HomeSteps;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The AI center's chat, opened from a TV in the smart page's device list: a typed text goes into
 * the list as a sent message with its time shown; a held voice button records a voice message
 * ("sending" shown); a picture picked from the album goes in as well, and a tap on it opens it
 * full screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AICenterTest {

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
        // DeviceController is a singleton that outlives the test, so the TV device added through
        // the sign-up is cleared here.
        DeviceController.getInstance().getAllDevice().clear();
    }

    @Test
    public void theTvsCenterSendsTextVoiceAndAPictureThatOpensFullScreen() throws Exception {
        // The owner signs up with one device, id TV1 of type chiq_tv named TV, and its row named
        // TV opens the center.
        AICenterActivity center = HomeSteps.open(HomeSteps.owner("TV1", "chiq_tv", "TV"), "TV", AICenterActivity.class);
        View send = center.findViewById(R.id.chat_bottom_iv_send);
        ((EditText) center.findViewById(R.id.chat_bottom_edit)).setText("Turn the TV on");
        // With text in the box the send button is visible; after the send it is gone again.
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        RecyclerView list = (RecyclerView) center.findViewById(R.id.messageListView);
        // Index 0 is the first message in the adapter, the typed text.
        Message sent = ((MessageAdapter) list.getAdapter()).getData().get(0);
        assertEquals("Turn the TV on", sent.getContent());
        assertTrue(sent.isSend() && sent.isShowTime());
        assertEquals(View.GONE, send.getVisibility());

        ((android.widget.CheckBox) center.findViewById(R.id.chat_bottom_cb_left)).setChecked(false);
        View voice = center.findViewById(R.id.chat_bottom_iv_voice);
        // One base time serves every event below; only the event time advances, so the voice
        // button sees a hold of 900 ms from down to up.
        long now = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        voice.dispatchTouchEvent(MotionEvent.obtain(now, now + 900, MotionEvent.ACTION_UP, 5, 5, 0));
        UserSteps.sees("发送中...");
        Message spoken = ((MessageAdapter) list.getAdapter()).getData().get(1);
        // Index 1 is the voice message, after the text at index 0.
        assertTrue(((AudioAttachment) spoken.getAttachment()).getPath().endsWith(".amr"));

        // A real 4 by 4 PNG in the cache dir gives the album result a readable file to load.
        File picture = new File(center.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        center.findViewById(R.id.chat_album).performClick();
        // The album button starts a pick for a result; the test answers it with the file's Uri as
        // if the user picked it.
        Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // Measuring and laying out the list makes its rows exist as child views; child 2 is the
        // picture, after the text and the voice.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(2).findViewById(R.id.message_item_content).performClick();
        PhotoViewActivity photo = UserSteps.next(center, PhotoViewActivity.class);
        assertNotNull(((ImageView) photo.findViewById(R.id.photo_view)).getDrawable());

        // a slide up cancels a recording; the next press released in place sends again
        voice.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Moving to y = -50, above the button, before the release is what cancels this recording.
        voice.dispatchTouchEvent(MotionEvent.obtain(now, now + 1100, MotionEvent.ACTION_MOVE, 5, -50, 0));
        voice.dispatchTouchEvent(MotionEvent.obtain(now, now + 1900, MotionEvent.ACTION_UP, 5, -50, 0));
        UserSteps.sees("已取消");
        voice.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_DOWN, 5, 5, 0));
        voice.dispatchTouchEvent(MotionEvent.obtain(now, now + 2900, MotionEvent.ACTION_UP, 5, 5, 0));
        UserSteps.sees("发送中...");
        // Four messages: text, voice, picture and the second voice; the cancelled recording added
        // none.
        assertEquals(4, ((MessageAdapter) list.getAdapter()).getData().size());
    }
}
