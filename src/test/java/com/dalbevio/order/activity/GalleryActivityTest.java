/*
 * Logs in, opens the order list tab on the main screen, opens an order that has two photos in the
 * gallery screen, and checks the page counter, the save to external storage and the toasts for a
 * first and a repeated save. The Ui helpers keep running the main looper while the app's requests
 * go through the proxy to the server the rule starts.
 */
package com.dalbevio.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.StubServerRule;
import com.dalbevio.order.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void openPageAndSave() throws Exception {
        // Ui.login waits until the user counts as logged in, so MainActivity starts with a user.
        Ui.login("13800000001", "123456");
        MainActivity main = Ui.launch(MainActivity.class);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tab)).getChildAt(0)).getChildAt(1).performClick();
        // The lookup starts at the order list page, so the shared list view id resolves to this
        // page's list and not another page's.
        ListView list = main.findViewById(R.id.page_order_list).findViewById(R.id.refresh_load_list_view);
        // Waits for the first page of ten orders to arrive from the server.
        Ui.waitUntil(() -> list.getAdapter().getCount() == 10);
        list.setSelection(7);                       // SEORD000105, the order with two photos
        // Lets the list lay out after the selection, so the row's view exists before it is read.
        Ui.settle(100);
        // getChildAt takes an index among the visible rows, so adapter position 7 is offset by the
        // first visible position: if row 3 is first shown, row 7 is child 4.
        View row = list.getChildAt(7 - list.getFirstVisiblePosition());
        assertEquals("SEORD000105", ((TextView) row.findViewById(R.id.txt_item_order_no)).getText().toString());
        row.performClick();
        main.findViewById(R.id.img_order_pic_1).performClick();

        // Builds the gallery from the intent MainActivity started when the photo was clicked.
        GalleryActivity gallery = (GalleryActivity) Ui.next();
        TextView index = gallery.findViewById(R.id.id_gallery_top_right_btn);
        assertEquals("1/2", index.getText().toString());
        ((ViewPager) gallery.findViewById(R.id.id_gallery_pager)).setCurrentItem(1);
        assertEquals("2/2", index.getText().toString());
        // Waits until the second photo's progress view is no longer shown before saving.
        Ui.waitUntil(() -> !gallery.findViewById(R.id.id_photo_loading_progress).isShown());

        gallery.findViewById(R.id.id_gallery_save).performClick();
        // The expected file is named by the order number and the page number, 2, inside a folder
        // under external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "订货/SEORD000105_2.png");
        // The save completes asynchronously, so the test polls for the file.
        Ui.waitUntil(() -> saved.isFile());
        Ui.settle(100);
        assertEquals("图片已保存至" + saved.getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.length() > 0);
        gallery.findViewById(R.id.id_gallery_save).performClick();
        // Asserted with no wait, so the toast for a file that is already saved is shown at once on
        // the click.
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
        // Removing the file must succeed, which also confirms it was written at that path.
        assertTrue(saved.delete());
    }
}
