package com.priritra.appcb23728eff07e9d371428dde20143863.company.entity;

import java.io.Serializable;

/**
 * 后台账户类型列表
 *
 */
public class AccountTypeListEntity implements Serializable { //后台账户类型表
	
	
	private static final long serialVersionUID = 1L;
	private String accountId; //后台账户ID
	private String userConpanyLogo; //用户公司logo
	private String accountUserName; //后台用户名字
	private String userLinkMobileNum; //用户手机号码
	private String userLinkTelNum; //用户电话号码
	private String userLinkAddress; //用户地址
	private String newsIsDisTop;   //是否置顶
	
	
	
	public AccountTypeListEntity() {}
	

	public AccountTypeListEntity(String accountId, String userConpanyLogo,
			String accountUserName, String userLinkMobileNum,
			String userLinkTelNum, String userLinkAddress, String newsIsDisTop) {
		super();
		this.accountId = accountId;
		this.userConpanyLogo = userConpanyLogo;
		this.accountUserName = accountUserName;
		this.userLinkMobileNum = userLinkMobileNum;
		this.userLinkTelNum = userLinkTelNum;
		this.userLinkAddress = userLinkAddress;
		this.newsIsDisTop = newsIsDisTop;
	}


	public String getAccountId() {
		return accountId;
	}
	public String getAccountUserName() {
		return accountUserName;
	}
	public String getNewsIsDisTop() {
		return newsIsDisTop;
	}
	public String getUserConpanyLogo() {
		return userConpanyLogo;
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
	public void setNewsIsDisTop(String newsIsDisTop) {
		this.newsIsDisTop = newsIsDisTop;
	}
	public void setUserConpanyLogo(String userConpanyLogo) {
		this.userConpanyLogo = userConpanyLogo;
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
