/*
 * Serializable pair of image urls, small and normal, set once by the constructor and never
 * changed; the class has no no-argument constructor.
 */
package com.obvetor.general.model.api.nav;

import java.io.Serializable;

/**
 * 图片：小图和大图地址
 */
public class Picture implements Serializable {
	private static final long serialVersionUID = 1L;
	private String small;
	private String normal;

	public Picture(String small, String normal) {
		this.small = small;
		this.normal = normal;
	}

	public String getSmall() {
		return small;
	}

	public String getNormal() {
		return normal;
	}
}
