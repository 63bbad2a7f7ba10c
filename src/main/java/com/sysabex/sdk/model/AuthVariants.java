/*
 * Wraps the list of users offered for sign-in, under the JSON key "users".
 */
package com.sysabex.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class AuthVariants {
	public static final String USERS = "users";
	
	private ArrayList<User> users = new ArrayList<User>();
	
	public AuthVariants(ArrayList<User> users){
		// Keeps the caller's list itself, so getUsers returns that same list.
		this.users = users;
	}
	
	public List<User> getUsers(){
		return users;
	}
}
