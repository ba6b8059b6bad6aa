/*
 * Walks the help section through the shared UserSteps helpers, starting from a newly registered
 * user's personal page. One cloud serves the whole class, and screens close after each test.
 * MyHelpActivity and the feedback screen are both driven through onClikEvent with the JSON their
 * pages would send. After each event, next asserts the screen started from it. The feedback checks
 * run in order: a short phone, empty fields, then a valid pair whose thanks message must show.
 */
package com.syvovio.ipp.activity.help;

import static com.syvovio.ipp.UserSteps.next;
import static com.syvovio.ipp.UserSteps.sees;
import static com.syvovio.ipp.UserSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Help: the common problems page, the contact phone (a tap and the dialog's call button dial it)
 * and feedback, which is checked (a wrong phone, no text) and sent.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        UserSteps.stopCloud();
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
    }

    @Test
    public void opensProblemsCallsThePhoneAndSendsFeedback() throws Exception {
        // register signs up with a phone, password and name; the help screen is reached from
        // personal(home, 1) and asserted by next.
        MainCompatActivity home = UserSteps.register("13800000051", "secret1", "Hal");
        UserSteps.personal(home, 1);
        MyHelpActivity help = next(home, MyHelpActivity.class);
        // The id in the JSON picks the help entry; next then fails unless the matching screen was
        // started.
        help.onClikEvent("{\"id\":\"common_problem\"}");
        next(help, CommonProblemActivity.class);

        help.onClikEvent("{\"id\":\"phone\"}");
        ContactPhoneActivity phone = next(help, ContactPhoneActivity.class);
        tap(phone, R.id.phone1);
        // Tapping the first phone opens a dialog, and its right button is what starts the call
        // intent checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButton).performClick();
        Intent call = shadowOf(phone).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The intent carries the first number as a tel URI with the call action, so it dials
        // rather than only opening a dialer.
        assertEquals("tel:000-00000001", call.getDataString());

        help.onClikEvent("{\"id\":\"feedback_suggestion\"}");
        FeedbackSuggestionActivity feedback = next(help, FeedbackSuggestionActivity.class);
        // The phone 12345 is refused with input_correct_phone before the text is looked at; sees
        // checks that message is shown.
        feedback.onClikEvent("{\"phone\":\"12345\",\"feedback\":\"Too dim\"}");
        sees(feedback.getString(R.string.input_correct_phone));
        // With both fields empty the message is input_question, not the phone message.
        feedback.onClikEvent("{\"phone\":\"\",\"feedback\":\"\"}");
        sees(feedback.getString(R.string.input_question));
        // A full phone and text are accepted and answered with ths_for_feedback.
        feedback.onClikEvent("{\"phone\":\"13800000051\",\"feedback\":\"The lights are too dim\"}");
        sees(feedback.getString(R.string.ths_for_feedback));
    }
}
