/*
 * Six fixed labels; toString returns the label.
 */
package cn.com.tx.aus.dao.enums;

/** ids start at 1 (the ordinal + 1) */
public enum BeautyEnum {
	V1("眼睛"), V2("笑容"), V3("头发"), V4("身材"), V5("皮肤"), V6("双手");

	public final String value;

	BeautyEnum(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

	public static BeautyEnum getBeauty(Integer id) {
		// id 1 gives V1 and 6 gives V6; 0, 7 or null throws.
		return values()[id - 1];
	}
}
