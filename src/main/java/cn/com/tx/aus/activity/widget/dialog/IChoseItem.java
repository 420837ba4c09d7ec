/*
 * Callback for ChoseItemDialog's ok button; it receives the ids that were checked.
 */
package cn.com.tx.aus.activity.widget.dialog;

import java.util.List;

/** 选择结果：选中项的id */
public interface IChoseItem {
	void chose(List<Integer> items);
}
