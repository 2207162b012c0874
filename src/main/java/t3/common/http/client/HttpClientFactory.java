package t3.common.http.client;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse.BodyHandlers;
import java.time.Duration;

import com.google.gson.JsonObject;

/**
 * Makes the HTTP requests the program sends to its services, on the JDK's client.
 */
public class HttpClientFactory {

	private static final HttpClientFactory	instance	= new HttpClientFactory();

	private final HttpClient				client		= HttpClient.newBuilder()
			.connectTimeout( Duration.ofSeconds( 10 ) ).build();

	public static HttpClientFactory getInstance() {
		return instance;
	}

	/** A POST of the JSON object to the URI, sent by {@link Request#execute()}. */
	public Request post( URI uri, JsonObject body ) {
		return new Request( HttpRequest.newBuilder( uri ).header( "Content-Type", "application/json" )
				.POST( HttpRequest.BodyPublishers.ofString( body.toString() ) ) );
	}

	/** A request being made. */
	public class Request {

		private final HttpRequest.Builder builder;

		Request( HttpRequest.Builder builder ) {
			this.builder = builder;
		}

		/** Signs the request with the token; a missing token sends it unsigned. */
		public Request bearerToken( String token ) {
			if( token != null && !token.isEmpty() ) {
				builder.header( "Authorization", "Bearer " + token );
			}
			return this;
		}

		public HttpResponse execute() throws IOException, InterruptedException {
			java.net.http.HttpResponse<String> response = client.send( builder.build(), BodyHandlers.ofString() );
			return new HttpResponse( response.statusCode(), response.body() );
		}
	}
}
