/*
 * Pairs a product model ID with its display name, both Strings, and offers plain get and set
 * access.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.entity;

import java.io.Serializable;

public class ProductMD implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mid;          //产品型号ID
	private String mdName;       //产品型号名字
	
	public ProductMD() {}

	/**
	 * Takes the ID first and the name second; both are Strings, so reversed arguments still
	 * compile.
	 */
	public ProductMD(String mid, String mdName) {
		super();
		this.mid = mid;
		this.mdName = mdName;
	}

	public String getMdName() {
		return mdName;
	}

	public String getMid() {
		return mid;
	}

	public void setMdName(String mdName) {
		this.mdName = mdName;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}
	 
	

}
