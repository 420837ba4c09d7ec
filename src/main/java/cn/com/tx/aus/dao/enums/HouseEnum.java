/*
 * Four housing labels; toString returns the label.
 */
package cn.com.tx.aus.dao.enums;

/** ids start at 1 (the ordinal + 1) */
public enum HouseEnum {
	V1("已购房"), V2("租房"), V3("与父母同住"), V4("单位宿舍");

	public final String value;

	HouseEnum(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

	public static HouseEnum getHouse(Integer id) {
		// id 2 gives V2 at index 1; 0, 5 or null throws.
		return values()[id - 1];
	}
}
