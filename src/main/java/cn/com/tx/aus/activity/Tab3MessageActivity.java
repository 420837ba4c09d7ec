/*
 * Lists the latest chat of each conversation from ChatDao.getConversations, with the other party's
 * nick, face and message text. The list is rebuilt by refresh on every resume and on each
 * receiveMessage, which posts the rebuild to the UI thread, and each resume also clears the
 * new-message mark on the parent MainActivity. Tapping a row opens ChatActivity with the other
 * party under "kf", and back sends the app to the home screen instead of finishing.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserSo;
import cn.com.tx.aus.util.ImageUtil;

import java.util.List;

/**
 * 消息：与每个人的最近一条消息
 */
public class Tab3MessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	ListView list;
	ChatDao chatDao;
	UserDao userDao;
	List<ChatDo> chats;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_message);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
		chatDao = new ChatDao(this);
		userDao = new UserDao(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
		((MainActivity) getParent()).hiddenMessageNew();
	}

	private void refresh() {
		chats = chatDao.getConversations();
		// Resource id 0 is passed because getView inflates its own row layout and never uses the
		// adapter's default.
		list.setAdapter(new ArrayAdapter<ChatDo>(this, 0, chats) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.aus_message_item, parent, false);
				}
				ChatDo chat = getItem(position);
				// other queries userDao for the nick and face each time a row is bound.
				UserDo user = other(chat);
				((TextView) view.findViewById(R.id.nick)).setText(user.getNick());
				((TextView) view.findViewById(R.id.content)).setText(ChatActivity.text(chat.getContent()));
				ImageUtil.setViewImage((ImageView) view.findViewById(R.id.face), user.getFace(), R.drawable.default_avatar);
				return view;
			}
		});
	}

	/** 对话的另一方（uid、昵称、头像） */
	private UserDo other(ChatDo chat) {
		UserDo user = new UserDo();
		// Picks whichever side is not the current user: if fuid equals the own uid the other is
		// tuid, otherwise fuid.
		user.setUid(chat.getFuid().equals(F.user.getUid()) ? chat.getTuid() : chat.getFuid());
		UserSo so = userDao.getUserSo(user.getUid());
		// With no cached UserSo the row reads 系统消息 and has no face, so the default avatar resource
		// passed below is the one shown.
		user.setNick(so == null ? "系统消息" : so.getNick());
		user.setFace(so == null ? null : so.getFace());
		return user;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent sm = new Intent(this, ChatActivity.class);
		// other builds a fresh UserDo holding only uid, nick and face.
		sm.putExtra("kf", other(chats.get(position)));
		startActivity(sm);
	}

	@Override
	public void receiveMessage(Object msg) {
		// Posted to the UI thread because refresh replaces the ListView's adapter.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back launches the home screen in a new task and returns true, so the activity is not
			// finished and the tab stays alive.
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
			return true;
		}
		return false;
	}
}
