package com.talneren.entivity;

/** A received message: the item's msg object holds its text and time. */
public class Message {

	/**
	 * Outer and inner items share this type; the text and time sit on the inner msg.
	 */
	private Message msg;
	private String msgContent;
	private String createTime;

	public Message getMsg() {
		return msg;
	}

	public void setMsg(Message msg) {
		this.msg = msg;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
