/*
 * Holds a back-office user's company profile: two int codes for type and status, and nine Strings
 * for company name, logo, phone numbers, address, description, email, website and contact person.
 * The eleven-argument constructor or the setters fill it, and the getters return each field
 * unchanged. Nothing is checked or derived, and a static method returns the serialization version.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.entity;

import java.io.Serializable;

/**
 * 用户公司信息
 *
 */
public class UserInfoEntity implements Serializable { //后台用户表
	
	
	/**
	 * Fixed at 1L so objects serialized earlier still read back after compatible changes; changing
	 * a field's type breaks that.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Plain int codes; this class defines no constants or range for them, and both start at 0 when
	 * the no-argument constructor is used.
	 */
	private int userType;   //用户类型
	private int userStatus; //用户状态
	private String userCompanyName;  //用户后台名字
	private String userCompanyLogo;  //用户公司logo
	private String userCompanyTel;   //用户公司电话
	private String userCompanyMobile; //用户公司联系人所属电话
	private String userCompanyAddress; //用户公司联系人所属地址
	private String userCompanyDesc;    //用户公司描述
	private String userCompanyEmail;  //用户公司邮箱
	private String userCompanyWebSite;//用户公司网址
	private String userCompanyContacto;//用户公司联系人
	/**
	 * Leaves the nine Strings null, so reading an unset field, such as the website, gives null
	 * rather than an empty String.
	 */
	public UserInfoEntity() {} 
	/**
	 * The order is userType, userStatus, then the nine Strings in field order; swapping the two
	 * ints, or any two of the Strings, compiles silently.
	 */
	public UserInfoEntity(int userType, int userStatus,
			String userCompanyName, String userCompanyLogo,
			String userCompanyTel, String userCompanyMobile,
			String userCompanyAddress, String userCompanyDesc,
			String userCompanyEmail, String userCompanyWebSite,
			String userCompanyContacto) {
		super();
		this.userType = userType;
		this.userStatus = userStatus;
		this.userCompanyName = userCompanyName;
		this.userCompanyLogo = userCompanyLogo;
		this.userCompanyTel = userCompanyTel;
		this.userCompanyMobile = userCompanyMobile;
		this.userCompanyAddress = userCompanyAddress;
		this.userCompanyDesc = userCompanyDesc;
		this.userCompanyEmail = userCompanyEmail;
		this.userCompanyWebSite = userCompanyWebSite;
		this.userCompanyContacto = userCompanyContacto;
	}
	/**
	 * Static accessor for the fixed 1L serialization constant; it touches no instance field.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public int getUserType() {
		return userType;
	}
	public int getUserStatus() {
		return userStatus;
	}
	public String getUserCompanyName() {
		return userCompanyName;
	}
	public String getUserCompanyLogo() {
		return userCompanyLogo;
	}
	public String getUserCompanyTel() {
		return userCompanyTel;
	}
	public String getUserCompanyMobile() {
		return userCompanyMobile;
	}
	public String getUserCompanyAddress() {
		return userCompanyAddress;
	}
	public String getUserCompanyDesc() {
		return userCompanyDesc;
	}
	public String getUserCompanyEmail() {
		return userCompanyEmail;
	}
	public String getUserCompanyWebSite() {
		return userCompanyWebSite;
	}
	public String getUserCompanyContacto() {
		return userCompanyContacto;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}
	public void setUserCompanyName(String userCompanyName) {
		this.userCompanyName = userCompanyName;
	}
	public void setUserCompanyLogo(String userCompanyLogo) {
		this.userCompanyLogo = userCompanyLogo;
	}
	public void setUserCompanyTel(String userCompanyTel) {
		this.userCompanyTel = userCompanyTel;
	}
	public void setUserCompanyMobile(String userCompanyMobile) {
		this.userCompanyMobile = userCompanyMobile;
	}
	public void setUserCompanyAddress(String userCompanyAddress) {
		this.userCompanyAddress = userCompanyAddress;
	}
	public void setUserCompanyDesc(String userCompanyDesc) {
		this.userCompanyDesc = userCompanyDesc;
	}
	public void setUserCompanyEmail(String userCompanyEmail) {
		this.userCompanyEmail = userCompanyEmail;
	}
	public void setUserCompanyWebSite(String userCompanyWebSite) {
		this.userCompanyWebSite = userCompanyWebSite;
	}
	public void setUserCompanyContacto(String userCompanyContacto) {
		this.userCompanyContacto = userCompanyContacto;
	}
	
	
	
}
