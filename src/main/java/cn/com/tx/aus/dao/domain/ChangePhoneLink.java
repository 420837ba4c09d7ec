/*
 * Serializable record that links uid to fuid with an Integer state, a phone string and an embedded
 * UserDo, with plain accessors only.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

public class ChangePhoneLink implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer uid;
	private Integer fuid;
	/**
	 * A plain Integer with no range check here.
	 */
	private Integer state;
	private String phone;
	/**
	 * Java serialization of a link also writes this whole UserDo.
	 */
	private UserDo user;

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public Integer getFuid() {
		return fuid;
	}

	public void setFuid(Integer fuid) {
		this.fuid = fuid;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public UserDo getUser() {
		return user;
	}

	public void setUser(UserDo user) {
		this.user = user;
	}
}
