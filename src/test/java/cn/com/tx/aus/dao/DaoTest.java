/*
 * Checks ChatDao and UserDao on Robolectric's application context, with F.user set to a UserDo
 * holding only a uid as the owning user. Chat rows are scoped to that owner: unread counts and
 * conversations change when F.user switches from 1000 to 2000 and back. The user test checks that
 * a partial update keeps stored fields and that clear removes rows.
 */
package cn.com.tx.aus.dao;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	private Context ctx;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		signIn(1000);
	}

	@Test
	public void chatsPerOwnUser() {
		ChatDao dao = new ChatDao(ctx);
		ChatDo sent = chat(1000, 2000, 1, "hi");
		sent.setRead(true);
		long id = dao.addChat(sent);
		assertTrue(id > 0);
		dao.addChat(chat(2000, 1000, 2, "你好"));
		dao.addChat(chat(3000, 1000, 3, "在吗"));
		dao.addChat(chat(2000, 1000, 4, "{\"chatType\":4,\"content\":\"hello\"}"));
		// Four chats are stored, and the one marked read is not counted, which leaves 3 unread.
		assertEquals(3, dao.getUnreadMessages());

		ChatDo receipt = new ChatDo();
		receipt.setState(true);
		receipt.setCtime(99L);
		// The receipt for mid 1 sets the state and ctime of the first chat. Mids 1, 2 and 4
		// involve 2000 and come back in insertion order, while mid 2 keeps its state false.
		dao.updateChatState(1, receipt);
		List<ChatDo> with2000 = dao.getChats(2000);
		assertEquals(3, with2000.size());
		assertEquals(id, with2000.get(0).get_id());
		assertTrue(with2000.get(0).isState());
		assertEquals(Long.valueOf(99), with2000.get(0).getCtime());
		assertFalse(with2000.get(1).isState());

		List<ChatDo> conv = dao.getConversations();
		// There is one conversation per peer, each shown by its latest message: mid 4 for 2000
		// ahead of mid 3 for 3000.
		assertEquals(2, conv.size());
		assertEquals(Integer.valueOf(4), conv.get(0).getMid());
		assertEquals(Integer.valueOf(3), conv.get(1).getMid());

		dao.setRead(2000);
		// Marking 2000's chats read leaves the chat from 3000 as the only unread one.
		assertEquals(1, dao.getUnreadMessages());

		signIn(2000);
		// The same database shows no chats or conversations to user 2000, because every row
		// belongs to 1000.
		assertEquals(0, dao.getUnreadMessages());
		assertTrue(dao.getConversations().isEmpty());
		signIn(1000);
		dao.clear();
		assertTrue(dao.getChats(2000).isEmpty());
	}

	@Test
	public void userUpdateKeepsStoredFields() {
		UserDao dao = new UserDao(ctx);
		UserDo u = new UserDo();
		u.setUid(5);
		u.setNick("阿明");
		u.setFace("http://localhost/f.jpg");
		assertTrue(dao.addUser(u) >= 0);
		UserDo update = new UserDo();
		update.setUid(5);
		update.setMessageSync(123L);
		dao.updateUser(update);
		// Setting only messageSync must not blank the nick or face stored by addUser; an unknown
		// uid returns null.
		assertEquals("阿明", dao.getUserSo(5).getNick());
		assertEquals("http://localhost/f.jpg", dao.getUserSo(5).getFace());
		assertNull(dao.getUserSo(6));
		dao.clear();
		assertNull(dao.getUserSo(5));
	}

	private static ChatDo chat(int fuid, int tuid, int mid, String content) {
		ChatDo c = new ChatDo();
		c.setFuid(fuid);
		c.setTuid(tuid);
		c.setMid(mid);
		// Stamps the current time as ctime, so each chat built later has a ctime no earlier than
		// the one before.
		c.setCtime(System.currentTimeMillis());
		c.setContent(content);
		return c;
	}

	private static void signIn(int uid) {
		F.user = new UserDo();
		F.user.setUid(uid);
	}
}
