/*
 * Six education labels in ascending order, each printed by toString.
 */
package cn.com.tx.aus.dao.enums;

/** ids start at 1 (the ordinal + 1) */
public enum EduEnum {
	V1("高中及以下"), V2("中专"), V3("大专"), V4("本科"), V5("硕士"), V6("博士");

	public final String value;

	EduEnum(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

	public static EduEnum getEdu(Integer id) {
		// Maps id to index id - 1, so only 1 to 6 are valid; null throws.
		return values()[id - 1];
	}
}
