/*
 * Serializable type with no data of its own, only its serial version ID.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.entity;

import java.io.Serializable;

public class ProductImageEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}
