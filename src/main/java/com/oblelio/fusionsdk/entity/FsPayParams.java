/*
 * Mutable holder for one purchase, filled by the game and read by PayManagement when it builds the
 * order form. fsOrderId starts as null and is set from the server's order_id before the adapter's
 * pay runs.
 */
package com.oblelio.fusionsdk.entity;

/** 支付参数 */
public class FsPayParams {

	/** 游戏订单号 */
	private String cpOrderId;
	private String productId;
	private String productName;
	/** 价格,单位分 */
	private int price;
	private String ext;
	/**
	 * Sent unchanged as the is_sandbox field, and 0 unless set.
	 */
	private int isSandbox;
	/** 融合SDK订单号 */
	private String fsOrderId;

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getPrice() {
		return price;
	}

	/**
	 * Sent as String.valueOf(price), so a value of 600 goes out as "600".
	 */
	public void setPrice(int price) {
		this.price = price;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public int getIsSandbox() {
		return isSandbox;
	}

	public void setIsSandbox(int isSandbox) {
		this.isSandbox = isSandbox;
	}

	public String getFsOrderId() {
		return fsOrderId;
	}

	public void setFsOrderId(String fsOrderId) {
		this.fsOrderId = fsOrderId;
	}
}
