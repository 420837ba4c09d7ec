/*
 * Five fixed blood-type labels, each returned by toString.
 */
package cn.com.tx.aus.dao.enums;

/** ids start at 1 (the ordinal + 1) */
public enum BloodEnum {
	V1("A型"), V2("B型"), V3("O型"), V4("AB型"), V5("其他");

	public final String value;

	BloodEnum(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

	public static BloodEnum getBlood(Integer id) {
		// id 4 gives V4 at index 3; 0, 6 or null throws.
		return values()[id - 1];
	}
}
