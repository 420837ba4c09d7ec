/*
 * Profile editor whose form is built in code. Each input view is tagged with its UserDo field name
 * and has a label before it. The inputs are text boxes, a date picker, spinners over (id, name)
 * items, and checkbox groups stored as bit sets. Starting values come from F.user converted to
 * JSON. read turns the form back into a JSON object keyed by tag; save sends it through amUser on
 * a worker thread, and saved merges it into F.user. initForm, save and saved are the hooks a
 * subclass overrides.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.LocationDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.BeautyEnum;
import cn.com.tx.aus.dao.enums.BloodEnum;
import cn.com.tx.aus.dao.enums.EduEnum;
import cn.com.tx.aus.dao.enums.HouseEnum;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.dao.enums.InterestWrap;
import cn.com.tx.aus.dao.enums.JobEnum;
import cn.com.tx.aus.dao.enums.LikeFemaleEnum;
import cn.com.tx.aus.dao.enums.LikeMaleEnum;
import cn.com.tx.aus.dao.enums.MarryEnum;
import cn.com.tx.aus.dao.enums.MsexEnum;
import cn.com.tx.aus.dao.enums.PersonalWrap;
import cn.com.tx.aus.dao.enums.RmtloveEnum;
import cn.com.tx.aus.dao.enums.WantbabyEnum;
import cn.com.tx.aus.dao.enums.WithfamilyEnum;
import cn.com.tx.aus.runnable.ResultRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑个人资料。表单的每一项以字段名为tag，读出后按字段名组成JSON（PersonalWantActivity同样）
 */
public class PersonalEditActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout form;
	/** 表单的初始值 */
	JSONObject old;
	/** 下拉框每一项对应的值，按字段名 */
	Map<String, List<Integer>> values = new HashMap<String, List<Integer>>();
	/**
	 * Label for spinner position 0, the "not set" choice, whose value is always 0.
	 */
	String unset = "保密";
	LocationDao locationDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_personal_edit);
		TextView more = (TextView) findViewById(R.id.more);
		more.setText("保存");
		more.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		form = (LinearLayout) findViewById(R.id.form);
		locationDao = new LocationDao(this);
		initForm();
	}

	protected void initForm() {
		((TextView) findViewById(R.id.title_name)).setText("编辑资料");
		// The button has no tag and none of the types read handles, so it adds nothing to the
		// saved JSON.
		Button password = new Button(this);
		password.setText("修改密码");
		password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PersonalEditActivity.this, ChangePassWordActivity.class));
			}
		});
		form.addView(password);
		// Snapshot of the current user that provides every field's starting value and later
		// receives the edits.
		old = JsonUtil.Object2JsonObject(F.user);
		text("nick", "昵称", false);
		text("summary", "内心独白", false);
		// January 1, 1990 is the fallback when the user has no birth date.
		Calendar birth = new GregorianCalendar(1990, 0, 1);
		if (old.getLong("birth") != null) {
			birth.setTimeInMillis(old.getLong("birth"));
		}
		DatePicker date = new DatePicker(this, null, 0, android.R.style.Widget_DatePicker);
		date.init(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH), null);
		add("birth", "生日", date);
		text("height", "身高(cm)", true);
		text("weight", "体重(kg)", true);
		final Spinner province = choice("province", "省份", locationDao.getProvinces());
		// Cities are listed for the saved province; a province of 0 gives an empty list, so only
		// "not set" appears.
		final Spinner city = choice("city", "城市", cities(old.getIntValue("province")));
		province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the id list stored for the province spinner; position 0 maps to
				// id 0 and empties the city list. This also fires on the first layout; refilling
				// then keeps the saved city, because fill selects it again whenever it is in the
				// new list.
				fill(city, cities(values.get("province").get(position)));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		choice("edu", "学历", EduEnum.values());
		choice("income", "月收入", IncomeEnum.values());
		choice("job", "职业", JobEnum.values());
		choice("marry", "婚姻状况", MarryEnum.values());
		choice("blood", "血型", BloodEnum.values());
		choice("house", "住房", HouseEnum.values());
		choice("beauty", "魅力部位", BeautyEnum.values());
		choice("wantBaby", "是否要小孩", WantbabyEnum.values());
		choice("rmtLove", "异地恋", RmtloveEnum.values());
		choice("msex", "婚前性行为", MsexEnum.values());
		choice("withFamily", "与父母同住", WithfamilyEnum.values());
		// Sex 1 gets the LikeFemaleEnum list; any other value, null included, gets LikeMaleEnum.
		if (F.user.getSex() != null && F.user.getSex() == 1) {
			choice("like", "喜欢的类型", LikeFemaleEnum.values());
		} else {
			choice("like", "喜欢的类型", LikeMaleEnum.values());
		}
		bits("interest", "兴趣爱好", InterestWrap.InterestEnum.values());
		bits("personal", "个性", PersonalWrap.PersonalEnum.values());
	}

	/** 省份未选时没有城市 */
	List<LocationDo> cities(int province) {
		// 0 is the "not set" province id.
		return province == 0 ? new ArrayList<LocationDo>() : locationDao.getCities(province);
	}

	/** 每一项前面加上标题 */
	void add(String field, String title, View view) {
		TextView label = new TextView(this);
		label.setText(title);
		form.addView(label);
		// The tag is the field name. read uses it as the JSON key and fill uses it as the key into
		// values; labels carry no tag.
		view.setTag(field);
		form.addView(view);
	}

	void text(String field, String title, boolean number) {
		EditText edit = new EditText(this);
		edit.setInputType(number ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
		edit.setText(old.getString(field));
		add(field, title, edit);
	}

	/** 枚举的下拉框：第i项（从1开始）的值为i，和地区一样作为(id, name)项 */
	Spinner choice(String field, String title, Object[] labels) {
		List<LocationDo> items = new ArrayList<LocationDo>();
		// Ids start at 1 because 0 is taken by "not set". Example: three labels get ids 1, 2 and
		// 3, so spinner positions 0 to 3 map to 0, 1, 2 and 3.
		for (int i = 1; i <= labels.length; i++) {
			items.add(new LocationDo(i, 0, labels[i - 1].toString()));
		}
		return choice(field, title, items);
	}

	Spinner choice(String field, String title, List<LocationDo> items) {
		Spinner spinner = new Spinner(this);
		// add must come before fill, because fill reads the tag that add sets.
		add(field, title, spinner);
		fill(spinner, items);
		return spinner;
	}

	/** 第0项为未填，选中原来的值 */
	void fill(Spinner spinner, List<LocationDo> items) {
		List<String> labels = new ArrayList<String>();
		List<Integer> ids = new ArrayList<Integer>();
		labels.add(unset);
		ids.add(0);
		for (LocationDo item : items) {
			labels.add(item.getName());
			ids.add(item.getId());
		}
		String field = (String) spinner.getTag();
		// Keyed by field, so refilling the city spinner replaces its old id list and read always
		// uses the current one.
		values.put(field, ids);
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels));
		// A saved value that is not in the list gives index -1, which becomes position 0. Example:
		// after the province changes, the old city id is missing, so "not set" is selected.
		spinner.setSelection(Math.max(0, ids.indexOf(old.getIntValue(field))));
	}

	/** 多选，存为位集合：第i项为 1 << i */
	void bits(String field, String title, Object[] items) {
		LinearLayout box = new LinearLayout(this);
		box.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < items.length; i++) {
			CheckBox check = new CheckBox(this);
			check.setText(items[i].toString());
			// Checkbox i is checked when bit i is set. Example: a stored 5 (binary 101) checks
			// items 0 and 2.
			check.setChecked((old.getIntValue(field) & (1 << i)) != 0);
			box.addView(check);
		}
		add(field, title, box);
	}

	JSONObject read() {
		JSONObject edit = new JSONObject();
		// Only direct children are visited, and labels fall through every branch. Spinner is
		// tested before LinearLayout, so only the checkbox groups reach the bit-set branch.
		for (int i = 0; i < form.getChildCount(); i++) {
			View v = form.getChildAt(i);
			String field = (String) v.getTag();
			if (v instanceof Spinner) {
				edit.put(field, values.get(field).get(((Spinner) v).getSelectedItemPosition()));
			} else if (v instanceof EditText) {
				// Text fields, height and weight included, are stored as trimmed strings.
				edit.put(field, ((EditText) v).getText().toString().trim());
			} else if (v instanceof DatePicker) {
				DatePicker d = (DatePicker) v;
				// Midnight of the picked day in the device time zone.
				edit.put(field, new GregorianCalendar(d.getYear(), d.getMonth(), d.getDayOfMonth()).getTimeInMillis());
			} else if (v instanceof LinearLayout) {
				LinearLayout box = (LinearLayout) v;
				int bits = 0;
				for (int j = 0; j < box.getChildCount(); j++) {
					// The reverse of bits(): checkbox j contributes 1 << j.
					bits |= ((CheckBox) box.getChildAt(j)).isChecked() ? 1 << j : 0;
				}
				edit.put(field, bits);
			}
		}
		return edit;
	}

	protected AusResultDo save(JSONObject edit) {
		// The edited JSON is converted to a UserDo for the request.
		return UserService.getInstance().amUser(F.user.getUid(), F.user.getSkey(), edit.toJavaObject(UserDo.class), null, null);
	}

	protected void saved(JSONObject edit) {
		// The edits are merged over the snapshot before F.user is rebuilt, so fields not on the
		// form keep their values.
		old.putAll(edit);
		F.user = old.toJavaObject(UserDo.class);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// The form is read on the UI thread before the worker starts, since views must not be
		// touched from the worker.
		final JSONObject edit = read();
		showLoadingDialog("保存中...");
		ThreadUtil.execute(new ResultRunnable(this) {
			@Override
			protected AusResultDo call() {
				return save(edit);
			}

			@Override
			protected void success(AusResultDo rst) {
				saved(edit);
				finish();
			}
		});
	}

	@Override
	public void receiveMessage(Object msg) {

	}
}
