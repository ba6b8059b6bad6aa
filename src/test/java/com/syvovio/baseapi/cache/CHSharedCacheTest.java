/*
 * Checks in one test that the app's string resources resolve under Robolectric and that
 * CHSharedCache keeps a string under a store name and key: absent at first, then present and
 * readable after putString.
 */
package com.syvovio.baseapi.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syvovio.ipp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build: the app's resources load and its own code runs on the host. */
@RunWith(RobolectricTestRunner.class)
public class CHSharedCacheTest {

    @Test
    public void resourcesLoadAndCacheKeepsValues() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Smart Home", context.getString(R.string.app_name));
        // This holds only while nothing in this test's application has stored "user" under "cache"
        // yet.
        assertFalse(CHSharedCache.contains(context, "cache", "user"));
        CHSharedCache.putString(context, "cache", "user", "alice");
        assertTrue(CHSharedCache.contains(context, "cache", "user"));
        assertEquals("alice", CHSharedCache.getString(context, "cache", "user", ""));
    }
}
