package t3.common.http.client;

/**
 * The status code and body text of an answered HTTP request.
 */
public record HttpResponse(int getStatusCode, String getBody) {
}
