/*
 * Shows a swipeable gallery of images named by a comma-separated list of relative paths in the
 * intent, each prefixed with the picture host. One ImageView per URL is created up front, and the
 * pager adapter hands out those same instances by position. updateContent() takes the page's
 * bitmap from the memory cache or loads it async, then attaches zoom handling whose tap slides the
 * navigator bar. Changing page clears images outside a window around the current page, and onStop
 * clears them all. Save writes the current page's cached bitmap under the app-name folder in
 * external storage, then asks the media scanner to index it.
 */
package com.dalbevio.order.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.cloudapi.APIConfig;
import com.dalbevio.order.framework.base.BaseActivity;
import com.dalbevio.order.framework.utils.AnimationUtils;
import com.dalbevio.order.framework.utils.ImageCacheUtils;
import com.dalbevio.order.framework.utils.PromptUtils;
import com.dalbevio.order.sdk.core.cache.ImageCache;
import com.dalbevio.order.sdk.lib.util.DateUtils;
import com.dalbevio.order.sdk.lib.util.FileUtils;
import com.dalbevio.order.sdk.lib.util.StringUtils;
import com.dalbevio.order.widget.zoomview.HackyViewPager;
import com.dalbevio.order.widget.zoomview.ZoomViewAttacher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity {
    /**
     * INTENT_URLS holds comma-separated relative image paths; INTENT_PAGE_INDEX is the zero-based
     * page to open first.
     */
    public static final String INTENT_URLS = "urls",
            INTENT_PAGE_INDEX = "page_index";

    /**
     * Integer half of 5 is 2, so pages index-2 to index+2 keep their bitmaps when the page
     * changes.
     */
    private static final int CACHE_WINDOW = 5;
    private static final String PNG = "png", JPG = "jpg";

    private String[] mUrlArray;
    private List<ImageView> mImageViews = new ArrayList<ImageView>();
    private HackyViewPager mViewPager;
    private View mProgressBar;
    private TextView mPhotoIndexTextView;
    private View mNavigatorLayout;

    /**
     * Flipped by each photo tap; true means the navigator bar has been slid up out of view.
     */
    private boolean mIsFullScreen = false;
    /**
     * Zero-based page shown, used for the index label and for picking the URL to save.
     */
    private int mCurrentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String urls = getIntent().getStringExtra(INTENT_URLS);
        mCurrentPage = getIntent().getIntExtra(INTENT_PAGE_INDEX, 0);
        if (!StringUtils.isEmpty(urls)) {
            // For example, "a.jpg,b/c.png" gives two entries, each becoming getPicHost() followed
            // by the path.
            mUrlArray = urls.split(",");
            for (int i = 0; i < mUrlArray.length; i++) {
                mUrlArray[i] = APIConfig.getPicHost() + mUrlArray[i];
            }
        } else {
            // finish() does not return from onCreate, so setup continues; the empty array set
            // below keeps the later code from reading a null array.
            finish();
        }
        if (mUrlArray == null) mUrlArray = new String[]{};
        setContentView(R.layout.activity_gallery);
        findViewById(R.id.id_gallery_save).setOnClickListener(mOnClickListener);
        initViewPager();
        initLabels();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also covers the first display: onCreate loads no image and only sets up the pager.
        updateContent(mViewPager.getCurrentItem());
    }

    private void updateContent(int photoPage) {
        updateLabels();
        int len = mUrlArray.length;
        // Caps the page at the last index; for example, photoPage 7 with 5 URLs loads page 4.
        final int page = Math.min(len - 1, photoPage);
        final ImageView imageView = mImageViews.get(page);
        final String url = mUrlArray[page];
        if (!StringUtils.isEmpty(url)) {
            // The arguments match the lookup in SaveBitmapTask, so a bitmap shown here is the one
            // that save finds.
            Bitmap bitmap = ImageCacheUtils.getCache().getBitmapFromMemCache(url, null, Integer.MAX_VALUE, Integer.MAX_VALUE);
            // The view is tagged with its URL before the async load so the callback can check that
            // the bitmap still matches the view.
            imageView.setTag(url);
            if (bitmap == null) {
                mProgressBar.setVisibility(View.VISIBLE);
                ImageCacheUtils.getCache().loadImageAsync(url, Integer.MAX_VALUE, Integer.MAX_VALUE, new ImageCache.Callback() {
                    @Override
                    public void imageLoaded(String loadedUrl, int width, int height, Bitmap bmp) {
                        if (imageView.getTag().equals(loadedUrl)) {
                            imageView.setImageBitmap(bmp);
                            mProgressBar.setVisibility(View.INVISIBLE);
                            // Zoom and tap handling is attached only after a bitmap is set; each
                            // load makes a new ZoomViewAttacher.
                            processPhotoEvent(imageView);
                        }
                    }
                });
            } else {
                mProgressBar.setVisibility(View.INVISIBLE);
                imageView.setImageBitmap(bitmap);
                processPhotoEvent(imageView);
            }
        }
    }

    private void initViewPager() {
        // Views are inflated eagerly, one per URL, so mImageViews index equals page index for the
        // adapter and the page listener.
        for (int i = 0; i < mUrlArray.length; i++) {
            ImageView imageView = (ImageView) View
                    .inflate(this, R.layout.layout_gallery_photo, null);
            mImageViews.add(imageView);
        }
        mViewPager = (HackyViewPager) findViewById(R.id.id_gallery_pager);
        mViewPager.setAdapter(mViewPagerAdapter);
        // The start page is set before the listener is added, so onPageSelected does not fire for
        // it and onResume loads it instead.
        mViewPager.setCurrentItem(getIntent().getIntExtra(INTENT_PAGE_INDEX, 0));
        mViewPager.setOnPageChangeListener(new LocalPageChangeListener());
    }

    private void initLabels() {
        mNavigatorLayout = findViewById(R.id.id_gallery_navigator);
        mProgressBar = findViewById(R.id.id_photo_loading_progress);
        mPhotoIndexTextView = (TextView) findViewById(R.id.id_gallery_top_right_btn);
        findViewById(R.id.id_gallery_top_left_btn).setOnClickListener(mOnClickListener);
        // Reads the same start index again from the intent, so the label matches the pager's first
        // page.
        mCurrentPage = getIntent().getIntExtra(INTENT_PAGE_INDEX, 0);
        updateLabels();
    }

    private void processPhotoEvent(ImageView imageView) {
        ZoomViewAttacher attacher = new ZoomViewAttacher(imageView);
        attacher.setOnPhotoTapListener(new ZoomViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                mIsFullScreen = !mIsFullScreen;
                togglePopupLabels();
            }
        });

    }

    private void togglePopupLabels() {
        TranslateAnimation animation = null;
        // In full screen the bar slides up by its own height over 300 ms; otherwise it slides back
        // down from that offset to its place.
        if (mIsFullScreen) {
            animation = AnimationUtils.buildTranslateAnimation(0, 0, 0, -mNavigatorLayout.getHeight(), 300l, true);
        } else {
            animation = AnimationUtils.buildTranslateAnimation(0, 0, -mNavigatorLayout.getHeight(), 0, 300l, true);
        }
        mNavigatorLayout.startAnimation(animation);
    }

    private void updateLabels() {
        // The label is 1-based; for example, page 0 of 5 images shows photo_index filled with 1
        // and 5.
        mPhotoIndexTextView.setText(getString(R.string.photo_index, mCurrentPage + 1, mUrlArray != null ? mUrlArray.length : 0));
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.id_gallery_save: {
                    // The index is checked because mCurrentPage starts from an intent value that
                    // may be out of range.
                    if (mCurrentPage >= 0 && mCurrentPage < mUrlArray.length) {
                        String url = mUrlArray[mCurrentPage];
                        // The name is the text after the last '/'; for example ".../img/a.jpg"
                        // gives "a.jpg". A URL ending in '/' gives an empty name, so one is built
                        // from the current time and the extension, which defaults to jpg.
                        String name = url.substring(url.lastIndexOf("/") + 1, url.length());
                        if (StringUtils.isEmpty(name)) {
                            String extName = FileUtils.getFileExtension(url);
                            if (StringUtils.isEmpty(extName)) {
                                extName = JPG;
                            }
                            name = DateUtils.currentTimeToString(3, "") + "." + extName;
                        }
                        String path = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + name;
                        // An existing file at the target path is never overwritten; the user is
                        // only told it was already saved.
                        if (FileUtils.fileExists(path)) {
                            PromptUtils.showToast(R.string.photo_already_saved);
                        } else {
                            SaveBitmapTask saveBitmapTask = new SaveBitmapTask();
                            // Arguments go in the order url then path, matching params[0] and
                            // params[1] in doInBackground.
                            saveBitmapTask.execute(url, path);
                        }
                    } else {
                        PromptUtils.showToast("图片保存失败");
                    }
                }
                break;
                case R.id.id_gallery_top_left_btn: {
                    finish();
                }
                break;
                default:
                    break;
            }
        }
    };

    private class LocalPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            mCurrentPage = index;
            updateContent(index);
            // For example, index 6 gives min 4 and max 8, so views 0–3 and 9 onward lose their
            // images.
            int min = index - CACHE_WINDOW / 2;
            int max = index + CACHE_WINDOW / 2;
            for (int i = 0; i < min; i++) {
                mImageViews.get(i).setImageDrawable(null);
            }
            for (int i = mImageViews.size() - 1; i > max; i--) {
                mImageViews.get(i).setImageDrawable(null);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private PagerAdapter mViewPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // The page count follows the URL array, which always matches the number of inflated
            // views.
            return mUrlArray != null ? mUrlArray.length : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only removed from the container; it stays in mImageViews and is added
            // back when its page is needed again.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = mImageViews.get(position);
            container.addView(imageView);
            return imageView;
        }
    };

    private class SaveBitmapTask extends AsyncTask<String, Object, String> {

        @Override
        protected void onPostExecute(String savedPath) {
            super.onPostExecute(savedPath);
            // A null path means the save failed; otherwise the success message includes the saved
            // path.
            PromptUtils.showLongToast(savedPath == null ? getString(R.string.photo_save_fail) : getString(R.string.photo_save_success, savedPath));
            if (savedPath != null) {
                // The scan broadcast lets other apps see the new file.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(new File(savedPath));
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Only a bitmap still in the memory cache can be saved; if it was never loaded or is
            // gone, this returns null and failure is shown.
            Bitmap bitmap = ImageCacheUtils.getCache().getBitmapFromMemCache(params[0], null, Integer.MAX_VALUE, Integer.MAX_VALUE);
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The target extension must be exactly "png" to get PNG; any other extension gets
                // JPEG, both at quality 100.
                bitmap.compress(FileUtils.getFileExtension(params[1]).equals(PNG) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, baos);
                // The compressed bytes are wrapped in a stream because FileUtils.store takes an
                // InputStream and a path.
                InputStream is = new ByteArrayInputStream(baos.toByteArray());
                if (FileUtils.store(is, params[1])) {
                    return params[1];
                }
            }
            return null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // All bitmaps are released when the activity stops; onResume reloads only the current
        // page, and other pages reload when they are selected.
        for (ImageView imageView : mImageViews) {
            imageView.setImageDrawable(null);
        }
    }
}
