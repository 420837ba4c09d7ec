package cn.com.tx.aus.dao.enums;

/** state of a phone-exchange link: SINGLE asked and waiting, then AGREE or REFUSE */
public enum ChangePhoneStateEnum {
	SINGLE(1), AGREE(2), REFUSE(3);

	private final int value;

	ChangePhoneStateEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
