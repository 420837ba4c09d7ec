/*
 * Serializable result of a service call, passed between threads in Bundles and message objects. It
 * holds an error flag and message, or a payload.
 */
package cn.com.tx.aus.service;

import java.io.Serializable;

public class AusResultDo implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean error;
	private String errorMessage;
	/**
	 * Payload; the callers shown call toString on it and parse the text as JSON or an integer.
	 */
	private Object resut;

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Object getResut() {
		return resut;
	}

	public void setResut(Object resut) {
		this.resut = resut;
	}
}
