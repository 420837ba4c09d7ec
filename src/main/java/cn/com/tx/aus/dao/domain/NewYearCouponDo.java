/*
 * Serializable holder of a single rights flag, which is false until set.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

public class NewYearCouponDo implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean rights;

	public boolean isRights() {
		return rights;
	}

	public void setRights(boolean rights) {
		this.rights = rights;
	}
}
