/*
 * Response body with an error string and a Data payload, each null until its setter is called.
 */
package com.quadavel.fragment.digitaltv.getdevicesclasses;

public class Body {

	private String error;
	private Data data;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
}
