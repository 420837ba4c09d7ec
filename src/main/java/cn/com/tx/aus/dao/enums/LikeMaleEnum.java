/*
 * Five fixed trait labels; toString returns the label.
 */
package cn.com.tx.aus.dao.enums;

/** ids start at 1 (the ordinal + 1) */
public enum LikeMaleEnum {
	V1("成熟稳重"), V2("幽默风趣"), V3("阳光帅气"), V4("踏实可靠"), V5("事业有成");

	public final String value;

	LikeMaleEnum(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

	public static LikeMaleEnum getItem(Integer id) {
		// getItem(1) gives V1 and getItem(5) gives V5; 0, 6 or null throws.
		return values()[id - 1];
	}
}
