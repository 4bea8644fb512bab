// Stand-in for Easemob's chat UI screen: the conversation with extra "userId" (ChatReceiver starts it by action com.sydenex.renovation.ACTION.CHAT), views built in code.
package com.easemob.chat;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class ChatActivity extends Activity {
	private String userId;
	private LinearLayout messageList;
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// chatType 0: 单聊, the only kind used
		userId = getIntent().getStringExtra("userId");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setText("与 " + userId + " 聊天");
		root.addView(title);
		ScrollView scroll = new ScrollView(this);
		messageList = new LinearLayout(this);
		messageList.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(messageList);
		root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		input = new EditText(this);
		bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				if (text.length() == 0) {
					return;
				}
				EMChatManager.getInstance().sendText(userId, text);
				input.setText("");
				showMessages();
			}
		});
		bar.addView(send);
		root.addView(bar);
		setContentView(root);
		showMessages();
	}

	private void showMessages() {
		messageList.removeAllViews();
		for (EMChatManager.Message m : EMChatManager.getInstance().getMessages(userId)) {
			TextView row = new TextView(this);
			row.setText(m.getFrom() + ": " + m.getText());
			messageList.addView(row);
		}
	}
}
