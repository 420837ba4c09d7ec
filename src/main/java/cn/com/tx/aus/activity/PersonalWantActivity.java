/*
 * Defines the "想找的人" form on top of PersonalEditActivity: initForm builds its fields from the
 * stored UserWantDo, save sends the edited fields to the server, and saved writes the same object
 * to the local UserWantDao.
 */
package cn.com.tx.aus.activity;

import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.enums.EduEnum;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * 想找的人：保存到服务端和本地，显示在"我"页面
 */
public class PersonalWantActivity extends PersonalEditActivity {

	@Override
	protected void initForm() {
		((TextView) findViewById(R.id.title_name)).setText("想找的人");
		// Sets the base form's unset text to 不限 before any field is built.
		unset = "不限";
		UserWantDo want = new UserWantDao(this).getUserWant(F.user.getUid());
		// With no stored record the form starts from an empty JSON object, so every field begins
		// unset.
		old = want == null ? new JSONObject() : JsonUtil.Object2JsonObject(want);
		choice("province", "地区", locationDao.getProvinces());
		text("minAge", "最小年龄", true);
		text("maxAge", "最大年龄", true);
		text("minHeight", "最低身高(cm)", true);
		text("maxHeight", "最高身高(cm)", true);
		choice("minEdu", "最低学历", EduEnum.values());
		choice("minIncome", "最低月收入", IncomeEnum.values());
	}

	@Override
	protected AusResultDo save(JSONObject edit) {
		// Only the want argument is filled; the other two are passed as null.
		return UserService.getInstance().amUser(F.user.getUid(), F.user.getSkey(), null, edit.toJavaObject(UserWantDo.class), null);
	}

	@Override
	protected void saved(JSONObject edit) {
		new UserWantDao(this).save(F.user.getUid(), edit.toJavaObject(UserWantDo.class));
	}
}
