/*
 * Holds one product message: ID, name, an image object, price, description, add time, and the
 * owning account's ID and user name. Every field except the image is a String, including the
 * price, so no arithmetic or formatting happens in this class. The constructor or the setters fill
 * it, and the getters return the fields as stored.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.entity;

import java.io.Serializable;

public class ProductMDTypePMessageEntity implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String productId;  //产品ID
	private String productName; //产品名字
	/**
	 * This field is not transient, so it is written along with this object. Serializing an
	 * instance with a non-null pi fails unless pi's class is serializable too.
	 */
	private ProductImageEntity pi; //产品图片
	private String productPrice;    //产品价格
	private String productDesc;     //产品描述
	private String productAddTime;  //产品添加时间
	private String accountId;         //账户ID
	
	private String accountUserName;
	
	
	public ProductMDTypePMessageEntity() {}
	
	/**
	 * Takes eight arguments with pi third; the other seven are Strings, so a mix-up among them
	 * compiles silently.
	 */
	public ProductMDTypePMessageEntity(String productId, String productName,
			ProductImageEntity pi, String productPrice, String productDesc,
			String productAddTime, String accountId, String accountUserName) {
		super();
		this.productId = productId;
		this.productName = productName;
		this.pi = pi;
		this.productPrice = productPrice;
		this.productDesc = productDesc;
		this.productAddTime = productAddTime;
		this.accountId = accountId;
		this.accountUserName = accountUserName;
	}

	public String getAccountId() {
		return accountId;
	}
	public String getAccountUserName() {
		return accountUserName;
	}
	public ProductImageEntity getPi() {
		return pi;
	}
	public String getProductAddTime() {
		return productAddTime;
	}
	public String getProductDesc() {
		return productDesc;
	}
	public String getProductId() {
		return productId;
	}
	public String getProductName() {
		return productName;
	}
	public String getProductPrice() {
		return productPrice;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public void setAccountUserName(String accountUserName) {
		this.accountUserName = accountUserName;
	}
	public void setPi(ProductImageEntity pi) {
		this.pi = pi;
	}
	public void setProductAddTime(String productAddTime) {
		this.productAddTime = productAddTime;
	}
	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	
	
	
}
