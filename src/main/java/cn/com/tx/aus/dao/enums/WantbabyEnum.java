/*
 * Three answer labels; toString returns the label.
 */
package cn.com.tx.aus.dao.enums;

/** ids start at 1 (the ordinal + 1) */
public enum WantbabyEnum {
	V1("想要"), V2("不想要"), V3("视情况而定");

	public final String value;

	WantbabyEnum(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

	public static WantbabyEnum getWantBaby(Integer id) {
		// Only ids 1 to 3 are valid; 0, 4 or null throws.
		return values()[id - 1];
	}
}
