/*
 * Chat message that fastjson writes to the socket as one JSON line through SocketManager.send.
 */
package cn.com.tx.aus.socket.domain;

/**
 * 聊天消息（socket 传输）
 */
public class TransChatDo {

	private byte transType;

	private Integer fuid;

	private Integer tuid;

	/**
	 * Negative, locally assigned number from ChatService.send, also stored in ChatDo.
	 */
	private Integer mid;

	/**
	 * Creation time in milliseconds since the epoch.
	 */
	private long ctime;

	private String content;

	/**
	 * ChatService doesn't set it, so it is sent as false.
	 */
	private boolean read;

	public byte getTransType() {
		return transType;
	}

	public void setTransType(byte transType) {
		this.transType = transType;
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

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
