/*
 * Conversation screen with the user passed as the extra "kf". It stores that user locally and
 * lists the stored chats with them, marking them read on every refresh. Typed text is sent through
 * ChatService as a JSON message with chatType 1. Any incoming broadcast causes a reload on the UI
 * thread. The static text method turns JSON message bodies into display strings for this and other
 * screens.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天：与 "kf" 用户的消息
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	/** 由本界面打开的资料页点"发消息"时只需关闭资料页 */
	public static boolean FLAG_SWITCH = false;

	UserDo kf;
	ChatDao chatDao;
	ListView list;
	EditText content;
	List<ChatDo> chats = new ArrayList<ChatDo>();
	ArrayAdapter<ChatDo> adapter;

	/** 消息内容的显示文字 */
	public static String text(String content) {
		// When JsonUtil gives no object for the content, the raw string is shown unchanged.
		JSONObject json = JsonUtil.json2JsonObject(content);
		if (json == null) {
			return content;
		}
		// chatType 2 and 3 show fixed placeholders. Any other type, including 1 and a missing
		// value that reads as 0, shows the "content" field.
		switch (json.getIntValue("chatType")) {
		case 2:
			return "[图片]";
		case 3:
			return "[语音]";
		default:
			return json.getString("content");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_chat);
		kf = (UserDo) getIntent().getSerializableExtra("kf");
		new UserDao(this).updateUser(kf); // 消息列表按此显示对方昵称、头像
		chatDao = new ChatDao(this);
		((TextView) findViewById(R.id.title_name)).setText(kf.getNick());
		((TextView) findViewById(R.id.more)).setText("资料");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.more).setOnClickListener(this);
		findViewById(R.id.send).setOnClickListener(this);
		content = (EditText) findViewById(R.id.content);
		list = (ListView) findViewById(R.id.list);
		adapter = new ArrayAdapter<ChatDo>(this, 0, chats) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				TextView tv = (TextView) (view == null ? getLayoutInflater().inflate(R.layout.aus_chat_item, parent, false) : view);
				ChatDo chat = getItem(position);
				// Integer.equals compares values, so the sender check works for uids of any size.
				// Messages from the current user are right-aligned.
				boolean mine = chat.getFuid().equals(F.user.getUid());
				tv.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
				// The current user's messages whose state is false get the "sending" suffix;
				// messages from the other user never do.
				tv.setText(text(chat.getContent()) + (mine && !chat.isState() ? "（发送中）" : ""));
				return tv;
			}
		};
		list.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning here ends any trip to the profile screen, so the flag is cleared before the
		// list reloads.
		FLAG_SWITCH = false;
		refresh();
	}

	private void refresh() {
		// Chats are marked read before they are loaded, so the rows shown already reflect the read
		// state.
		chatDao.setRead(kf.getUid());
		chats.clear();
		chats.addAll(chatDao.getChats(kf.getUid()));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.more:
			// Tells the profile screen it was opened from this conversation.
			FLAG_SWITCH = true;
			Intent info = new Intent(this, PersonalInfoActivity.class);
			info.putExtra(PersonalInfoActivity.KEY_USER, kf);
			startActivity(info);
			break;
		case R.id.send:
			String s = content.getText().toString().trim();
			if (s.length() > 0) {
				JSONObject chat = new JSONObject();
				chat.put("chatType", 1);
				chat.put("content", s);
				// The list reloads right after sending, so it shows whatever ChatDao holds at that
				// moment.
				ChatService.getInstance().send(kf.getUid(), chat.toJSONString());
				content.setText("");
				refresh();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void receiveMessage(Object msg) {
		// Broadcasts arrive on the sender's thread, while the adapter may only change on the UI
		// thread. Every message reloads the list, whichever user it concerns.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
	}
}
