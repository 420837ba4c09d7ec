/*
 * Nine fixed job labels; toString returns the label.
 */
package cn.com.tx.aus.dao.enums;

/** ids start at 1 (the ordinal + 1) */
public enum JobEnum {
	V1("学生"), V2("公务员"), V3("教师"), V4("医生"), V5("工程师"), V6("销售"), V7("自由职业"), V8("企业管理"), V9("其他");

	public final String value;

	JobEnum(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

	public static JobEnum getJob(Integer id) {
		// id 9 gives V9 at index 8; 0, 10 or null throws.
		return values()[id - 1];
	}
}
