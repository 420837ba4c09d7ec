/*
 * Reuses ReportActivity's text screen with its own title, sending the text as a love-tree post
 * through addLoveTree instead of as a report.
 */
package cn.com.tx.aus.activity;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

/**
 * 发表征婚帖子，提交后返回结果1（相亲界面提示审核中）
 */
public class PostEditActivity extends ReportActivity {

	@Override
	protected String getTitleText() {
		return "发表征婚";
	}

	@Override
	protected AusResultDo send(String text) {
		return UserService.getInstance().addLoveTree(F.user.getUid(), F.user.getSkey(), text);
	}

	@Override
	protected void sent() {
		// Result code 1 tells the caller the post was submitted.
		setResult(1);
		finish();
	}
}
