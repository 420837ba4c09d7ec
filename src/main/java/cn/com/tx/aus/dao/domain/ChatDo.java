/*
 * Serializable chat message record: sender fuid, receiver tuid, mid, a Long ctime, the text
 * content, two boolean flags and a local _id. It only has accessors.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

public class ChatDo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * _id is a primitive long, so when unset it reads 0 rather than null, unlike the boxed fields.
	 */
	private long _id;
	private Integer fuid;
	private Integer tuid;
	private Integer mid;
	/**
	 * Boxed Long, so it can be null; the class never converts it.
	 */
	private Long ctime;
	private String content;
	/**
	 * Primitive booleans default to false, so isState and isRead never return null.
	 */
	private boolean state;
	private boolean read;

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public Integer getFuid() {
		return fuid;
	}

	public void setFuid(Integer fuid) {
		this.fuid = fuid;
	}

	public Integer getTuid() {
		return tuid;
	}

	public void setTuid(Integer tuid) {
		this.tuid = tuid;
	}

	public Integer getMid() {
		return mid;
	}

	public void setMid(Integer mid) {
		this.mid = mid;
	}

	public Long getCtime() {
		return ctime;
	}

	public void setCtime(Long ctime) {
		this.ctime = ctime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
