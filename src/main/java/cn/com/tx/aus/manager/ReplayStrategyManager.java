/*
 * Decides by chance whether to auto-reply to a greeting and, on a hit, picks one of four fixed
 * replies at random.
 */
package cn.com.tx.aus.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 打招呼自动回复策略
 */
public class ReplayStrategyManager {

	/**
	 * One shared instance, so all callers draw from the same Random.
	 */
	private static final ReplayStrategyManager instance = new ReplayStrategyManager();

	private static final String[] REPLIES = { "你好呀，很高兴认识你~", "谢谢你的心动，可以多聊聊吗？", "嗨，看了你的资料，感觉很不错哦", "你好，交个朋友吧！" };

	private final Random random = new Random();

	public static ReplayStrategyManager getInstance() {
		return instance;
	}

	/**
	 * percent 为回复概率（0-100），命中时返回一条回复语
	 */
	public List<String> getStrategies(int fuid, int uid, int percent) {
		// An empty list means no reply this time.
		List<String> list = new ArrayList<String>();
		// nextInt(100) yields 0 to 99, so percent 30 hits for 30 of the 100 values. 0 never
		// replies, and 100 or more always does.
		if (random.nextInt(100) < percent) {
			list.add(REPLIES[random.nextInt(REPLIES.length)]);
		}
		return list;
	}
}
