/*
 * Base status fields extended by the response models: a boolean result plus the reason, message,
 * code and msg strings, all public and Serializable.
 */
package com.obvetor.general.model.api.nav;

import java.io.Serializable;

public class Result implements Serializable {
	public boolean result;
	public String reason;
	public String message;
	public String code;
	public String msg;

	@Override
	public String toString() {
		return "Result [result=" + result + ", reason=" + reason + ", code="
				+ code + ", msg=" + msg + "]";
	}

}
