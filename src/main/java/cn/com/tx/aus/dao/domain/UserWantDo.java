/*
 * Serializable partner-wish criteria: a province id, age and height ranges held as separate min
 * and max values, and lower bounds for education and income. UserWantDao stores one per uid as
 * JSON, and UserWrap carries one beside a profile.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

public class UserWantDo implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer province;
	/**
	 * No check that minAge is at most maxAge; both are null until set.
	 */
	private Integer minAge;
	private Integer maxAge;
	private Integer minHeight;
	private Integer maxHeight;
	/**
	 * minEdu and minIncome have no upper counterpart. Looked up with EduEnum.getEdu or
	 * IncomeEnum.getIncome, they must start at 1.
	 */
	private Integer minEdu;
	private Integer minIncome;

	public Integer getProvince() {
		return province;
	}

	public void setProvince(Integer province) {
		this.province = province;
	}

	public Integer getMinAge() {
		return minAge;
	}

	public void setMinAge(Integer minAge) {
		this.minAge = minAge;
	}

	public Integer getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(Integer maxAge) {
		this.maxAge = maxAge;
	}

	public Integer getMinHeight() {
		return minHeight;
	}

	public void setMinHeight(Integer minHeight) {
		this.minHeight = minHeight;
	}

	public Integer getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(Integer maxHeight) {
		this.maxHeight = maxHeight;
	}

	public Integer getMinEdu() {
		return minEdu;
	}

	public void setMinEdu(Integer minEdu) {
		this.minEdu = minEdu;
	}

	public Integer getMinIncome() {
		return minIncome;
	}

	public void setMinIncome(Integer minIncome) {
		this.minIncome = minIncome;
	}
}
