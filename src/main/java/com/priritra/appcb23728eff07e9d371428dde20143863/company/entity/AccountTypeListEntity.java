/*
 * Holds one row of a back-office account list: account ID, company logo, user name, mobile and
 * landline numbers, address and a pinned-to-top flag, all as Strings. An object is filled either
 * by the seven-argument constructor or by the no-argument constructor followed by setters. Getters
 * return each field exactly as stored, and nothing is validated or derived.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.company.entity;

import java.io.Serializable;

/**
 * 后台账户类型列表
 *
 */
public class AccountTypeListEntity implements Serializable { //后台账户类型表
	
	
	/**
	 * Fixed at 1L so Java serialization still reads objects written before a compatible field
	 * change, leaving any added field null; changing a field's type still makes old streams fail
	 * to load.
	 */
	private static final long serialVersionUID = 1L;
	private String accountId; //后台账户ID
	private String userCompanyLogo; //用户公司logo
	private String accountUserName; //后台用户名字
	private String userLinkMobileNum; //用户手机号码
	private String userLinkTelNum; //用户电话号码
	private String userLinkAddress; //用户地址
	/**
	 * Kept as a String rather than a boolean, so it holds whatever the caller stores; this class
	 * never interprets it.
	 */
	private String accountUserIsDisTop;   //是否置顶
	
	
	
	public AccountTypeListEntity() {}
	

	/**
	 * Stores the arguments as given, nulls included. All seven are Strings, so swapping two at a
	 * call site compiles without complaint; the order is ID, logo, name, mobile, tel, address,
	 * pinned flag.
	 */
	public AccountTypeListEntity(String accountId, String userCompanyLogo,
			String accountUserName, String userLinkMobileNum,
			String userLinkTelNum, String userLinkAddress, String accountUserIsDisTop) {
		super();
		this.accountId = accountId;
		this.userCompanyLogo = userCompanyLogo;
		this.accountUserName = accountUserName;
		this.userLinkMobileNum = userLinkMobileNum;
		this.userLinkTelNum = userLinkTelNum;
		this.userLinkAddress = userLinkAddress;
		this.accountUserIsDisTop = accountUserIsDisTop;
	}


	public String getAccountId() {
		return accountId;
	}
	public String getAccountUserName() {
		return accountUserName;
	}
	public String getAccountUserIsDisTop() {
		return accountUserIsDisTop;
	}
	public String getUserCompanyLogo() {
		return userCompanyLogo;
	}
	public String getUserLinkAddress() {
		return userLinkAddress;
	}
	public String getUserLinkMobileNum() {
		return userLinkMobileNum;
	}
	public String getUserLinkTelNum() {
		return userLinkTelNum;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public void setAccountUserName(String accountUserName) {
		this.accountUserName = accountUserName;
	}
	public void setAccountUserIsDisTop(String accountUserIsDisTop) {
		this.accountUserIsDisTop = accountUserIsDisTop;
	}
	public void setUserCompanyLogo(String userCompanyLogo) {
		this.userCompanyLogo = userCompanyLogo;
	}
	public void setUserLinkAddress(String userLinkAddress) {
		this.userLinkAddress = userLinkAddress;
	}
	public void setUserLinkMobileNum(String userLinkMobileNum) {
		this.userLinkMobileNum = userLinkMobileNum;
	}
	public void setUserLinkTelNum(String userLinkTelNum) {
		this.userLinkTelNum = userLinkTelNum;
	}
	
	
	
}
