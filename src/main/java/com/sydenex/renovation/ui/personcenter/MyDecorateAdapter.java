/*
 * MyDecorateAdapter fills a list of PersonList records with numbered rows, each holding five
 * tappable labels and a detail panel that can expand. Every tappable label sends its clicks to the
 * one listener given by the caller, and carries the row position as its tag. The caller picks the
 * expanded row with setShowIndex and the tab inside it with setShowIndex_p. Both values only take
 * effect the next time getView binds the rows. Each bind first resets the three tab icons to grey,
 * then highlights the chosen tab and sets which panel child is visible.
 */
package com.sydenex.renovation.ui.personcenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.renovation.R;
import com.sydenex.renovation.bean.personcenter.PersonList;
import com.sydenex.renovation.tools.GeneralUtils;
import com.sydenex.renovation.tools.chat.ChatReceiver;

import java.util.List;

public class MyDecorateAdapter extends BaseAdapter {

	private Context context;
	private List<PersonList> personList;
	/**
	 * Loaded once from resources; each entity's state string is parsed and used as an index into
	 * it.
	 */
	private String[] statusArray;
	/**
	 * Shared by the address, worker, status, message and pay labels of every row; the view's tag
	 * tells it which row was tapped.
	 */
	private View.OnClickListener listener;
	/**
	 * Position of the expanded row; -1 matches no position, so every panel starts collapsed.
	 */
	private int index = -1;
	/**
	 * Tab chosen in the expanded row: 0 address, 1 contact, 2 status, 3 chat broadcast; any other
	 * value shows the panel and leaves the children's visibility as it was.
	 */
	private int index_p = -1;

	public MyDecorateAdapter(Context context, List<PersonList> personList,
			View.OnClickListener listener) {
		this.context = context;
		this.personList = personList;
		this.listener = listener;
		this.statusArray = this.context.getResources().getStringArray(
				R.array.decoration_status);
	}

	/**
	 * With a null list this gives zero rows, so getView never reads the list.
	 */
	public int getCount() {
		return personList == null ? 0 : personList.size();
	}

	public Object getItem(int position) {
		return personList == null ? null : personList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView mHolder;
		// The entity is read before the null check on convertView, so new and recycled rows bind
		// the same way.
		PersonList entity = personList.get(position);
		if (convertView == null) {
			mHolder = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_decoration_item, null);
			mHolder.num = (TextView) convertView.findViewById(R.id.num);
			mHolder.address = (TextView) convertView.findViewById(R.id.address);
			mHolder.worker = (TextView) convertView.findViewById(R.id.worker);
			mHolder.status = (TextView) convertView.findViewById(R.id.status);
			mHolder.message = (TextView) convertView.findViewById(R.id.message);
			mHolder.pay = (TextView) convertView.findViewById(R.id.pay);

			mHolder.showLayout = (LinearLayout) convertView
					.findViewById(R.id.show_layout);
			mHolder.showAddress = (TextView) convertView
					.findViewById(R.id.show_address);
			mHolder.showStatus = (TextView) convertView
					.findViewById(R.id.show_status);
			mHolder.contactLayout = (LinearLayout) convertView
					.findViewById(R.id.contact_layout);
			mHolder.contactName = (TextView) convertView
					.findViewById(R.id.contact_name);
			mHolder.contactPhone = (TextView) convertView
					.findViewById(R.id.contact_phone);

			convertView.setTag(mHolder);
		} else {
			mHolder = (HolderView) convertView.getTag();
		}
		// Rows are numbered from 1, so position 0 is passed as 1.
		mHolder.num.setText(GeneralUtils.switchTwo(position + 1));
		mHolder.showAddress.setText(entity.getAddress());

		// The state must parse as an int that is within statusArray, so "2" picks the third entry;
		// a non-numeric state makes Integer.valueOf throw NumberFormatException.
		int status = Integer.valueOf(entity.getState());
		mHolder.showStatus.setText(statusArray[status]);
		mHolder.contactName.setText(entity.getName());
		mHolder.contactPhone.setText(entity.getTel());

		// Resetting every tab to its grey icon first keeps a recycled view from holding another
		// row's highlight.
		setCommonImage(mHolder);

		// Tags are set again on each bind, because a recycled view may have last shown a different
		// position.
		mHolder.address.setTag(position);
		mHolder.address.setOnClickListener(listener);
		mHolder.worker.setTag(position);
		mHolder.worker.setOnClickListener(listener);
		mHolder.status.setTag(position);
		mHolder.status.setOnClickListener(listener);
		mHolder.message.setTag(position);
		mHolder.message.setOnClickListener(listener);
		mHolder.pay.setTag(position);
		mHolder.pay.setOnClickListener(listener);
		if (index == position) {
			mHolder.showLayout.setVisibility(View.VISIBLE);
			if (index_p == 0) {
				// visibilities in the order address, contact, status
				setView(mHolder, View.VISIBLE, View.GONE, View.GONE);
				setImage(mHolder, R.drawable.dec_address_press);
			} else if (index_p == 1) {
				setView(mHolder, View.GONE, View.VISIBLE, View.GONE);
				setImage(mHolder, R.drawable.dec_foremen_press);
			} else if (index_p == 2) {
				setView(mHolder, View.GONE, View.GONE, View.VISIBLE);
				setImage(mHolder, R.drawable.dec_status_press);
			} else if (index_p == 3) {
				// Index_p 3 changes nothing in the panel and sends a chat broadcast with the
				// contractor id; it runs inside getView, so it fires each time this row is bound
				// while both indexes hold.
				Intent i = new Intent("com.sydenex.renovation.CHAT.UTILITY");
				i.putExtra(ChatReceiver.EXTRAS_NAME_MODE, ChatReceiver.CHAT_RECIEVER_MODE_CHAT_TO);
				i.putExtra(ChatReceiver.EXTRAS_NAME_CHATTO,
						entity.getContractorId());
				context.sendBroadcast(i);
			}
		} else {
			// Every other row collapses, including recycled views that were last expanded.
			mHolder.showLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * This only stores the value; rows change the next time they are bound.
	 */
	public void setShowIndex(int index) {
		this.index = index;
	}

	public void setShowIndex_p(int index_p) {
		this.index_p = index_p;
	}

	/**
	 * Arguments give visibility in the order address text, contact layout, status text.
	 */
	private void setView(HolderView mHolder, int show_address, int contact,
			int show_status) {
		mHolder.showAddress.setVisibility(show_address);
		mHolder.contactLayout.setVisibility(contact);
		mHolder.showStatus.setVisibility(show_status);
	}

	/**
	 * Puts each tab's grey icon above its text and turns all three labels grey.
	 */
	private void setCommonImage(HolderView mHolder) {
		Resources res = context.getResources();
		Drawable address_drawable = res
				.getDrawable(R.drawable.dec_address);
		Drawable worker_drawable = res
				.getDrawable(R.drawable.dec_foremen);
		Drawable status_drawable = res
				.getDrawable(R.drawable.dec_status);
		mHolder.address.setCompoundDrawablesWithIntrinsicBounds(null,
				address_drawable, null, null);
		mHolder.worker.setCompoundDrawablesWithIntrinsicBounds(null,
				worker_drawable, null, null);
		mHolder.status.setCompoundDrawablesWithIntrinsicBounds(null,
				status_drawable, null, null);
		mHolder.address.setTextColor(res
				.getColor(R.color.text_bbbbbb));
		mHolder.worker.setTextColor(res
				.getColor(R.color.text_bbbbbb));
		mHolder.status.setTextColor(res
				.getColor(R.color.text_bbbbbb));
	}

	/**
	 * The drawable id picks both the icon and the tab it goes on; any id other than the three
	 * pressed icons is loaded but changes nothing.
	 */
	private void setImage(HolderView mHolder, int drawableId) {
		Resources res = context.getResources();
		Drawable drawable = res.getDrawable(drawableId);

		switch (drawableId) {
		case R.drawable.dec_address_press:
			mHolder.address.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable, null, null);
			mHolder.address.setTextColor(res
					.getColor(R.color.text_ea8625));
			break;
		case R.drawable.dec_foremen_press:
			mHolder.worker.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable, null, null);
			mHolder.worker.setTextColor(res
					.getColor(R.color.text_ea8625));
			break;
		case R.drawable.dec_status_press:
			mHolder.status.setCompoundDrawablesWithIntrinsicBounds(null,
					drawable, null, null);
			mHolder.status.setTextColor(res
					.getColor(R.color.text_ea8625));
			break;
		default:
			break;
		}
	}

	/**
	 * Stored as the row view's tag, so findViewById runs only once per inflated row.
	 */
	class HolderView {
		TextView num;
		TextView address;
		TextView worker;
		TextView status;
		TextView message;
		TextView pay;

		LinearLayout showLayout;
		TextView showAddress;
		TextView showStatus;
		LinearLayout contactLayout;
		TextView contactName;
		TextView contactPhone;
	}
}
