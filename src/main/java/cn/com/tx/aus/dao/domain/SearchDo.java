/*
 * Serializable set of search filters: sex, the locate and city ids, minimum and maximum age and
 * height, and an income value. Every field is boxed, so an unset filter stays null. The class does
 * no range checks, such as minAge not exceeding maxAge.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

public class SearchDo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Byte rather than Integer, unlike the other filters.
	 */
	private Byte sex;
	private Integer locate;
	private Integer city;
	private Integer minAge;
	private Integer maxAge;
	private Integer minHeight;
	private Integer maxHeight;
	/**
	 * A single value, not a min/max pair like age and height.
	 */
	private Integer income;

	public Byte getSex() {
		return sex;
	}

	public void setSex(Byte sex) {
		this.sex = sex;
	}

	public Integer getLocate() {
		return locate;
	}

	public void setLocate(Integer locate) {
		this.locate = locate;
	}

	public Integer getCity() {
		return city;
	}

	public void setCity(Integer city) {
		this.city = city;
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

	public Integer getIncome() {
		return income;
	}

	public void setIncome(Integer income) {
		this.income = income;
	}
}
