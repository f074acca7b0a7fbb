// Stand-in for the Facebook SDK (sign-in services are not part of this project).
package com.facebook.login;

public class LoginResult {
}
