/*
 * Shows the URLs passed in the "photoUrls" extra as swipeable pages, one inflated photo_view_item
 * per URL, its image loaded by the shared ImageLoader. The ViewPager asks PhotoAdapter for pages
 * as the user swipes; each page view is both added to the container and returned as its key, which
 * isViewFromObject and destroyItem rely on.
 */
package com.sydenex.renovation.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydenex.renovation.R;

import java.util.ArrayList;

/**
 * 图片浏览: pages through the "photoUrls" extra, opening at "currentItem".
 */
public class ViewPagerActivity extends BaseActivity {
	private ArrayList<String> photoUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_page_activity);
		photoUrls = getIntent().getStringArrayListExtra("photoUrls");
		ViewPager pager = (ViewPager) findViewById(R.id.viewpage_viewpager);
		pager.setAdapter(new PhotoAdapter());
		// The adapter is set first so the start index can apply; ViewPager clamps an index past
		// the end to the last page, e.g. 5 with three URLs opens index 2.
		pager.setCurrentItem(getIntent().getIntExtra("currentItem", 0));
	}

	class PhotoAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return photoUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated without attaching so that the explicit addView below is the only add;
			// layout params still come from the container.
			View page = LayoutInflater.from(ViewPagerActivity.this).inflate(R.layout.photo_view_item, container, false);
			ImageLoader.getInstance().displayImage(photoUrls.get(position), (ImageView) page.findViewById(R.id.image));
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
