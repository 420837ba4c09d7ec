/*
 * Serializable photo record with pid, owning uid and url. UserPhotoDao saves it to and reads it
 * from the local photo table.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

public class UserPhotoDo implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer pid;
	private Integer uid;
	private String url;

	public Integer getPid() {
		return pid;
	}

	public void setPid(Integer pid) {
		this.pid = pid;
	}

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
