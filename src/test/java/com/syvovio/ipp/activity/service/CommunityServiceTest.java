package com.syvovio.ipp.activity.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The vote page: each of its two ratings keeps exactly one choice, the one tapped last. */
@RunWith(RobolectricTestRunner.class)
public class CommunityServiceTest {

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
    }

    @Test
    public void eachRatingKeepsOneChoice() {
        DetailsActivitiesVoteActivity vote = UserSteps.open(DetailsActivitiesVoteActivity.class, null);
        assertEquals(R.drawable.check_selected, image(vote, R.id.details_activities_vote_main_propertyServiceSatisfiedIv));
        vote.findViewById(R.id.details_activities_vote_main_propertyServiceUnsatisfiedLayout).performClick();
        assertEquals(R.drawable.check_normal, image(vote, R.id.details_activities_vote_main_propertyServiceSatisfiedIv));
        assertEquals(R.drawable.check_selected, image(vote, R.id.details_activities_vote_main_propertyServiceUnsatisfiedIv));
        assertEquals(R.drawable.check_selected, image(vote, R.id.details_activities_vote_main_communitySecuritySatisfiedIv));
    }

    private static int image(DetailsActivitiesVoteActivity vote, int id) {
        return shadowOf(((ImageView) vote.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
