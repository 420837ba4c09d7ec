/*
 * Receipt for a sent chat message, identified by the sender's mid.
 */
package cn.com.tx.aus.socket.domain;

/**
 * 消息回执：服务端已收到发送方 mid 的消息
 */
public class TransMessageReceive {

	private byte transType;

	/**
	 * The mid chosen by ChatService.send, which lets the local message be found.
	 */
	private Integer mid;

	private long ctime;

	public byte getTransType() {
		return transType;
	}

	public void setTransType(byte transType) {
		this.transType = transType;
	}

	public Integer getMid() {
		return mid;
	}

	public void setMid(Integer mid) {
		this.mid = mid;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
}
