package com.quadavel.services.object;

/**
 * Sign-in with the login typed on LoginFragment (or the stored user id on relogin) and its password.
 */
public class AuthenticationRequest extends Request {

	private String login;
	private String password;

	public AuthenticationRequest(String login, String password) {
		this.login = login;
		this.password = password;
	}
}
