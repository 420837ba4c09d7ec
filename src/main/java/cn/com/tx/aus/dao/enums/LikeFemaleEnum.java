/*
 * Five fixed trait labels; toString returns the label.
 */
package cn.com.tx.aus.dao.enums;

/** ids start at 1 (the ordinal + 1) */
public enum LikeFemaleEnum {
	V1("温柔体贴"), V2("活泼开朗"), V3("知性优雅"), V4("小鸟依人"), V5("独立自主");

	public final String value;

	LikeFemaleEnum(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

	public static LikeFemaleEnum getItem(Integer id) {
		// getItem(1) gives V1 and getItem(5) gives V5; 0, 6 or null throws.
		return values()[id - 1];
	}
}
