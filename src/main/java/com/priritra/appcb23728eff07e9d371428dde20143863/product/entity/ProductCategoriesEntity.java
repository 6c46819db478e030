/*
 * Serializable holder for a product category: an int id and a name, set by the constructor or the
 * setters. toString returns just the name, so wherever the object is turned into text the name
 * alone appears.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.product.entity;

import java.io.Serializable;

public class ProductCategoriesEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private int mTypeId;
	private String mTypeName;

	public ProductCategoriesEntity() {
	}

	public ProductCategoriesEntity(int mTypeId, String mTypeName) {
		this.mTypeId = mTypeId;
		this.mTypeName = mTypeName;
	}

	public int getmTypeId() {
		return mTypeId;
	}

	public String getmTypeName() {
		return mTypeName;
	}

	public void setmTypeId(int mTypeId) {
		this.mTypeId = mTypeId;
	}

	public void setmTypeName(String mTypeName) {
		this.mTypeName = mTypeName;
	}

	@Override
	public String toString() {
		return this.mTypeName;
	}

}
