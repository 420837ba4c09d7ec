/*
 * Serializable short user form holding only uid, nick and face, which are three of UserDo's
 * fields, with plain accessors and no conversion to or from UserDo.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

public class UserSo implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer uid;
	private String nick;
	private String face;

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}
}
