/*
 * Manual test screen that sends chat broadcasts built with ChatReceiver's extra keys and mode
 * constants, using the name typed into one text field.
 */
package com.sydenex.renovation.tools.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sydenex.renovation.R;

public class TestForChat extends Activity {
	private EditText usernameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actiivty_chat_test);
		usernameEdit = (EditText) findViewById(R.id.edit1);
	}

	/**
	 * Click handler shared by the test1 and test2 views; other ids do nothing.
	 */
	public void test1(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.test1:
			Intent intent = new Intent("com.sydenex.renovation.CHAT.UTILITY");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// Limiting the broadcast to this package keeps it inside the app.
			intent.setPackage(getPackageName());
			String username = usernameEdit.getText().toString();
			intent.putExtra(ChatReceiver.EXTRAS_NAME_USERNAME, username);
			// The typed name is sent as both username and password, so a filled field passes the
			// account-complete path's non-empty check.
			intent.putExtra(ChatReceiver.EXTRAS_NAME_PASSWORD, username);
			intent.putExtra(ChatReceiver.EXTRAS_NAME_MODE,
					ChatReceiver.CHAT_RECIEVER_MODE_ACCOUNT_COMPLETE);
			sendBroadcast(intent);
			break;
		case R.id.test2:
			Intent intent1 = new Intent("com.sydenex.renovation.CHAT.UTILITY");
			intent1.addCategory(Intent.CATEGORY_DEFAULT);
			intent1.setPackage(getPackageName());
			String username1 = usernameEdit.getText().toString();
			// An empty field sends an empty chatto, which ChatReceiver's mode 1 branch ignores.
			intent1.putExtra(ChatReceiver.EXTRAS_NAME_CHATTO, username1);
			intent1.putExtra(ChatReceiver.EXTRAS_NAME_MODE,
					ChatReceiver.CHAT_RECIEVER_MODE_CHAT_TO);
			sendBroadcast(intent1);
			break;
		default:
			break;
		}
	}

}
