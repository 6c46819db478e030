/*
 * Collects the fields of an account registration: app user ID, an int type, login name and
 * password, account and contact names, company type ID, mobile, landline, email, address and
 * description. It is filled by the twelve-argument constructor or the setters. The getters return
 * each field unchanged, with no validation, trimming or derived fields.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.entity;

import java.io.Serializable;

public class RegAccountEntity implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String appUserId;
	/**
	 * This is the only primitive field; the no-argument constructor leaves it at 0, and no range
	 * is enforced here.
	 */
	private int type;
	private String accountUser;
	private String accountUserPwd;
	private String accountUserName;
	/**
	 * Held as an ID String here, while AccountTypeListMessageEntity carries a company type name;
	 * this class does no conversion between the two.
	 */
	private String companyTypeId;
	private String accountUserLinkName;
	private String accountUserLinkMobileNum;
	private String accountUserLinkTelNum;
	private String accountUserLinkEmail;
	private String accountUserLinkAddress;
	private String accountUserDesc;
	
	/**
	 * Leaves every String null and type at 0, so callers must set each needed field before use.
	 */
	public RegAccountEntity() {}

	/**
	 * The parameters run appUserId, then type, then ten Strings in field order. For example, a
	 * call that passes the mobile and landline numbers in reverse compiles, and each number then
	 * comes back from the other's getter.
	 */
	public RegAccountEntity(String appUserId, int type, String accountUser,
			String accountUserPwd, String accountUserName,
			String companyTypeId, String accountUserLinkName,
			String accountUserLinkMobileNum, String accountUserLinkTelNum,
			String accountUserLinkEmail, String accountUserLinkAddress,
			String accountUserDesc) {
		super();
		this.appUserId = appUserId;
		this.type = type;
		this.accountUser = accountUser;
		this.accountUserPwd = accountUserPwd;
		this.accountUserName = accountUserName;
		this.companyTypeId = companyTypeId;
		this.accountUserLinkName = accountUserLinkName;
		this.accountUserLinkMobileNum = accountUserLinkMobileNum;
		this.accountUserLinkTelNum = accountUserLinkTelNum;
		this.accountUserLinkEmail = accountUserLinkEmail;
		this.accountUserLinkAddress = accountUserLinkAddress;
		this.accountUserDesc = accountUserDesc;
	}

	public String getAccountUser() {
		return accountUser;
	}

	public String getAccountUserDesc() {
		return accountUserDesc;
	}

	public String getAccountUserLinkAddress() {
		return accountUserLinkAddress;
	}

	public String getAccountUserLinkEmail() {
		return accountUserLinkEmail;
	}

	public String getAccountUserLinkMobileNum() {
		return accountUserLinkMobileNum;
	}

	public String getAccountUserLinkName() {
		return accountUserLinkName;
	}

	public String getAccountUserLinkTelNum() {
		return accountUserLinkTelNum;
	}

	public String getAccountUserName() {
		return accountUserName;
	}

	public String getAccountUserPwd() {
		return accountUserPwd;
	}

	public String getAppUserId() {
		return appUserId;
	}

	public String getCompanyTypeId() {
		return companyTypeId;
	}

	public int getType() {
		return type;
	}

	public void setAccountUser(String accountUser) {
		this.accountUser = accountUser;
	}

	public void setAccountUserDesc(String accountUserDesc) {
		this.accountUserDesc = accountUserDesc;
	}

	public void setAccountUserLinkAddress(String accountUserLinkAddress) {
		this.accountUserLinkAddress = accountUserLinkAddress;
	}

	public void setAccountUserLinkEmail(String accountUserLinkEmail) {
		this.accountUserLinkEmail = accountUserLinkEmail;
	}

	public void setAccountUserLinkMobileNum(String accountUserLinkMobileNum) {
		this.accountUserLinkMobileNum = accountUserLinkMobileNum;
	}

	public void setAccountUserLinkName(String accountUserLinkName) {
		this.accountUserLinkName = accountUserLinkName;
	}

	public void setAccountUserLinkTelNum(String accountUserLinkTelNum) {
		this.accountUserLinkTelNum = accountUserLinkTelNum;
	}

	public void setAccountUserName(String accountUserName) {
		this.accountUserName = accountUserName;
	}

	public void setAccountUserPwd(String accountUserPwd) {
		this.accountUserPwd = accountUserPwd;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public void setCompanyTypeId(String companyTypeId) {
		this.companyTypeId = companyTypeId;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
