package t3.app;

import t3.utils.prefs.PropertyStores;

/**
 * Stand-in for the signed-in session of the sign-in service, which this program only uses: its
 * access token is the {@code auth.token} setting.
 */
public class AuthSession {

	/** The bearer token of the session; null when none is set. */
	public String getAccessToken() {
		return PropertyStores.settings().getString( "auth.token" );
	}
}
