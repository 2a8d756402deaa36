/*
 * Holds a mutable sub bundle string and request URL string through plain getters and setters,
 * alongside a static enabled flag and a fixed offset value.
 */
package com.tencent.a.model;

public class LocalInfo {
	private String sub_bundle;
	private String request_url;
	public static boolean enabled = false;
	public LocalInfo(){
	}

	public String getSub_bundle() {
		return sub_bundle;
	}

	public void setSub_bundle(String sub_bundle) {
		this.sub_bundle = sub_bundle;
	}

	public String getRequest_url() {
		return request_url;
	}

	public void setRequest_url(String request_url) {
		this.request_url = request_url;
	}

	public static int getOffset() {
		return -49;
	}
}
