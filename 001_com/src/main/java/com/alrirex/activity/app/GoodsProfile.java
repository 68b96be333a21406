/*
 * Plain text holder for a listed product, with a full constructor and a short one. Only pid,
 * image, title and price have setters. Discount and the sales text can be set only through a
 * constructor.
 */
package com.alrirex.activity.app;

/**
 * A product as the goods lists show it: pid, image URL, title, price, discount and the sales
 * text ("n人已购买"). All values are text.
 */
public class GoodsProfile {
	private String pid;
	private String image;
	private String title;
	private String price;
	private String discount;
	private String saleAccount;

	public GoodsProfile() {
	}

	public GoodsProfile(String pid, String image, String title, String price, String discount, String saleAccount) {
		this.pid = pid;
		this.image = image;
		this.title = title;
		this.price = price;
		this.discount = discount;
		this.saleAccount = saleAccount;
	}

	/**
	 * Short form for lists that carry no product id or discount; getPid and getDiscount return
	 * null for objects built this way.
	 */
	public GoodsProfile(String image, String title, String price, String saleAccount) {
		this.image = image;
		this.title = title;
		this.price = price;
		this.saleAccount = saleAccount;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDiscount() {
		return discount;
	}

	public String getsaleAccount() {
		return saleAccount;
	}
}
