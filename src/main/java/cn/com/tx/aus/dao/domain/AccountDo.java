/*
 * Serializable holder for an account's uid, password, skey, an ip string and a port, with plain
 * accessors and no validation; every field stays null until set.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

public class AccountDo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private Integer uid;
	private String password;
	private String skey;
	private String ip;
	private Integer port;

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSkey() {
		return skey;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}
}
