/*
 * Five income bands in ascending order; toString returns the band label.
 */
package cn.com.tx.aus.dao.enums;

/** ids start at 1 (the ordinal + 1) */
public enum IncomeEnum {
	V1("2000元以下"), V2("2000-5000元"), V3("5000-8000元"), V4("8000-12000元"), V5("12000元以上");

	public final String value;

	IncomeEnum(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

	public static IncomeEnum getIncome(Integer id) {
		// id 3 gives V3 at index 2; anything outside 1 to 5, or null, throws.
		return values()[id - 1];
	}
}
