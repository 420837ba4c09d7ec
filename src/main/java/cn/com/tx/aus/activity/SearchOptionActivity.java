/*
 * Edits the search filter kept as JSON under searchOption in PropertiesUtil: it loads a SearchDo,
 * fills spinners and text fields from it, and on save writes the choices back to the same key and
 * returns RESULT_OK. The province and city spinners put 不限 at position 0, so list index i sits at
 * spinner position i + 1; index and id convert between location ids and positions, with 0 meaning
 * no limit. Choosing a province reloads cities, which the save step reads through the shared
 * cities field.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.LocationDo;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索条件：编辑 searchOption 中保存的 SearchDo，保存后返回 RESULT_OK
 */
public class SearchOptionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	Spinner sex, province, city, income;
	EditText minAge, maxAge, minHeight, maxHeight;
	LocationDao locationDao;
	List<LocationDo> provinces, cities;
	SearchDo search;
	PropertiesUtil prop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_search_option);
		((TextView) findViewById(R.id.title_name)).setText("搜索条件");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		sex = (Spinner) findViewById(R.id.sex);
		province = (Spinner) findViewById(R.id.province);
		city = (Spinner) findViewById(R.id.city);
		income = (Spinner) findViewById(R.id.income);
		minAge = (EditText) findViewById(R.id.minAge);
		maxAge = (EditText) findViewById(R.id.maxAge);
		minHeight = (EditText) findViewById(R.id.minHeight);
		maxHeight = (EditText) findViewById(R.id.maxHeight);

		prop = PropertiesUtil.getInstance();
		locationDao = new LocationDao(this);
		search = JsonUtil.Json2T(prop.getString(PropertiesUtil.SpKey.searchOption, null), SearchDo.class);
		// Sex is stored as 1 or 2 and shown at position 0 (男) or 1 (女); save adds the 1 back.
		fill(sex, Arrays.asList("男", "女"), search.getSex() - 1);
		provinces = locationDao.getProvinces();
		// For example, if locate equals the id of provinces.get(2), the spinner selects position
		// 3.
		fill(province, names(provinces), index(provinces, search.getLocate()));
		// Cities are filled for the initial province before the listener is attached.
		showCities(province.getSelectedItemPosition());
		province.setOnItemSelectedListener(this);
		List<String> incomes = new ArrayList<String>();
		incomes.add("不限");
		for (IncomeEnum e : IncomeEnum.values()) {
			incomes.add(e.value);
		}
		// Position 0 is 不限 and positions 1 onward follow IncomeEnum.values() in order, so the
		// stored income is the spinner position itself; null shows 不限.
		fill(income, incomes, search.getIncome() == null ? 0 : search.getIncome());
		show(minAge, search.getMinAge());
		show(maxAge, search.getMaxAge());
		show(minHeight, search.getMinHeight());
		show(maxHeight, search.getMaxHeight());
	}

	private void fill(Spinner spinner, List<String> items, int selected) {
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items));
		spinner.setSelection(selected);
	}

	/**
	 * 第 0 项为“不限”
	 */
	private List<String> names(List<LocationDo> list) {
		List<String> names = new ArrayList<String>();
		names.add("不限");
		for (LocationDo l : list) {
			names.add(l.getName());
		}
		return names;
	}

	/**
	 * Maps a location id to its spinner position: list index 0 gives 1, and a null or unknown id
	 * gives 0 (不限).
	 */
	private int index(List<LocationDo> list, Integer id) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId().equals(id)) {
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * Inverse of index: position 0 gives 0 rather than null, and position 3 gives
	 * list.get(2).getId().
	 */
	private Integer id(List<LocationDo> list, int position) {
		return position == 0 ? 0 : list.get(position - 1).getId();
	}

	private void showCities(int provincePosition) {
		// Position 0 gives an empty list, so the city spinner holds only 不限 and no query runs.
		cities = provincePosition == 0 ? new ArrayList<LocationDo>() : locationDao.getCities(id(provinces, provincePosition));
		// The saved city stays selected when it belongs to the new province, otherwise the spinner
		// falls back to 不限.
		fill(city, names(cities), index(cities, search.getCity()));
	}

	private void show(EditText edit, Integer value) {
		// Both null and 0 leave the field blank, so a stored 0 shows as empty.
		if (NumericUtil.isNotNullOr0(value)) {
			edit.setText(value.toString());
		}
	}

	private Integer number(EditText edit) {
		String text = edit.getText().toString().trim();
		// Blank text becomes null (no limit); non-numeric text makes Integer.valueOf throw
		// NumberFormatException.
		return StringUtil.isBlank(text) ? null : Integer.valueOf(text);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		showCities(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void receiveMessage(Object msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.save:
			// Positions 0 and 1 are stored as 1 and 2.
			search.setSex((byte) (sex.getSelectedItemPosition() + 1));
			search.setLocate(id(provinces, province.getSelectedItemPosition()));
			// cities is the list showCities last loaded, which matches the current province.
			search.setCity(id(cities, city.getSelectedItemPosition()));
			// Stored as the position itself, so 不限 is saved as 0, not null.
			search.setIncome(income.getSelectedItemPosition());
			search.setMinAge(number(minAge));
			search.setMaxAge(number(maxAge));
			search.setMinHeight(number(minHeight));
			search.setMaxHeight(number(maxHeight));
			prop.setString(PropertiesUtil.SpKey.searchOption, JsonUtil.Object2Json(search));
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
