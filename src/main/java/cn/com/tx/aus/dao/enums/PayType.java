/*
 * Five pay kinds with no attached values; each PayTypeEnum choice points at one of them.
 */
package cn.com.tx.aus.dao.enums;

public enum PayType {
	CREDIT, DEBIT, ALIPAY, JPAY, NONBANK
}
