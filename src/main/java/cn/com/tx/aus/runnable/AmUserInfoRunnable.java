/*
 * Sends profile changes for the logged-in F.user session on a worker thread, and posts the
 * AusResultDo back to the handler under RESULT.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

import java.io.File;

/**
 * 修改自己的资料线程：face 为空时上传 user 的本地头像（faceLocal），结果放在 RESULT 下，成功 1 失败 -1
 */
public class AmUserInfoRunnable implements Runnable {
	public static final String RESULT = "amUser";

	private UserDo user;
	private UserWantDo want;
	private File face;
	private Handler handler;

	public AmUserInfoRunnable(UserDo user, UserWantDo want, File face, Handler handler) {
		this.user = user;
		this.want = want;
		this.face = face;
		this.handler = handler;
	}

	@Override
	public void run() {
		// An explicit face wins; otherwise the user's faceLocal path becomes the upload file. The
		// field is overwritten, so a second run reuses that file.
		if (face == null && user.getFaceLocal() != null) {
			face = new File(user.getFaceLocal());
		}
		// The session always comes from F.user. The passed user only carries the fields to change.
		AusResultDo rst = UserService.getInstance().amUser(F.user.getUid(), F.user.getSkey(), user, want, face);
		// Failure is -1 here rather than 2 as in most of these runnables, so receiving handlers
		// must test for -1.
		Message msg = handler.obtainMessage(rst.isError() ? -1 : 1);
		Bundle data = new Bundle();
		data.putSerializable(RESULT, rst);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
