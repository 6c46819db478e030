/*
 * Serializable holder for one product in an account's product list, with ID, image, name and
 * price. All four fields are strings with plain getters and setters and no checks, so the price
 * stays unparsed text and any field is null until it is set.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.entity;

import java.io.Serializable;

public class AccountProductListEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String productId;       //产品ID
	private String productImage;    //产品图片
	private String productName;     //产品名字
	private String productPrice;    //产品价格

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
