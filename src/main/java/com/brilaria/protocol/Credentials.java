/*
 * Plain holder for a user name and password.
 */
package com.brilaria.protocol;

public final class Credentials {
	public String user;
	public String password;
}
