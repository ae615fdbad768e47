package com.dalbevio.order.sdk.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dalbevio.order.R;
import com.dalbevio.order.StubServerRule;
import com.dalbevio.order.Ui;
import com.dalbevio.order.cloudapi.APIConfig;
import com.dalbevio.order.framework.AppConfig;
import com.dalbevio.order.framework.storage.cache.Cache;
import com.dalbevio.order.utils.ImageUtils;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileReader;
import java.util.Base64;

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

        Thread.sleep(1100);
        assertFalse(Cache.contain("news"));
        assertNull(ObjectCache.open(0.05f, AppConfig.getObjectCacheFolderPath()).get("news", null));
        assertEquals(1, new File(AppConfig.getObjectCacheFolderPath()).list().length);
        assertEquals("long", Cache.get("user", "none"));
    }

    @Test
    public void storedOrderPhotoArrivesInItsImageView() throws Exception {
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageUtils.requestImage(view, APIConfig.getPicHost() + "SEORD000105_2.png", Integer.MAX_VALUE, Integer.MAX_VALUE, R.drawable.transparent);
        Ui.waitUntil(() -> view.getDrawable() instanceof BitmapDrawable);

        byte[] stored = Base64.getDecoder().decode(new JsonParser().parse(new FileReader("stubs/data.json"))
                .getAsJsonObject().getAsJsonObject("images").get("SEORD000105_2.png").getAsString());
        Bitmap expected = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(expected));
    }
}
