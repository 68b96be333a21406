/*
 * Checks one round trip through DataUtil's string preferences: a key never written reads as null,
 * a written value reads back unchanged, and writing null makes the key read as null again.
 */
package com.alrirex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved login and the session keys rest on DataUtil's "data" preferences. */
@RunWith(RobolectricTestRunner.class)
public class DataUtilTest {

    @Test
    public void aStringIsKeptUntilANullRemovesIt() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(DataUtil.getString(context, "loginInfoKey"));
        DataUtil.putString(context, "loginInfoKey", "{\"name\":\"amy\"}");
        assertEquals("{\"name\":\"amy\"}", DataUtil.getString(context, "loginInfoKey"));
        // Writing null counts as removal, so clearing the saved login gives the same null as a key
        // never written.
        DataUtil.putString(context, "loginInfoKey", null);
        assertNull(DataUtil.getString(context, "loginInfoKey"));
    }
}
