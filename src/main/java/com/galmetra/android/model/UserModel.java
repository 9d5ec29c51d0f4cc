package com.galmetra.android.model;

@SuppressWarnings("serial")
public class UserModel extends BaseModel {

	/**
	 * All fields but admin are Strings, null until assigned; token and password_encrypt serialize
	 * with the model.
	 */
	public String user_id;

	public String nick_name;

	public String avatar;

	public String token;
	
	public String user_name;
	
	public String phone;
	public String password_encrypt;
	public boolean admin;

}
