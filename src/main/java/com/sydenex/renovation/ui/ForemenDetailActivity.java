/*
 * Shows one foreman's profile, chosen by the contractorId intent extra, with a works tab, an
 * appraisals tab and a form for writing an appraisal. onCreate sends two requests through
 * ConnectService. The foreman-detail request fills the header and both lists. The homes request
 * (state "0") fills personList. Every response comes back through netBack, which branches on the
 * response class. A successful appraisal triggers a new detail request. The appoint button depends
 * on personList, so booking only works once the homes response has succeeded. With several homes,
 * it first asks SelectMyDecrationActivity which home to use.
 */
package com.sydenex.renovation.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.renovation.BaseApplication;
import com.sydenex.renovation.R;
import com.sydenex.renovation.bean.AppointForemenResonse;
import com.sydenex.renovation.bean.foreman.AppraiseList;
import com.sydenex.renovation.bean.foreman.ForemanDetailDoc;
import com.sydenex.renovation.bean.foreman.ForemanDetailResponse;
import com.sydenex.renovation.bean.foreman.ForemenResponse;
import com.sydenex.renovation.bean.foreman.PerformList;
import com.sydenex.renovation.bean.personcenter.MyDecorationDoc;
import com.sydenex.renovation.bean.personcenter.MyDecorationResponse;
import com.sydenex.renovation.bean.personcenter.PersonList;
import com.sydenex.renovation.constant.Global;
import com.sydenex.renovation.network.ConnectService;
import com.sydenex.renovation.tools.DisplayUtil;
import com.sydenex.renovation.tools.GeneralUtils;
import com.sydenex.renovation.tools.NetLoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForemenDetailActivity extends BaseActivity {
	private String contractorId;
	/**
	 * Labels from the comment_status array; CommentAdapter indexes it by an appraisal's star
	 * value.
	 */
	private String[] commentStatus;
	private ImageView head;
	private TextView appointName;
	private TextView appointNum;
	private RatingBar rating;
	private TextView distance;
	private TextView year;
	private TextView homeTown;
	private TextView workBtn;
	private TextView commentBtn;
	private TextView goToComment;
	private ListView workListView;
	private ListView commentListView;
	private ScrollView commentLayout;
	private RatingBar commentRating;
	private EditText commentContent;
	private WorkAdapter mWorkAdapter;
	private CommentAdapter commentAdapter;
	/**
	 * Backing lists for the two adapters. netBack clears and refills these same objects, so the
	 * adapters never need a new list.
	 */
	private List<PerformList> workList;
	private List<AppraiseList> commentList;
	private NetLoadingDialog dialog;
	/**
	 * Plain and pressed tab icons, loaded once in initView and swapped by selectTab.
	 */
	private Drawable workDrawable;
	private Drawable commentDrawable;
	private Drawable workPressDrawable;
	private Drawable commentPressDrawable;
	/**
	 * Homes from the decorations response. It stays null until that response succeeds, and the
	 * appoint button treats null the same as no homes.
	 */
	private ArrayList<PersonList> personList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foremen_detail);
		// Read first because reqForemanDetail, reqComment and reqAppointForemen all send it. A
		// missing extra is sent as null.
		contractorId = getIntent().getStringExtra("contractorId");
		commentStatus = getResources().getStringArray(R.array.comment_status);
		initView();
		// Created after initView but before reqForemanDetail, which calls dialog.loading() without
		// a null check.
		dialog = new NetLoadingDialog(this);
		reqForemanDetail();
		// This request shows no loading dialog; its only effect is to fill personList.
		reqMyDecoration();
	}

	private void initView() {
		// The shared bottom bar is reused here: the call button is hidden and the appoint button
		// is shown in its place.
		findViewById(R.id.frame_bottom_call).setVisibility(View.GONE);
		ImageView appoint = (ImageView) findViewById(R.id.frame_bottom_appoint);
		appoint.setVisibility(View.VISIBLE);
		appoint.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		head = (ImageView) findViewById(R.id.head_img);
		appointName = (TextView) findViewById(R.id.appoint_name);
		appointNum = (TextView) findViewById(R.id.appoint_num);
		rating = (RatingBar) findViewById(R.id.rating);
		distance = (TextView) findViewById(R.id.distance);
		year = (TextView) findViewById(R.id.year);
		homeTown = (TextView) findViewById(R.id.home_town);
		workBtn = (TextView) findViewById(R.id.foremen_work_btn);
		commentBtn = (TextView) findViewById(R.id.foremen_comment_btn);
		goToComment = (TextView) findViewById(R.id.go_to_comment);
		findViewById(R.id.submit_layout).setOnClickListener(this);

		workListView = (ListView) findViewById(R.id.work_view);
		commentListView = (ListView) findViewById(R.id.comment_view);
		workList = new ArrayList<PerformList>();
		commentList = new ArrayList<AppraiseList>();
		mWorkAdapter = new WorkAdapter();
		workListView.setAdapter(mWorkAdapter);
		commentAdapter = new CommentAdapter();
		commentListView.setAdapter(commentAdapter);
		workListView.setOnItemClickListener(itemListener);
		// The works tab is the one shown when the screen opens.
		workListView.setVisibility(View.VISIBLE);
		workBtn.setOnClickListener(this);
		commentBtn.setOnClickListener(this);

		commentLayout = (ScrollView) findViewById(R.id.comment_layout);
		commentRating = (RatingBar) findViewById(R.id.common_rating);
		commentContent = (EditText) findViewById(R.id.common_content);
		Resources res = getResources();
		workPressDrawable = res.getDrawable(R.drawable.foremen_working_press);
		workDrawable = res.getDrawable(R.drawable.foremen_working);
		commentPressDrawable = res.getDrawable(R.drawable.foremen_common_press);
		commentDrawable = res.getDrawable(R.drawable.foremen_common);
	}

	private void reqForemanDetail() {
		dialog.loading();
		Map<String, String> param = new HashMap<String, String>();
		param.put("contractorId", contractorId);
		ConnectService.instance().connectServiceReturnResponse(this, param,
				this, ForemanDetailResponse.class, "foremanDetail");
	}

	private void reqComment() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", Global.getUserId());
		param.put("contractorId", contractorId);
		// An empty text box is replaced by the comment_ok string, so every appraisal sent has
		// content.
		if (GeneralUtils.isNullOrZeroLenght(commentContent.getText().toString())) {
			param.put("content", getResources().getString(R.string.comment_ok));
		} else {
			param.put("content", commentContent.getText().toString());
		}
		// A zero rating stops here with a toast and sends nothing. The label stays 提交评价, so the
		// user can pick a rating and tap again.
		if (commentRating.getRating() == 0) {
			Toast.makeText(this, "请选择等级", Toast.LENGTH_SHORT).show();
		} else {
			if (dialog != null) {
				dialog.loading();
			}
			// The float rating is sent as text; for example, 4.0f becomes "4.0".
			param.put("start", commentRating.getRating() + "");
			ConnectService.instance().connectServiceReturnResponse(this, param,
					this, ForemenResponse.class, "appraise");
		}
	}
	/**
	 * Asks for the current user's homes with state "0". The answer becomes personList in netBack.
	 */
	private void reqMyDecoration() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", Global.getUserId());
		param.put("state", "0");
		ConnectService.instance().connectServiceReturnResponse(this, param,
				this, MyDecorationResponse.class, "decorations");
	}
	/**
	 * Books this foreman for one home. The outcome is reported by the AppointForemenResonse branch
	 * of netBack.
	 */
	private void reqAppointForemen(String homeId){
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", Global.getUserId());
		param.put("homeId", homeId);
		param.put("contractorId", contractorId);
		ConnectService.instance().connectServiceReturnResponse(this, param,
				this, AppointForemenResonse.class, "reservate");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_bottom_appoint:
			// several homes: let the user pick one; a single home is booked directly
			if(personList != null && personList.size() > 1){
				// personList goes into the intent whole. onActivityResult reads the chosen home
				// back from the home_id extra.
				Intent appoint = new Intent(this,SelectMyDecrationActivity.class);
				appoint.putExtra("person_list", personList);
				startActivityForResult(appoint, 117);
			}else if (personList != null && personList.size() == 1){
				reqAppointForemen(personList.get(0).getHomeId());
			}else{
				Toast.makeText(this, "您暂无任何房屋需要预约", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.back:
			finish();
			break;

		case R.id.foremen_work_btn:
			selectTab(R.id.foremen_work_btn);
			break;
		case R.id.foremen_comment_btn:
			selectTab(R.id.foremen_comment_btn);
			break;

		// Submitting takes two taps. The first, while the label reads 我要评价, opens the form and
		// relabels it 提交评价. The second sends the appraisal. selectTab leaves the label alone for
		// this id, so the check below sees the text from before the tap.
		case R.id.submit_layout:
			selectTab(R.id.submit_layout);
			if (goToComment.getText().toString().equals("我要评价")) {
				goToComment.setText("提交评价");
			} else if (goToComment.getText().toString().equals("提交评价")) {
				reqComment();
			}
			break;
		default:
			break;
		}
		// The base class handler runs after the local cases, for every click.
		super.onClick(v);
	}

	/**
	 * Switches between three panes: the works list, the comments list and the appraisal form.
	 * Choosing either list tab hides the form and resets the label to 我要评价, which drops a
	 * half-started appraisal. Choosing the form greys both tab texts but leaves their icons as
	 * they were.
	 */
	private void selectTab(int id) {
		switch (id) {
		case R.id.foremen_work_btn:
			workListView.setVisibility(View.VISIBLE);
			commentListView.setVisibility(View.GONE);
			workBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					workPressDrawable, null, null);
			workBtn.setTextColor(getResources().getColor(R.color.text_ffa732));
			commentBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					commentDrawable, null, null);
			commentBtn
					.setTextColor(getResources().getColor(R.color.text_3333));
			commentLayout.setVisibility(View.GONE);
			goToComment.setText("我要评价");
			break;

		case R.id.foremen_comment_btn:
			workListView.setVisibility(View.GONE);
			commentListView.setVisibility(View.VISIBLE);
			workBtn.setCompoundDrawablesWithIntrinsicBounds(null, workDrawable,
					null, null);
			workBtn.setTextColor(getResources().getColor(R.color.text_3333));
			commentBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					commentPressDrawable, null, null);
			commentBtn.setTextColor(getResources().getColor(R.color.text_ffa732));
			commentLayout.setVisibility(View.GONE);
			goToComment.setText("我要评价");
			break;
		case R.id.submit_layout:
			workListView.setVisibility(View.GONE);
			commentListView.setVisibility(View.GONE);
			commentLayout.setVisibility(View.VISIBLE);
			workBtn.setTextColor(getResources().getColor(R.color.text_3333));
			commentBtn.setTextColor(getResources().getColor(R.color.text_3333));
			break;
		default:
			break;
		}
	}

	@Override
	public void netBack(Object ob) {
		if (ob instanceof ForemanDetailResponse) {
			// The dialog is dismissed for any detail response, whether or not it succeeded.
			if (dialog != null) {
				dialog.dismissDialog();
			}
			ForemanDetailResponse resp = (ForemanDetailResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(resp.getRetcode())) {
				// Only retcode "000000" counts as success; any other code leaves the screen as it
				// was.
				if ("000000".equals(resp.getRetcode())) {
					ForemanDetailDoc doc = resp.getDoc();
					ImageLoader.getInstance().displayImage(doc.getHeadUrl(), head, 
							BaseApplication.setAllDisplayImageOptions(this, "user_head", "user_head", "user_head", DisplayUtil.dip2px(this, 51)));
					appointName.setText(doc.getName());
					appointNum.setText("被预约" + doc.getFrequency() + "次");
					// The star field must be numeric text for Float.valueOf, e.g. "4.5" gives 4.5
					// stars.
					rating.setRating(Float.valueOf(doc.getStar()));
					distance.setText(doc.getDistance());
					year.setText(doc.getYear());
					homeTown.setText(doc.getHomeTown());

					// Clearing before refilling means a refresh after a submitted appraisal
					// replaces the rows rather than appending to them. Each tab label shows the
					// count, e.g. three performances give 正在施工(3).
					workList.clear();
					List<PerformList> performList = doc.getPerformances();
					if (performList != null && performList.size() > 0) {
						workBtn.setText("正在施工(" + performList.size() + ")");
						workList.addAll(performList);
						mWorkAdapter.notifyDataSetChanged();
					} else {
						workBtn.setText("正在施工(" + 0 + ")");
					}
					commentList.clear();
					List<AppraiseList> appraiseList = doc.getAppraise();
					if (appraiseList != null && appraiseList.size() > 0) {
						commentBtn.setText("评价详情(" + appraiseList.size() + ")");
						commentList.addAll(appraiseList);
						commentAdapter.notifyDataSetChanged();
					} else {
						commentBtn.setText("评价详情(" + 0 + ")");
					}
				}
			}
		} else if (ob instanceof ForemenResponse) {
			ForemenResponse comm = (ForemenResponse) ob;
			// On success the dialog stays up: reqForemanDetail shows it again, and the detail
			// response dismisses it. On failure it is dismissed right here.
			if (GeneralUtils.isNotNullOrZeroLenght(comm.getRetcode()) && "000000".equals(comm.getRetcode())) {
				Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
				// Resetting the label returns the submit area to its first-tap state.
				goToComment.setText("我要评价");
				reqForemanDetail();
			}else{
				if (dialog != null) {
					dialog.dismissDialog();
				}
				Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
			}
		}else if(ob instanceof MyDecorationResponse){
			MyDecorationResponse resp = (MyDecorationResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(resp.getRetcode())) {
				if ("000000".equals(resp.getRetcode())) {
					MyDecorationDoc doc = resp.getDoc();
					// Kept as an ArrayList so it can be put into the appoint intent whole.
					personList = (ArrayList<PersonList>) doc.getHomeInfo();
				}
			}
		}else if(ob instanceof AppointForemenResonse){
			AppointForemenResonse appoint = (AppointForemenResonse) ob;
			// Reservation results only produce a toast; nothing on screen changes.
			if (GeneralUtils.isNotNullOrZeroLenght(appoint.getRetcode()) && "000000".equals(appoint.getRetcode())) {
				Toast.makeText(this, "预约成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, "预约失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only when the result code is 117 and data is present; the home id from the home_id
		// extra is then booked.
		if(resultCode == 117 && data != null){
			Toast.makeText(this, "hh", Toast.LENGTH_SHORT).show();
			String homeId = data.getStringExtra("home_id");
			reqAppointForemen(homeId);
		}
	}

	/**
	 * Opens SeeConstructionActivity with the tapped performance passed as the perform extra.
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			PerformList per = (PerformList) mWorkAdapter.getItem(position);
			Intent i = new Intent(ForemenDetailActivity.this,
					SeeConstructionActivity.class);
			i.putExtra("perform", per);
			startActivity(i);
		}
	};

	/**
	 * Adapter over workList. Each inflated row stores a WorkHolderView in its tag, so a recycled
	 * row skips findViewById.
	 */
	private class WorkAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list is reported as zero rows rather than failing.
			return workList == null ? 0 : workList.size();
		}

		@Override
		public Object getItem(int position) {
			return workList == null ? null : workList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final PerformList entity = workList.get(position);
			WorkHolderView workHolder;
			if (convertView == null) {
				workHolder = new WorkHolderView();
				convertView = LayoutInflater.from(ForemenDetailActivity.this)
						.inflate(R.layout.foremen_work_item, null);
				workHolder.address = (TextView) convertView
						.findViewById(R.id.work_address);
				workHolder.owner = (TextView) convertView
						.findViewById(R.id.house_owner);
				convertView.setTag(workHolder);
			} else {
				workHolder = (WorkHolderView) convertView.getTag();
			}
			workHolder.address.setText(entity.getAddress());
			workHolder.owner.setText(entity.getCustomerName());
			return convertView;
		}
	}

	/**
	 * Holds the address and customer-name views of one work row.
	 */
	class WorkHolderView {
		TextView address;
		TextView owner;
	}

	/**
	 * Adapter over commentList, recycling rows through a CommentHolderView kept in each row's tag.
	 */
	private class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return commentList == null ? 0 : commentList.size();
		}

		@Override
		public Object getItem(int position) {
			return commentList == null ? null : commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final AppraiseList entity = commentList.get(position);
			CommentHolderView commentHolder;
			if (convertView == null) {
				commentHolder = new CommentHolderView();
				convertView = LayoutInflater.from(ForemenDetailActivity.this)
						.inflate(R.layout.foremen_comment_item, null);
				commentHolder.topLayout = (RelativeLayout) convertView
						.findViewById(R.id.top_layout);
				commentHolder.content = (TextView) convertView
						.findViewById(R.id.comment_status);
				commentHolder.time = (TextView) convertView
						.findViewById(R.id.time);
				commentHolder.rat = (RatingBar) convertView
						.findViewById(R.id.rating);
				commentHolder.sayLayout = (RelativeLayout) convertView
						.findViewById(R.id.say_layout);
				commentHolder.sayContent = (TextView) convertView
						.findViewById(R.id.owner);
				convertView.setTag(commentHolder);
			} else {
				commentHolder = (CommentHolderView) convertView.getTag();
			}
			// The star string is parsed as an integer and used as an index into comment_status.
			// For example, "4" picks the fifth label, so the value must be a whole number within
			// the array's range.
			commentHolder.content.setText(commentStatus[Integer.valueOf(entity
					.getStart())]);
			commentHolder.time
					.setText(GeneralUtils.splitTodate(entity.getTime()));
			// The same star value drives the row's rating bar.
			commentHolder.rat.setRating(Float.valueOf(entity.getStart()));
			// The text area is collapsed on every bind, because a recycled row may still be
			// expanded from the item it showed before.
			commentHolder.sayLayout.setVisibility(View.GONE);
			// The author's name is shown in colour #ea8625, followed by 说： and the comment text.
			commentHolder.sayContent.setText(Html.fromHtml("<font color="
					+ "#ea8625" + ">" + entity.getName() + "</font>说："
					+ entity.getContent()));
			// A final copy lets the listener reach this row's holder. A new listener is set on
			// each bind, replacing the one left from a recycled row's earlier item.
			final CommentHolderView view = commentHolder;
			// tapping the header toggles the comment text
			commentHolder.topLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (view.sayLayout.getVisibility() == View.GONE) {
						view.sayLayout.setVisibility(View.VISIBLE);
					} else {
						view.sayLayout.setVisibility(View.GONE);
					}

				}
			});
			return convertView;
		}

	}

	/**
	 * Holds the views of one comment row. topLayout is the tappable header, and sayLayout wraps
	 * the text it shows and hides.
	 */
	class CommentHolderView {
		TextView content;
		TextView time;
		RatingBar rat;
		TextView sayContent;
		RelativeLayout sayLayout;
		RelativeLayout topLayout;
	}
}
