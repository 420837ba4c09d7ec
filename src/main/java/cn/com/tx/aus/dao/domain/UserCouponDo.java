/*
 * Serializable pairing of a couponId with a Long endTime. Both are boxed, null until set and never
 * validated.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

public class UserCouponDo implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer couponId;
	private Long endTime;

	public Integer getCouponId() {
		return couponId;
	}

	public void setCouponId(Integer couponId) {
		this.couponId = couponId;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}
}
