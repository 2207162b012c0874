package t3.common.http.client;

/**
 * The status code and body text of an answered HTTP request.
 */
public class HttpResponse {

	private final int		statusCode;
	private final String	body;

	HttpResponse( int statusCode, String body ) {
		this.statusCode = statusCode;
		this.body = body;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getBody() {
		return body;
	}
}
