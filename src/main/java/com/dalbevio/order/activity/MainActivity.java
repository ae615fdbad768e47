/*
 * Hosts the app's four main pages, for adding orders, querying orders, unpaid orders and
 * logistics, in a ViewPager driven by a sliding tab strip. onCreate creates the main observer
 * group, builds TabItems from a string array and fragment classes, and wires them through
 * SlidingTabPageAdapter into both the pager and the tab layout. It then starts an automatic update
 * check. When a page is selected, its fragment is refreshed if it is attached and implements
 * Updatable. Back must be pressed twice within DOUBLE_CLICK_INTERVAL to exit the application, and
 * onDestroy unregisters the main observer group.
 */
package com.dalbevio.order.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dalbevio.order.R;
import com.dalbevio.order.fragment.AddOrderFragment;
import com.dalbevio.order.fragment.LogisticsFragment;
import com.dalbevio.order.fragment.QueryOrderFragment;
import com.dalbevio.order.fragment.UnpayFragment;
import com.dalbevio.order.framework.base.BaseActivity;
import com.dalbevio.order.framework.base.BaseApplication;
import com.dalbevio.order.framework.observer.DataChangeNotification;
import com.dalbevio.order.framework.observer.ObserverGroup;
import com.dalbevio.order.framework.utils.PromptUtils;
import com.dalbevio.order.framework.utils.UserUtils;
import com.dalbevio.order.helper.Updatable;
import com.dalbevio.order.widget.DefaultPageTransformer;
import com.dalbevio.order.widget.slidingtabs.SlidingTabLayout;
import com.dalbevio.order.widget.slidingtabs.SlidingTabPageAdapter;
import com.dalbevio.order.widget.slidingtabs.TabItem;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SlidingTabLayout.OnTabClickListener {
	/**
	 * Page indices; they must match the order in which initTabItems adds the tabs.
	 */
	private final static int PAGE_ADD_ORDER = 0;
    private final static int PAGE_QUERY_ORDER = 1;
    private final static int PAGE_UNPAY = 2;
    private final static int PAGE_LOGISTICS = 3;
	
	private ViewPager mViewPager;
	
	private List<TabItem> mTabItems;
    private Fragment mCurFragment;
    
    /**
     * Milliseconds allowed between two back presses for them to count as an exit.
     */
    private static final int DOUBLE_CLICK_INTERVAL = 1500;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long mLastClickTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with onDestroy, which removes the same group by looking it up through
		// getMainGroup.
		mObserverGroup = ObserverGroup.createMainGroup();
		setContentView(R.layout.activity_main);
		
		initSlidingTab(savedInstanceState);

		UserUtils.autoCheckUpdate(this);
	}
	
	private void initSlidingTab(Bundle savedInstanceState) {
		initTabItems(savedInstanceState);

		 mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
		 mViewPager.setPageTransformer(true, new DefaultPageTransformer());
		 SlidingTabPageAdapter slidingTabPageAdapter = new SlidingTabPageAdapter(getSupportFragmentManager(), mTabItems);
		 mViewPager.setAdapter(slidingTabPageAdapter);
		 // A limit of 4 keeps all four pages alive around any current page, so switching tabs does
		 // not recreate their fragments.
		 mViewPager.setOffscreenPageLimit(4);
	     // Starts on the add-order page with no animation; buildTabStrip gets the same index so
	     // the highlighted tab matches.
	     mViewPager.setCurrentItem(PAGE_ADD_ORDER, false);

	     SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tab);
	     slidingTabLayout.setCustomTabView(R.layout.sliding_tab, R.id.tab_text, R.id.tab_icon);
	     slidingTabLayout.buildTabStrip(slidingTabPageAdapter,PAGE_ADD_ORDER);
	     slidingTabLayout.setViewPager(mViewPager);
	     slidingTabLayout.setOnPageChangeListener(this);
	     slidingTabLayout.setOnTabClickListener(this);
	}
	
	private void initTabItems(Bundle savedInstanceState) {
		// The array must hold at least four titles, one per tab, or the indexing below throws.
		String[] titles = getResources().getStringArray(R.array.radio_tabs_text);
		mTabItems = new ArrayList<TabItem>();
        // Each TabItem pairs a title, off and on icons and a fragment class, and every item is
        // given the same savedInstanceState.
        mTabItems.add(new TabItem(titles[0], R.drawable.menu_add_off, R.drawable.menu_add_on, AddOrderFragment.class, savedInstanceState));  //添加订单
        mTabItems.add(new TabItem(titles[1], R.drawable.menu_search_off, R.drawable.menu_search_on, QueryOrderFragment.class, savedInstanceState));  //查询订单
        mTabItems.add(new TabItem(titles[2], R.drawable.menu_unpay_off, R.drawable.menu_unpay_on, UnpayFragment.class, savedInstanceState));  //欠款订单
        mTabItems.add(new TabItem(titles[3], R.drawable.menu_logostics_off, R.drawable.menu_logostics_on, LogisticsFragment.class, savedInstanceState));  //物流
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        DataChangeNotification.getInstance().removeObserver(ObserverGroup.getMainGroup());
    }
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int index) {
		switch (index) {
        case PAGE_ADD_ORDER:
			break;
        case PAGE_QUERY_ORDER:
			break;
        case PAGE_UNPAY:
			break;
        case PAGE_LOGISTICS:
            break;
		}
        
        // update is called only when the fragment is attached and implements Updatable, so a page
        // that is not yet added is not refreshed.
        mCurFragment = mTabItems.get(index).getFragment();
        if(mCurFragment.isAdded() && mCurFragment instanceof Updatable) {
        	((Updatable)mCurFragment).update();
        }
	}
	
	@Override
	public void onTabClick(int index){
		switch (index) {
		case PAGE_ADD_ORDER:
			if(mViewPager.getCurrentItem() == PAGE_ADD_ORDER){
			}
			break;
        case PAGE_QUERY_ORDER:
            break;
        case PAGE_UNPAY:
            break;
        case PAGE_LOGISTICS:
            break;
		}
	}

	@Override
	public void onBackPressed() {
		// Example: a press at t=0 shows the hint; a press at t=1000 is within 1500 and exits; a
		// press at t=2000 would instead show the hint again and restart the window.
		if (System.currentTimeMillis() - mLastClickTime > DOUBLE_CLICK_INTERVAL) {
			PromptUtils.showToast("再按一次退出应用");
			mLastClickTime = System.currentTimeMillis();
		} else {
			BaseApplication.getApplication().exit();
		}
	}
	
}
