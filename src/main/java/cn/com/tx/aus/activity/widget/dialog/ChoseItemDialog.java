/*
 * Shows every PayTypeEnum value except def as a checkable list, in single or multiple choice mode,
 * with the ids in selected pre-checked. On ok it closes the dialog and passes the ids that are
 * still checked to the callback. ids and names are filled in step, so list position i always
 * stands for ids.get(i).
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.dao.enums.PayTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项对话框：列出 PayTypeEnum 中除 def 以外的项，selected 为预选的id，确定后把选中的id交给 IChoseItem
 */
public class ChoseItemDialog {
	private final Dialog dialog;

	public ChoseItemDialog(Context context, boolean multiple, String title, PayTypeEnum def, List<Integer> selected,
			final IChoseItem callback) {
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.chose_item_dialog);
		((TextView) dialog.findViewById(R.id.title)).setText(title);
		final List<Integer> ids = new ArrayList<Integer>();
		List<String> names = new ArrayList<String>();
		for (PayTypeEnum e : PayTypeEnum.values()) {
			if (e != def) {
				ids.add(e.id);
				names.add(e.name);
			}
		}
		final ListView list = (ListView) dialog.findViewById(R.id.list);
		list.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(context, multiple ? android.R.layout.simple_list_item_multiple_choice
				: android.R.layout.simple_list_item_single_choice, names));
		for (int i = 0; i < ids.size(); i++) {
			// selected must not be null; any ids in it that are missing from the list, such as
			// def's, are ignored.
			list.setItemChecked(i, selected.contains(ids.get(i)));
		}
		dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				List<Integer> chosen = new ArrayList<Integer>();
				for (int i = 0; i < ids.size(); i++) {
					if (list.isItemChecked(i)) {
						chosen.add(ids.get(i));
					}
				}
				// The list is empty when nothing is checked; in single mode it holds at most one
				// id.
				callback.chose(chosen);
			}
		});
	}

	public void showTips() {
		dialog.show();
	}
}
