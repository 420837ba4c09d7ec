/*
 * Three marital-status labels, printed by toString.
 */
package cn.com.tx.aus.dao.enums;

/** ids start at 1 (the ordinal + 1) */
public enum MarryEnum {
	V1("未婚"), V2("离异"), V3("丧偶");

	public final String value;

	MarryEnum(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

	public static MarryEnum getMarry(Integer id) {
		// Only ids 1 to 3 are valid; 0, 4 or null throws.
		return values()[id - 1];
	}
}
