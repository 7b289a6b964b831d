package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's result: the city of a located position.
 */
public class BDLocation {
	private String city;

	public BDLocation(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
