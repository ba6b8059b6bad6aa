/*
 * Registers an account, switches the home screen to its service tab by checking the tab's radio
 * button, and clicks through list items laid out by the item helper, taking each opened screen
 * with next. In the vote screen, it reads which drawable resource each check image was created
 * from, through Robolectric's shadow, to tell a selected choice from a normal one.
 */
package com.syvovio.ipp.activity.service;

import static com.syvovio.ipp.UserSteps.next;
import static com.syvovio.ipp.UserSteps.sees;
import static com.syvovio.ipp.UserSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen's service page: a service picture opens its detail; an activity opens its
 * sign-up; a questionnaire opens the vote, where each of its two ratings keeps exactly one
 * choice, the one tapped last.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityServiceTest {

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
    public void opensDetailSignUpAndVoteWhereEachRatingKeepsOneChoice() throws Exception {
        MainCompatActivity home = UserSteps.register("13800000081", "secret1", "Joe");
        ((RadioButton) home.findViewById(R.id.main_tab_service)).setChecked(true);
        // The picture in the head list's second laid-out child opens the service detail.
        item(home, R.id.service_main_recyclerView, 1).findViewById(R.id.community_service_head_item_imageView).performClick();
        CommunityDetailActivity detail = next(home, CommunityDetailActivity.class);
        // The detail's title shows the tapped service's name.
        assertEquals("家事帮", ((TextView) detail.findViewById(R.id.common_title_main_titleTv)).getText().toString());

        item(home, R.id.service_main_flowLayoutRecyclerView, 0).findViewById(R.id.fragment_service_community_item_showImageView).performClick();
        DetailsActivitiesSignUpActivity signUp = next(home, DetailsActivitiesSignUpActivity.class);
        tap(signUp, R.id.details_activites_main_signUpBtnTv);
        sees("我要报名");

        ((ViewGroup) home.findViewById(R.id.service_main_flowLayout)).getChildAt(2).performClick();
        item(home, R.id.service_main_flowLayoutRecyclerView, 0).findViewById(R.id.fragment_service_community_item_showImageView).performClick();
        DetailsActivitiesVoteActivity vote = next(home, DetailsActivitiesVoteActivity.class);
        // The property-service rating starts on satisfied.
        assertEquals(R.drawable.check_selected, image(vote, R.id.details_activities_vote_main_propertyServiceSatisfiedIv));
        vote.findViewById(R.id.details_activities_vote_main_propertyServiceUnsatisfiedLayout).performClick();
        assertEquals(R.drawable.check_normal, image(vote, R.id.details_activities_vote_main_propertyServiceSatisfiedIv));
        // Tapping unsatisfied moves the single check over, clearing satisfied.
        assertEquals(R.drawable.check_selected, image(vote, R.id.details_activities_vote_main_propertyServiceUnsatisfiedIv));
        // The community-security rating is untouched by the other rating's tap.
        assertEquals(R.drawable.check_selected, image(vote, R.id.details_activities_vote_main_communitySecuritySatisfiedIv));
    }

    /** The list's item at this position, laid out. */
    private static View item(MainCompatActivity home, int list, int position) {
        RecyclerView items = home.findViewById(list);
        // Measuring with unspecified specs and then laying out in a fixed 1000x2000 box makes the
        // RecyclerView create its child views; without layout, getChildAt returns null.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 2000);
        // The child index matches the adapter position only while the list is unscrolled, which
        // holds right after this layout.
        return items.getChildAt(position);
    }

    private static int image(DetailsActivitiesVoteActivity vote, int id) {
        // Gives the resource id that the image's drawable was loaded from, for comparing with
        // R.drawable ids.
        return shadowOf(((ImageView) vote.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
