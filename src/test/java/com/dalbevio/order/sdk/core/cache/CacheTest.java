/*
 * Checks that a Cache entry given a lifetime outlasts a close and reopen of the cache, and is gone
 * once that lifetime has passed. The test checks Cache itself and an ObjectCache opened straight
 * on the object cache folder. An entry added without a lifetime is expected to stay.
 */
package com.dalbevio.order.sdk.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dalbevio.order.StubServerRule;
import com.dalbevio.order.framework.AppConfig;
import com.dalbevio.order.framework.storage.cache.Cache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void entryLastsItsDurationAcrossRestartsThenIsDropped() throws Exception {
        Cache.add("news", "short", 1000);
        Cache.add("user", "long");
        Cache.close();
        Cache.open(RuntimeEnvironment.getApplication());
        assertEquals("short", Cache.get("news", "none"));

        // Waits 100 ms past the 1000 given to news, so news should have expired while user should
        // not.
        Thread.sleep(1100);
        assertFalse(Cache.contain("news"));
        assertNull(ObjectCache.open(0.05f, AppConfig.getObjectCacheFolderPath()).get("news", null));
        // Only one file is expected in the folder once news has expired.
        assertEquals(1, new File(AppConfig.getObjectCacheFolderPath()).list().length);
        assertEquals("long", Cache.get("user", "none"));
    }
}
