package cn.com.tx.aus.dao.enums;

/** the pay types offered to choose from; DEFAULT (id 0) is the preselected one */
public enum PayTypeEnum {
	DEFAULT(0, "支付宝", PayType.ALIPAY), ALIPAY(1, "支付宝", PayType.ALIPAY), CREDIT(2, "信用卡", PayType.CREDIT),
	DEBIT(3, "储蓄卡", PayType.DEBIT), JPAY(4, "壹付通", PayType.JPAY), NONBANK(5, "充值卡", PayType.NONBANK);

	public final int id;
	public final String name;
	public final PayType type;

	PayTypeEnum(int id, String name, PayType type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public static PayTypeEnum getPayTypeEnumById(Integer id) {
		for (PayTypeEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return DEFAULT;
	}
}
