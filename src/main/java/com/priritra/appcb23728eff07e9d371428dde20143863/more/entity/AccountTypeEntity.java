/*
 * Serializable pair of a category id and a category name, whose string form is just the name, so
 * string conversion yields a display label.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.more.entity;

import java.io.Serializable;

/**
 * 业态实体
 */
public class AccountTypeEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cTypeId; // 类别ID

	private String cTypeName; // 类别名称

	public AccountTypeEntity() {

	}

	public AccountTypeEntity(String cTypeId, String cTypeName) {

		this.cTypeId = cTypeId;
		this.cTypeName = cTypeName;
		
	}

	public String getcTypeId() {
		return cTypeId;
	}

	public String getcTypeName() {
		return cTypeName;
	}

	public void setcTypeId(String cTypeId) {
		this.cTypeId = cTypeId;
	}

	public void setcTypeName(String cTypeName) {
		this.cTypeName = cTypeName;
	}

	/**
	 * Returns only the name and leaves out the id; if the name was never set this returns null.
	 */
	@Override
	public String toString() {

		return cTypeName;
	}

	
}
