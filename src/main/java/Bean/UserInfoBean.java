/*
 * Holds the signed-in user's fields as public strings, with getters for most of them; face has no
 * getter and is read through the field.
 */
package Bean;

/**
 * 登录用户信息
 */
public class UserInfoBean {
	public String name;
	public String idcard;
	public String face;
	public String telephone;
	public String usercode;
	/** 认证状态 "0" 未认证 "1" 已认证 */
	public String status;
	public String uguid;
	public String pwd;

	public String getName() {
		return name;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getUsercode() {
		return usercode;
	}

	public String getStatus() {
		return status;
	}

	public String getUguid() {
		return uguid;
	}

	public String getPwd() {
		return pwd;
	}
}
