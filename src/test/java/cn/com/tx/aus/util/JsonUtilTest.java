package cn.com.tx.aus.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;

public class JsonUtilTest {

	@Test
	public void serverReplyReadsIntoResultAndUsers() {
		String reply = "{\"error\":false,\"errorMessage\":null,\"resut\":[{\"uid\":7,\"nick\":\"小美\",\"sex\":2,"
				+ "\"vId\":true,\"vPhone\":false,\"xy\":[116.4,39.9],\"birth\":631152000000}]}";
		AusResultDo rst = JsonUtil.Json2T(reply, AusResultDo.class);
		assertFalse(rst.isError());
		List<UserDo> users = JsonUtil.Json2List(rst.getResut().toString(), UserDo.class);
		UserDo u = users.get(0);
		assertEquals(Integer.valueOf(7), u.getUid());
		assertEquals(Byte.valueOf((byte) 2), u.getSex());
		assertTrue(u.getVId());
		assertFalse(u.getVPhone());
		assertEquals(Arrays.asList(116.4, 39.9), u.getXy());
		assertEquals(Long.valueOf(631152000000L), u.getBirth());

		AusResultDo err = JsonUtil.Json2T("{\"error\":true,\"errorMessage\":\"密码错误\"}", AusResultDo.class);
		assertTrue(err.isError());
		assertEquals("密码错误", err.getErrorMessage());
	}

	@Test
	public void userWritesTheKeysTheServerReads() {
		UserDo u = new UserDo();
		u.setUid(3);
		u.setVId(true);
		u.setVPhone(true);
		String json = JsonUtil.Object2Json(u);
		assertTrue(json, json.contains("\"vId\":true") && json.contains("\"vPhone\":true"));
		assertTrue(JsonUtil.Json2T(json, UserDo.class).getVPhone());
	}

	@Test
	public void badInputGivesNull() {
		assertNull(JsonUtil.Json2T("<html>502</html>", AusResultDo.class));
		assertNull(JsonUtil.Json2List("{\"a\":1}", UserDo.class));
		assertNull(JsonUtil.json2JsonObject("你好"));
		assertNull(JsonUtil.json2JsonObject("[1,2]"));
		assertEquals(Integer.valueOf(4), JsonUtil.json2JsonObject("{\"chatType\":4,\"content\":\"hi\"}").getInteger("chatType"));
	}
}
