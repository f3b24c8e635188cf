/*
 * Tests how MobileException fills its message: from the library's strings by code, from an
 * explicit non-empty message, or from the code even when a cause is given.
 */
package com.zalrifen.android.core.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalrifen.android.core.activity.ZalriFenBaseActivity;
import com.zalrifen.android.core.common.ZalriFenSystemStartup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileExceptionTest {

    @Before
    public void setUp() {
        // Messages resolve only while the library is started, so each test starts it here and
        // tearDown stops it.
        Robolectric.buildActivity(ZalriFenBaseActivity.class).create();
    }

    @After
    public void tearDown() {
        ZalriFenSystemStartup.stopSystem();
    }

    @Test
    public void codesAndMessages() {
        MobileException byCode = new MobileException("1004");
        assertEquals("1004", byCode.getErrorCode());
        assertEquals("Not enough local storage space", byCode.getErrorMessage());
        MobileException given = new MobileException("1003", "disk full");
        assertEquals("1003", given.getErrorCode());
        assertEquals("disk full", given.getErrorMessage());
        MobileException wrapped = new MobileException("1005", new IllegalStateException("stopped"));
        assertEquals("1005", wrapped.getErrorCode());
        assertEquals("Service stopped", wrapped.getErrorMessage());
    }

    @Test
    public void emptyMessageFallsBackAndUnknownCodeGivesNull() {
        assertEquals("XML parser error", new MobileException("1000", "").getErrorMessage());
        // An unknown code gives null, not the empty string a stopped library gives.
        assertNull(new MobileException("404").getErrorMessage());
    }
}
