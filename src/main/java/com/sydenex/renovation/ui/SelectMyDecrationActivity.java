/*
 * Lists the PersonList entries passed in the person_list extra, one row per entry showing its
 * address, and returns the tapped entry's home id to the caller. The result uses code 117 with a
 * home_id extra, and then the screen finishes. The back button finishes without setting a result
 * here.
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

import com.sydenex.renovation.R;
import com.sydenex.renovation.bean.personcenter.PersonList;

import java.util.ArrayList;

public class SelectMyDecrationActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ArrayList<PersonList> personList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An unchecked cast of the serialized extra. A missing extra leaves it null, which the
		// adapter shows as an empty list.
		personList = (ArrayList<PersonList>) getIntent().getSerializableExtra("person_list");
		setContentView(R.layout.selcet_my_decoration);
		initView();
	}

	private void initView() {
		// Back-button clicks go to the onClick override below, which finishes the screen.
		findViewById(R.id.person_title_back).setOnClickListener(this);
		((TextView) findViewById(R.id.person_title_name)).setText("\u9009\u62e9\u8981\u9884\u7ea6\u7684\u623f\u5c4b");
		ListView mListView = (ListView) findViewById(R.id.list_view);
		SelectMyDecrationAdapter adapter = new SelectMyDecrationAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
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
	 * Caches the row's text view in its tag, so recycled rows skip the lookup.
	 */
	class HolderView {
		TextView name;
	}

	class SelectMyDecrationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return personList == null ? 0 : personList.size();
		}

		@Override
		public Object getItem(int position) {
			return personList == null ? null : personList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PersonList entity = personList.get(position);
			HolderView mHolder;
			if (convertView == null) {
				mHolder = new HolderView();
				// Uses the platform's select_dialog_item layout, whose text1 view shows the
				// address.
				convertView = LayoutInflater.from(SelectMyDecrationActivity.this).inflate(android.R.layout.select_dialog_item, null);
				mHolder.name = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(mHolder);
			} else {
				mHolder = (HolderView) convertView.getTag();
			}
			mHolder.name.setText(entity.getAddress());

			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list has no header, so position indexes personList directly.
		PersonList person = personList.get(position);
		String homeId = person.getHomeId();
		Intent i =new Intent();
		i.putExtra("home_id", homeId);
		// Result code 117 and the home_id extra are what the caller receives when the activity
		// finishes right after.
		setResult(117,i);
		finish();
	}

}
