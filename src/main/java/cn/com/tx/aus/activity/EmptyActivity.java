/*
 * Blank placeholder screen with no layout, which ignores broadcast messages.
 */
package cn.com.tx.aus.activity;

/**
 * TabBuyActivity 选项卡的占位页：空白
 */
public class EmptyActivity extends BaseActivity {

	@Override
	public void receiveMessage(Object msg) {

	}
}
