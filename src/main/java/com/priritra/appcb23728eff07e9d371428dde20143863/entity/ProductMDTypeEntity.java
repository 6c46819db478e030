/*
 * Serializable record of one product: ID, name, image, price, description and a top-pin flag. Each
 * is a plain string with an unchecked getter and setter. Nothing is parsed here, so price and the
 * pin flag keep whatever text the caller stored, and fields left unset stay null.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.entity;

import java.io.Serializable;

public class ProductMDTypeEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String productId;       //产品ID
	private String productName;     //产品名字
	private String productImage;    //产品图片
	private String productPrice;    //产品价格
	private String productDesc;     //产品描述
	private String productDisTop;   //是否置顶

	public String getProductDesc() {
		return productDesc;
	}

	/**
	 * Returned exactly as stored, so callers decide which values count as pinned.
	 */
	public String getProductDisTop() {
		return productDisTop;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductImage() {
		return productImage;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setProductDisTop(String productDisTop) {
		this.productDisTop = productDisTop;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
}
