/*
 * Walks the order entry flow across the main screen's pages as the second test user: picking an
 * order type, browsing the product list with paging, pull-to-refresh, a search word, a type
 * spinner and a latest-order filter, adding products with a count and a hospital, editing and
 * deleting lines, and submitting the order with a photo. The order is then read back through
 * UserSystemAPI to check what the server stored. A second test covers the photo grid: a cancelled
 * pick, a gallery pick, deletion by long press, and two camera shots. The helpers at the end find
 * views, wait on list contents, and simulate touches and activity results; setting the proxy port
 * to 9 makes requests fail until the rule's port is restored.
 */
package com.dalbevio.order.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.StubServerRule;
import com.dalbevio.order.Ui;
import com.dalbevio.order.activity.MainActivity;
import com.dalbevio.order.cloudapi.api.UserSystemAPI;
import com.dalbevio.order.cloudapi.config.OrderStatus;
import com.dalbevio.order.cloudapi.data.Order;
import com.dalbevio.order.cloudapi.data.OrderDetails;
import com.dalbevio.order.framework.storage.cache.Cache;
import com.dalbevio.order.framework.storage.cache.ObjectCacheID;
import com.dalbevio.order.widget.UploadPhotoGridView;
import com.dalbevio.order.widget.main.TitleBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddOrderTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * 北方诊断试剂经销部 (1002) has ordered 谷草转氨酶 only and has one hospital, 北京协和医院. The
     * type grid shows its seven types and the news line the server's news.
     */
    private MainActivity login() throws Exception {
        // The user who belongs to the dealer with id 1002, which is queried at the end of
        // orderEntry.
        Ui.login("13800000002", "abc123");
        MainActivity main = Ui.launch(MainActivity.class);
        TextView news = main.findViewById(R.id.txt_order_notice);
        // Waits for both the seven types in the grid and the server's news text, so pickType finds
        // the grid loaded.
        Ui.waitUntil(() -> typeGrid(main).getCount() == 7 && typeGrid(main).isShown()
                && news.getText().toString().startsWith("五一假期期间"));
        return main;
    }

    @Test
    public void orderEntry() throws Exception {
        MainActivity main = login();
        pickType(main, "常规试剂");
        // The product list is found from the activity root, as the first view with that id.
        ListView list = main.findViewById(R.id.refresh_load_list_view);
        waitRows(list, 10);
        // Keeps the rule's port so it can be put back after the failing requests.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "9");  // the server can't be reached
        list.setSelection(9);                       // the last row shows: page 2 fails
        // Lets the failing page-2 request end before the server can be reached again.
        Ui.settle(300);
        System.setProperty("http.proxyPort", port);
        // Moving the selection away first makes the last row count as newly shown when it is
        // selected again.
        list.setSelection(8);
        list.setSelection(9);                       // shown again: page 2 of 2 is loaded
        // Eleven rows are the ten on page 1 plus the one on page 2.
        waitRows(list, 11);
        // The refresh reloads from page 1, which drops the row loaded from page 2.
        pull(list);
        waitRows(list, 10);
        EditText word = main.findViewById(R.id.et_browser_product);
        word.setText("胆红素");
        // The search word narrows the list to the products whose names contain it.
        waitRows(list, "总胆红素测定试剂盒", "直接胆红素测定试剂盒");
        word.setText("");
        waitRows(list, 10);
        ((Spinner) main.findViewById(R.id.spinner_product_type)).setSelection(2);   // 专项试剂及仪器
        // The type chosen in the spinner has no products, so the list empties.
        waitRows(list, 0);
        ((Spinner) main.findViewById(R.id.spinner_product_type)).setSelection(0);
        waitRows(list, 10);
        main.findViewById(R.id.btn_latest_order).performClick();
        // The latest-order filter leaves only the product this dealer ordered before.
        waitRows(list, "谷草转氨酶测定试剂盒");
        pull(list);                                 // the history stays through scroll and refresh
        Ui.settle(500);
        // Checked without waiting, after the settle, so a refresh that brought back other rows
        // would fail here.
        assertEquals(Arrays.asList("谷草转氨酶测定试剂盒"), names(list));

        // The title bar's left image leaves the product list and returns to the type grid.
        title(main, R.id.page_browser_product).getLeftImageView().performClick();
        pickType(main, "其他");                      // a type with hospitals
        waitRows(list, "葡萄糖测定试剂盒", "总胆固醇测定试剂盒");
        Dialog add = openRow(list, 0);
        add.findViewById(R.id.btn_add_product).performClick();
        // With no count typed, the count is checked first; once a count is set, the missing
        // hospital is reported instead.
        assertEquals("请填写有效的产品数量！", ShadowToast.getTextOfLatestToast());
        setNum(add, 3);
        add.findViewById(R.id.btn_add_product).performClick();
        assertEquals("请选择医院", ShadowToast.getTextOfLatestToast());
        ((Spinner) add.findViewById(R.id.spinner_add_product_hospital_list)).setSelection(1);
        add.findViewById(R.id.btn_add_product).performClick();
        // The add dialog closes once the product is added.
        Ui.waitUntil(() -> !add.isShowing());
        Dialog add2 = openRow(list, 1);
        setNum(add2, 2);
        ((Spinner) add2.findViewById(R.id.spinner_add_product_hospital_list)).setSelection(1);
        add2.findViewById(R.id.btn_add_product).performClick();
        Ui.waitUntil(() -> !add2.isShowing());

        // The browse page's right button moves on to the page that lists the added lines.
        title(main, R.id.page_browser_product).getRightButton().performClick();
        ListView lines = main.findViewById(R.id.list_view);
        Ui.waitUntil(() -> lines.isShown() && lines.getChildCount() == 2);
        Dialog edit = clickItem(lines, 1);
        setNum(edit, 5);
        edit.findViewById(R.id.btn_edit_product).performClick();
        Cache.delete(ObjectCacheID.HOSPITAL_LIST);  // no hospital list can be had
        System.setProperty("http.proxyPort", "9");
        // With no cached hospital list and the server out of reach, the dialog has no hospital to
        // pick, so the edit is refused.
        Dialog noHospital = clickItem(lines, 0);
        noHospital.findViewById(R.id.btn_edit_product).performClick();
        assertEquals("请选择医院", ShadowToast.getTextOfLatestToast());
        // A refused edit leaves the dialog open, so it is closed by hand.
        noHospital.dismiss();
        System.setProperty("http.proxyPort", port);
        Dialog del = clickItem(lines, 0);
        del.findViewById(R.id.btn_del_product).performClick();
        // Deleting asks for confirmation in a dialog of its own, which is now the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_standard_dialog_confirm).performClick();
        Ui.waitUntil(() -> lines.getChildCount() == 1);
        // The line left is the one edited to 5, the product the order details are checked for
        // below.
        assertEquals("5", ((TextView) lines.getChildAt(0).findViewById(R.id.txt_edit_product_count)).getText().toString());

        // The edit page's right button moves on to the create order page.
        title(main, R.id.page_edit_product).getRightButton().performClick();
        Ui.settle(600);
        assertEquals("单位名称：北方诊断试剂经销部",
                ((TextView) main.findViewById(R.id.txt_create_order_company_name)).getText().toString());
        ((EditText) main.findViewById(R.id.et_receiver_mark)).setText("周一送货");
        // A 40-pixel-wide JPEG in the cache folder.
        File photo = image("a.jpg");
        addPhoto(main, Activity.RESULT_OK, Uri.fromFile(photo));
        // Submitting returns to the type grid and shows the success toast.
        title(main, R.id.page_create_order).getRightButton().performClick();
        Ui.waitUntil(() -> typeGrid(main).isShown());
        assertEquals("订单提交成功！", ShadowToast.getTextOfLatestToast());

        // Reads the dealer's unchecked orders from the server, page 1. The server is new for each
        // test, so exactly one order means this submit made it.
        List<Order> orders = UserSystemAPI.getOrderLists(1002, "", OrderStatus.UN_CHECK, 1).execute().getDataList();
        assertEquals(1, orders.size());
        Order order = orders.get(0);
        assertEquals("其他", order.getOrderTypeName());
        assertEquals("周一送货", order.getNote());
        // The image name is the order number followed by _1.jpg, for the one photo that was added.
        assertTrue(order.getImgUrl().matches("SEORD\\d+_1\\.jpg"));
        List<OrderDetails> details = UserSystemAPI.getOrderDetails(order.getOrderNo()).execute().getDataList();
        assertEquals(1, details.size());
        assertEquals("总胆固醇测定试剂盒", details.get(0).getItemName());
        // The quantity reflects the edit to 5, not the count of 2 given when the product was
        // added.
        assertEquals(5, details.get(0).getQty());
        assertEquals("北京协和医院", details.get(0).getHospitalName());
    }

    @Test
    public void photos() throws Exception {
        MainActivity main = login();
        pickType(main, "常规试剂");
        // No hospital is chosen here, so this type's add dialog needs only a count.
        Dialog add = openRow(main.findViewById(R.id.refresh_load_list_view), 0);
        setNum(add, 1);
        add.findViewById(R.id.btn_add_product).performClick();
        Ui.waitUntil(() -> !add.isShowing());
        title(main, R.id.page_browser_product).getRightButton().performClick();
        // Browse page, then edit page, then the create order page with its photo grid.
        title(main, R.id.page_edit_product).getRightButton().performClick();
        UploadPhotoGridView grid = main.findViewById(R.id.create_order_upload_grid_view);
        Ui.waitUntil(grid::isShown);
        File photo = image("b.jpg");
        addPhoto(main, Activity.RESULT_CANCELED, null);
        // A cancelled pick adds nothing and shows a toast saying the image could not be obtained.
        assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());
        addPhoto(main, Activity.RESULT_OK, Uri.fromFile(photo));
        // The grid keeps the path of the picked file itself.
        assertEquals(Arrays.asList(photo.getPath()), grid.getPhotoPathList());
        assertEquals(2, grid.getChildCount());      // the photo and the add tile
        grid.getChildAt(0).performLongClick();
        // The long press opens a list whose first item deletes the photo; the file is removed from
        // disk as well.
        pickFromLatestList(0);                      // 删除
        assertEquals(0, grid.getPhotoPathList().size());
        assertFalse(photo.exists());

        // Each camera shot keeps its own file.
        shoot(main, 20);
        shoot(main, 30);
        List<String> shots = grid.getPhotoPathList();
        assertEquals(2, shots.size());
        // The decoded widths tell the two files apart: had both shots gone to one file, both would
        // read 30.
        assertEquals(20, BitmapFactory.decodeFile(shots.get(0)).getWidth());
        assertEquals(30, BitmapFactory.decodeFile(shots.get(1)).getWidth());
    }

    // ---- steps ----

    private static AdapterView<?> typeGrid(Activity main) {
        ViewGroup stateView = main.findViewById(R.id.state_view_order_type);
        // The last child of the state view is taken as the grid; the cast fails if that child is
        // not an AdapterView.
        return (AdapterView<?>) stateView.getChildAt(stateView.getChildCount() - 1);
    }

    private static TitleBar title(Activity main, int pageId) {
        // Each page has its own title bar with the same id, so the lookup starts at the page.
        return main.findViewById(pageId).findViewById(R.id.title_bar);
    }

    /**
     * Only the grid's laid-out children are matched by their text; a name not among them ends in
     * an AssertionError.
     */
    private static void pickType(Activity main, String name) throws Exception {
        AdapterView<?> grid = typeGrid(main);
        Ui.waitUntil(() -> grid.isShown());
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i)).getText().toString().equals(name)) {
                grid.performItemClick(grid.getChildAt(i), i, 0);
                return;
            }
        }
        throw new AssertionError("no type " + name);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no view to reuse builds a fresh row for every adapter position, so rows
            // that are not on screen are read as well.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.txt_item_product_ab)).getText().toString());
        }
        return names;
    }

    private static void waitRows(ListView list, int count) throws Exception {
        // Matches on the adapter's count, which leaves out the list's header and footer.
        Ui.waitUntil(() -> list.getAdapter().getCount() == count);
    }

    private static void waitRows(ListView list, String... expected) throws Exception {
        // Waits until the product names, in order, equal the expected ones; no names means an
        // empty list.
        Ui.waitUntil(() -> names(list).equals(Arrays.asList(expected)));
    }

    /** Drags the list down past its header and lets go. */
    private static void pull(ListView list) throws Exception {
        // Scrolls to the top so that the drag pulls the header rather than scrolling the list.
        list.setSelection(0);
        Ui.settle(100);
        long t = SystemClock.uptimeMillis();
        // All four events share down time t; the finger goes from y 5 to 400, so the drag covers
        // 395 pixels before ACTION_UP lets go.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 60, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    private static Dialog openRow(ListView list, int position) throws Exception {
        // Waits until the row at that position is laid out, then clicks the row's own view.
        Ui.waitUntil(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Ui.settle(100);
        return dialog;
    }

    private static Dialog clickItem(ListView list, int position) {
        // performItemClick runs the list's item click listener, unlike openRow, which clicks the
        // row view.
        list.performItemClick(list.getChildAt(position), position, 0);
        return ShadowDialog.getLatestDialog();
    }

    private static void setNum(Dialog dialog, int num) {
        ((EditText) dialog.findViewById(R.id.et_add_sub_edit)).setText(String.valueOf(num));
    }

    private static void pickFromLatestList(int position) {
        // The choice list is the first child of the dialog's content view; the click passes no
        // view and uses the position as the id.
        ListView items = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.id_content)).getChildAt(0);
        items.performItemClick(null, position, position);
    }

    /** Taps the add tile and picks the source at the position; gives the intent the app started. */
    private static Intent pickSource(MainActivity main, int position) throws Exception {
        UploadPhotoGridView grid = main.findViewById(R.id.create_order_upload_grid_view);
        Ui.waitUntil(() -> grid.getChildCount() > grid.getPhotoPathList().size());
        // The add tile follows the photos, at the index equal to the photo count: with one photo
        // it is child 1.
        grid.getChildAt(grid.getPhotoPathList().size()).performClick();
        ListView items = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.id_content)).getChildAt(0);
        assertEquals(Arrays.asList("拍照", "从相册选择"), Arrays.asList(items.getAdapter().getItem(0), items.getAdapter().getItem(1)));
        pickFromLatestList(position);
        // The intent started for a result, which addPhoto and shoot hand back with receiveResult.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** Picks 从相册选择 and hands back the gallery's result. */
    private static void addPhoto(MainActivity main, int resultCode, Uri picked) throws Exception {
        Intent started = pickSource(main, 1);
        // The result carries the picked Uri; a cancel passes null data.
        shadowOf(main).receiveResult(started, resultCode, new Intent().setData(picked));
        Ui.settle(100);
    }

    /** Picks 拍照 and, as the camera does, writes a picture of the width to the file asked for. */
    private static void shoot(MainActivity main, int width) throws Exception {
        Intent started = pickSource(main, 0);
        // The camera intent names its output file in EXTRA_OUTPUT, and the picture is written to
        // that path before the result is sent.
        write(new File(((Uri) started.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), width);
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent());
        Ui.settle(100);
    }

    private static File image(String name) throws Exception {
        // Every test image is 40 pixels wide.
        return write(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), 40);
    }

    private static File write(File file, int width) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap, width by 30 pixels, saved as JPEG at quality 90; the stream is
            // closed before the file is returned.
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
