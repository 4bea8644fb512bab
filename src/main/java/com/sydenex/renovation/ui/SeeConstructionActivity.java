/*
 * Shows one construction site passed in as the "perform" extra: its address above the list and one
 * row per picture group. Each row has the thumbnail of the group's first picture, the group name
 * and its picture count. Tapping a row collects the HD URL of every picture in that group and
 * opens ViewPagerActivity at the first photo. The adapter and the click listener both read
 * picList, which initView builds from the extra, so onCreate reads the extra before calling
 * initView.
 */
package com.sydenex.renovation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydenex.renovation.BaseApplication;
import com.sydenex.renovation.R;
import com.sydenex.renovation.bean.foreman.PerformList;
import com.sydenex.renovation.bean.foreman.PicList;
import com.sydenex.renovation.bean.foreman.UrlList;
import com.sydenex.renovation.tools.DisplayUtil;
import com.sydenex.renovation.tools.ToastUtil;
import com.sydenex.renovation.view.RoundedCornerImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SeeConstructionActivity extends BaseActivity {
	private List<PicList> picList;
	private SeeConstructionAdapter adapter;
	/**
	 * Reused on every tap: cleared, then refilled with the tapped group's HD URLs before being put
	 * in the intent.
	 */
	private ArrayList<String> urlList = new ArrayList<String>();
	private PerformList perform;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.see_construction);
		// Read before initView, which uses perform at once.
		perform = (PerformList) getIntent().getSerializableExtra("perform");
		initView();
	}

	private void initView() {
		// setOnClickListener(this) relies on BaseActivity being a click listener; the override
		// below closes the screen on the back button.
		findViewById(R.id.person_title_back).setOnClickListener(this);
		((TextView) findViewById(R.id.person_title_name)).setText("\u67e5\u770b\u5de5\u5730");
		TextView communityName =(TextView) findViewById(R.id.community_name); 
		communityName.setText(perform.getAddress());
		ListView mListView = (ListView) findViewById(R.id.list_view);
		// A new list built from the extra's pictures, so the adapter works on this activity's own
		// list.
		picList = new ArrayList<PicList>(perform.getPicList());
		adapter = new SeeConstructionAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(itemListener);
	}

	@Override
	public void onClick(View v) {
		// Runs the base handler first, then finishes for the back button; other ids do nothing
		// more here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.person_title_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Kept in the row's tag, so a recycled row skips findViewById.
	 */
	class HolderView {
		TextView name,  num;
		RoundedCornerImageView head;
	}

	class SeeConstructionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return picList == null ? 0 : picList.size();
		}

		@Override
		public Object getItem(int position) {
			return picList == null ? null : picList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PicList entity = picList.get(position);
			HolderView mHolder;
			if (convertView == null) {
				mHolder = new HolderView();
				convertView = LayoutInflater.from(SeeConstructionActivity.this).inflate(R.layout.see_construction_item, null);
				mHolder.head = (RoundedCornerImageView) convertView.findViewById(R.id.foremen_head);
				mHolder.name = (TextView) convertView.findViewById(R.id.room_name);
				mHolder.num = (TextView) convertView.findViewById(R.id.num);
				convertView.setTag(mHolder);
			} else {
				mHolder = (HolderView) convertView.getTag();
			}
			// Display options come from BaseApplication, built from the user_head name and 51 dp
			// converted to pixels.
			ImageLoader.getInstance().displayImage(entity.getUrl().get(0).getThumbnailUrl(), mHolder.head,
					BaseApplication.setAllDisplayImageOptions(SeeConstructionActivity.this, "user_head", "user_head", "user_head", DisplayUtil.dip2px(SeeConstructionActivity.this, 51)));
			mHolder.name.setText(entity.getName());
			// Appending an empty string makes the count a String, so setText shows the number
			// instead of treating the int as a resource id.
			mHolder.num.setText(entity.getUrl().size()+"");

			return convertView;
		}
		
	}
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list has no header, so position maps straight to picList.
			PicList pic = (PicList) adapter.getItem(position);
			urlList.clear();
			for (UrlList url : pic.getUrl()) {
				urlList.add(url.getHDUrl());
			}
			ToastUtil.makeText(SeeConstructionActivity.this,"item");
			  Intent i = new Intent(SeeConstructionActivity.this,ViewPagerActivity.class);
			  i.putStringArrayListExtra("photoUrls",urlList);
			  // Starts the pager at index 0, the first photo of the tapped group.
			  i.putExtra("currentItem", 0);
	                 startActivity(i);
		}
	};

}
