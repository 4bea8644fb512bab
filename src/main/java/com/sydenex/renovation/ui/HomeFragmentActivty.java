/*
 * Hosts the home screen as one container that swaps two tagged fragments, the map and the
 * nearby-foremen list. Title buttons, back presses and new intents all route through
 * setTabSelection. There switchFragment hides every fragment found under the tags array, then
 * shows, attaches or adds the target, and commits everything as one transaction. curFragmentTag
 * and mFragmentTransaction are shared state: the first says which tab is showing and steers
 * back-key handling, and the second is reused by ensureTransaction until commitTransactions clears
 * it. onCreate must run initData and setCurrentFragment before any switch, since both fields are
 * read there.
 */
package com.sydenex.renovation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sydenex.renovation.BaseApplication;
import com.sydenex.renovation.R;
import com.sydenex.renovation.constant.Global;
import com.sydenex.renovation.constant.SharePref;
import com.sydenex.renovation.ui.personcenter.PersonCenterActivity;
import com.umeng.update.UmengUpdateAgent;

public class HomeFragmentActivty extends BaseFragmentActivity implements View.OnClickListener {

	private FragmentManager fragmentManager;
	private FragmentTransaction mFragmentTransaction;
	/**
	 * Tag of the fragment on screen; it is set to the map tag at start, so the first switch to the
	 * nearby tab always goes through hiding and showing.
	 */
	private String curFragmentTag;
	/**
	 * Every tag detachFragment looks up when hiding; a fragment added under a tag not listed here
	 * would stay visible beneath the next one.
	 */
	private String[] tags;
	private MainFragment mainFragment;
	private NearbyForemenFragment nearbyFragment;
	private RelativeLayout titleLayout;
	private ImageButton factoryRight;
	private ImageButton mapRight;
	private SharePref pref;
	/**
	 * Down time, in milliseconds, of the last back press that showed the exit toast; it starts at
	 * 0.
	 */
	private long downTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_fragment);
		initData();
		initView();
		pref = new SharePref();

		fragmentManager = getSupportFragmentManager();

		// 设置第一个fragment为默认界面
		setCurrentFragment();
		UmengUpdateAgent.update(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A stored flag asks for the nearby tab; it is cleared at once, so the next new intent
		// falls back to the map tab.
		if (Global.getNearbyForemen()) {
			factoryRight.setVisibility(View.GONE);
			mapRight.setVisibility(View.VISIBLE);
			setTabSelection(getString(R.string.home_nb_factory));
			Global.saveNearbyForemen(false);
		} else {
			factoryRight.setVisibility(View.VISIBLE);
			mapRight.setVisibility(View.GONE);
			setTabSelection(getString(R.string.home_map));
		}
		// The bus_route extra only sets a stored flag and does not change the tab.
		if (intent != null) {
			if (intent.getBooleanExtra("bus_route", false)) {
				Global.saveBusLine(true);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		// 初始化title
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		factoryRight = (ImageButton) findViewById(R.id.factory_right);
		mapRight = (ImageButton) findViewById(R.id.map_right);

		findViewById(R.id.person_center_btn).setOnClickListener(this);
		factoryRight.setOnClickListener(this);
		mapRight.setOnClickListener(this);
	}

	private void initData() {
		tags = new String[] { getString(R.string.home_map), getString(R.string.home_nb_factory),
				getString(R.string.home_person_center), getString(R.string.search) };
	}

	/**
	 * 设置初始的第一个fragment为首页 除此之初不需要提交事件
	 */
	private void setCurrentFragment() {
		mFragmentTransaction = fragmentManager.beginTransaction();

		// 重建时沿用恢复的地图fragment
		mainFragment = (MainFragment) fragmentManager.findFragmentByTag(getString(R.string.home_map));
		if (mainFragment == null) {
			mainFragment = new MainFragment();
			mFragmentTransaction.add(R.id.content, mainFragment, getString(R.string.home_map));
			// The commit happens only when a fragment was added; on recreation the transaction
			// stays open and empty until the next setTabSelection replaces it.
			commitTransactions();
		}
		curFragmentTag = getString(R.string.home_map);
	}

	/**
	 * 提交事务
	 */
	private void commitTransactions() {
		// A missing or empty transaction is skipped, and nulling the field makes ensureTransaction
		// start a fresh one next time.
		if (mFragmentTransaction != null && !mFragmentTransaction.isEmpty()) {
			mFragmentTransaction.commit();
			mFragmentTransaction = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_center_btn:
			Intent personcenter = new Intent(HomeFragmentActivty.this, PersonCenterActivity.class);
			startActivity(personcenter);
			break;
		case R.id.factory_right:
			factoryRight.setVisibility(View.GONE);
			mapRight.setVisibility(View.VISIBLE);
			setTabSelection(getString(R.string.home_nb_factory));
			break;
		case R.id.map_right:
			factoryRight.setVisibility(View.VISIBLE);
			mapRight.setVisibility(View.GONE);
			setTabSelection(getString(R.string.home_map));
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// On the map tab the back key exits only on a second press within 2000 ms. With downTime
		// 50000, a press at 51500 gives a gap of 1500 and logs out. A press at 53000 gives 3000,
		// shows the toast and becomes the new downTime.
		if (curFragmentTag.equals(getString(R.string.home_map))) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getDownTime() - downTime > 2 * 1000) {
					Toast.makeText(this, getString(R.string.home_back), Toast.LENGTH_SHORT).show();
					downTime = event.getDownTime();
					return flag;
				} else {
					Global.loginOut(this);
					BaseApplication.sInstance.onTerminate();
				}
			}
			flag = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			factoryRight.setVisibility(View.VISIBLE);
			mapRight.setVisibility(View.GONE);
			setTabSelection(getString(R.string.home_map));
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 115) {
			Toast.makeText(this, "onActivityResult", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 根据点击按钮来选择显示的fragment
	 * 
	 * 
	 * @param tag
	 */
	public void setTabSelection(String tag) {
		// switchFragment fills and commits the transaction opened here; ensureTransaction finds it
		// non-null and does not replace it.
		mFragmentTransaction = fragmentManager.beginTransaction();
		if (TextUtils.equals(tag, getString(R.string.home_map))) {
			if (mainFragment == null) {
				mainFragment = new MainFragment();
			}
		}

		if (TextUtils.equals(tag, getString(R.string.home_nb_factory))) {
			if (nearbyFragment == null) {
				nearbyFragment = new NearbyForemenFragment();
			}
		}

		if (TextUtils.equals(tag, getString(R.string.search))) {

		}

		if (TextUtils.equals(tag, getString(R.string.home_person_center))) {

		}
		switchFragment(tag);

	}

	private void switchFragment(String tag) {
		// Reselecting the current tab does nothing, so repeated taps neither hide nor re-add
		// fragments.
		if (!TextUtils.equals(tag, curFragmentTag)) {
			if (curFragmentTag != null) {
				detachFragment();
			}
			// Any back stack entry is popped before the target is shown.
			int num = getSupportFragmentManager().getBackStackEntryCount();
			if (num > 0) {
				getSupportFragmentManager().popBackStack();
			}

			attachFragment(R.id.content, getFragment(tag), tag);
			curFragmentTag = tag;
			commitTransactions();
		}
	}

	private Fragment getFragment(String tag) {
		// A fragment the manager already holds under this tag is reused; only a missing one is
		// built through BaseFragment.newInstance.
		Fragment f = fragmentManager.findFragmentByTag(tag);
		if (f == null) {
			f = BaseFragment.newInstance(this.getApplicationContext(), tag);
		}
		return f;
	}

	private void attachFragment(int layout, Fragment f, String tag) {
		// A hidden fragment is shown again, a detached one is reattached, and a new one is added
		// under its tag so later tag lookups find it; an already visible one is left as is.
		if (f != null) {
			if (f.isHidden()) {
				mFragmentTransaction.show(f);
			} else if (f.isDetached()) {
				mFragmentTransaction.attach(f);
			} else if (!f.isAdded()) {
				mFragmentTransaction.add(layout, f, tag);
			}
		}
	}

	private void detachFragment() {
		ensureTransaction();
		// This hides rather than detaches, so the fragments keep their views and come back through
		// show in attachFragment.
		for (int i = 0; i < tags.length; i++) {

			Fragment fragment = fragmentManager.findFragmentByTag(tags[i]);
			if (fragment != null && !fragment.isDetached()) {
				mFragmentTransaction.hide(fragment);
			}
		}
	}

	private FragmentTransaction ensureTransaction() {
		if (mFragmentTransaction == null) {
			mFragmentTransaction = fragmentManager.beginTransaction();
			mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		}
		return mFragmentTransaction;
	}
}
