/*
 * Serializable post record with id, author uid, text content, a Long utime and an optional
 * embedded UserDo; it has plain accessors only.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

public class LoveTreeDo implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private Integer uid;
	private String content;
	/**
	 * Boxed, so an unset time is null rather than 0.
	 */
	private Long utime;
	/**
	 * Serializing a post also writes this whole UserDo.
	 */
	private UserDo user;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getUtime() {
		return utime;
	}

	public void setUtime(Long utime) {
		this.utime = utime;
	}

	public UserDo getUser() {
		return user;
	}

	public void setUser(UserDo user) {
		this.user = user;
	}
}
