/*
 * Carries the detail view of one back-office account. It has the six contact fields also found in
 * the company.entity list entity, plus a rating number, description, contact person, company type
 * name and email, but no pinned flag. It is filled by the eleven-argument constructor or the
 * setters, and the getters return each field unchanged. No field depends on another and nothing is
 * checked.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.entity;

import java.io.Serializable;

/**
 * 后台账户的详细信息
 *
 */
public class AccountTypeListMessageEntity implements Serializable { //后台账户类型表
	
	
	/**
	 * Pinned at 1L so Java serialization accepts streams written before compatible changes;
	 * changing a field's type still makes those streams fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String accountId; //后台账户ID
	private String userCompanyLogo; //用户公司logo
	private String accountUserName; //后台用户名字
	private String userLinkMobileNum; //用户手机号码
	private String userLinkTelNum; //用户电话号码
	private String userLinkAddress; //用户地址
	/**
	 * This is the only numeric field, and the no-argument constructor leaves it at 0, so an unset
	 * rating cannot be told apart from a real rating of 0.
	 */
	private int userRateNum;
	private String accountUserDesc;
	private String accountUserLinkName;
	private String companyTypeName;
	private String email;
	
	public AccountTypeListMessageEntity() {}
	/**
	 * Stores all eleven arguments without checks. Ten of them are Strings around the single int,
	 * so a swap among them compiles silently. For example, passing email and companyTypeName in
	 * reverse order puts each value behind the other's getter.
	 */
	public AccountTypeListMessageEntity(String accountId,
			String userCompanyLogo, String accountUserName,
			String userLinkMobileNum, String userLinkTelNum,
			String userLinkAddress, int userRateNum, String accountUserDesc,
			String accountUserLinkName, String companyTypeName, String email) {
		super();
		this.accountId = accountId;
		this.userCompanyLogo = userCompanyLogo;
		this.accountUserName = accountUserName;
		this.userLinkMobileNum = userLinkMobileNum;
		this.userLinkTelNum = userLinkTelNum;
		this.userLinkAddress = userLinkAddress;
		this.userRateNum = userRateNum;
		this.accountUserDesc = accountUserDesc;
		this.accountUserLinkName = accountUserLinkName;
		this.companyTypeName = companyTypeName;
		this.email = email;
	}
	public String getAccountId() {
		return accountId;
	}
	public String getAccountUserDesc() {
		return accountUserDesc;
	}
	public String getAccountUserLinkName() {
		return accountUserLinkName;
	}
	public String getAccountUserName() {
		return accountUserName;
	}
	public String getCompanyTypeName() {
		return companyTypeName;
	}
	public String getEmail() {
		return email;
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
	public int getUserRateNum() {
		return userRateNum;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public void setAccountUserDesc(String accountUserDesc) {
		this.accountUserDesc = accountUserDesc;
	}
	public void setAccountUserLinkName(String accountUserLinkName) {
		this.accountUserLinkName = accountUserLinkName;
	}
	public void setAccountUserName(String accountUserName) {
		this.accountUserName = accountUserName;
	}
	public void setCompanyTypeName(String companyTypeName) {
		this.companyTypeName = companyTypeName;
	}
	public void setEmail(String email) {
		this.email = email;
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
	public void setUserRateNum(int userRateNum) {
		this.userRateNum = userRateNum;
	}
	
	
	
}
