/*
 * Plain holder for a product's name, description and float price, all public and mutable.
 */
package com.raltator.utils.data;

public class GoodsData {

	public GoodsData(String name, String describe,float price) {
		this.name = name;
		this.describe = describe;
		this.price = price;
	}
	public float price;
	public String name;
	public String describe;
}
