/*
 * Lets the user type a complaint or suggestion and send it to the server. A text watcher keeps a
 * live character counter under the input. The submit button rejects empty text with a toast;
 * otherwise reqSuggest posts the user id and the text to the "feedback" service, with this
 * activity as the callback. The reply arrives in netBack, which closes the screen on the success
 * code and shows an error toast otherwise.
 */
package com.sydenex.renovation.ui.personcenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.renovation.R;
import com.sydenex.renovation.bean.SuggestResponse;
import com.sydenex.renovation.constant.Global;
import com.sydenex.renovation.network.ConnectService;
import com.sydenex.renovation.tools.GeneralUtils;
import com.sydenex.renovation.tools.ToastUtil;
import com.sydenex.renovation.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class GoToCompalintActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest);
		initView();
	}
	
	private void initView() {
		findViewById(R.id.person_title_back).setOnClickListener(this);
		findViewById(R.id.frame_bottom_call).setOnClickListener(this);
		((TextView)findViewById(R.id.person_title_name)).setText("投诉建议");
		findViewById(R.id.person_title_back).setOnClickListener(this);
		contentEdit = (EditText)findViewById(R.id.suggest_content);
		// Declared final so the anonymous watcher below can write to it.
		final TextView num = (TextView)findViewById(R.id.edit_num);
		findViewById(R.id.summit).setOnClickListener(this);
		contentEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Recounts the whole text after every edit, so typing "abc" shows "3/200"; this
				// class sets no length limit of its own.
				int count = contentEdit.getText().toString().length();
				num.setText(count + "/200");
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// frame_bottom_call is registered in initView but has no case here, so only the base class
		// call above can react to it.
		switch (v.getId()) {
		case R.id.person_title_back:
			finish();
			break;
		case R.id.summit:
			// Empty input stops here with a toast, and no request is sent.
			if(GeneralUtils.isNullOrZeroLenght(contentEdit.getText().toString())) {
				Toast.makeText(GoToCompalintActivity.this, "请输入要投诉的内容", Toast.LENGTH_SHORT).show();
				return;
			}
			reqSuggest();
			break;
		default:
			break;
		}
	}

	private void reqSuggest() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", Global.getUserId());
		param.put("content", contentEdit.getText().toString());
		ConnectService.instance().connectServiceReturnResponse(GoToCompalintActivity.this, param, this, SuggestResponse.class, "feedback");
	}
	
	@Override
	public void netBack(Object ob) {
		if(ob instanceof SuggestResponse) {
			SuggestResponse suggest = (SuggestResponse)ob;
			// Success needs a non-empty retcode equal to "000000"; any other code, including a
			// missing one, keeps the screen open for another try.
			if(GeneralUtils.isNotNullOrZeroLenght(suggest.getRetcode()) && "000000".equals(suggest.getRetcode())) {
				ToastUtil.makeText(GoToCompalintActivity.this, "提交成功");
				finish();
			}else {
				ToastUtil.makeText(GoToCompalintActivity.this, "请求失败，请稍后再试");
			}
		}
	}
}
