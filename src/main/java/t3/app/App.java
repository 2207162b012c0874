package t3.app;

/**
 * The running program as seen by the parts that use outside services: its sign-in session.
 */
public class App {

	private static final App	instance	= new App();

	private final AuthSession	authSession	= new AuthSession();

	public static App getInstance() {
		return instance;
	}

	public AuthSession getAuthSession() {
		return authSession;
	}
}
