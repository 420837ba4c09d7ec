/*
 * Three answer labels; toString returns the label.
 */
package cn.com.tx.aus.dao.enums;

/** ids start at 1 (the ordinal + 1) */
public enum WithfamilyEnum {
	V1("愿意"), V2("不愿意"), V3("视情况而定");

	public final String value;

	WithfamilyEnum(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

	public static WithfamilyEnum getWithFamily(Integer id) {
		// Only ids 1 to 3 are valid; 0, 4 or null throws.
		return values()[id - 1];
	}
}
