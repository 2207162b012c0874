/*
 * Runs the chat models' HTTP calls on one OkHttp client, whose added interceptor refuses each call
 * while a shared cancelled flag is set. Blocking calls return a successful response or throw.
 * Streamed calls run asynchronously and report to a server-sent-event listener. cancel() and
 * resetCancellation() flip the flag that every call of this client checks.
 */
package t3.eldanex.gui.chatGPT.assistant;

import java.io.IOException;

import dev.langchain4j.exception.HttpException;
import dev.langchain4j.http.client.HttpClient;
import dev.langchain4j.http.client.HttpRequest;
import dev.langchain4j.http.client.SuccessfulHttpResponse;
import dev.langchain4j.http.client.sse.ServerSentEventListener;
import dev.langchain4j.http.client.sse.ServerSentEventParser;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The chat models' HTTP client over OkHttp, which can be cancelled: cancel() aborts the running
 * calls and refuses new ones until resetCancellation().
 */
class HttpClientHandle implements HttpClient {

	private final OkHttpClient client;
	/**
	 * Volatile so that a change made on one thread is seen by calls running on OkHttp's threads.
	 */
	private volatile boolean cancelled;

	HttpClientHandle(OkHttpClient.Builder builder) {
		client = builder.addInterceptor(chain -> {
			if (cancelled) {
				throw new IOException("Canceled");
			}
			return chain.proceed(chain.request());
		}).build();
	}

	/**
	 * The OkHttp client, for the clients that other libraries build over it.
	 */
	OkHttpClient okHttpClient() {
		return client;
	}

	void cancel() {
		// The flag is set before cancelAll(), so a call that starts after the running ones are
		// cancelled is still refused.
		cancelled = true;
		client.dispatcher().cancelAll();
	}

	void resetCancellation() {
		cancelled = false;
	}

	@Override
	public SuccessfulHttpResponse execute(HttpRequest request) {
		try (Response response = client.newCall(toOkHttp(request)).execute()) {
			// The response is closed when the try block ends. An unsuccessful status throws
			// HttpException carrying the body text, and I/O failures are rethrown unchecked.
			return toSuccessfulResponse(response, response.body().string());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void execute(HttpRequest request, ServerSentEventParser parser, ServerSentEventListener listener) {
		client.newCall(toOkHttp(request)).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				listener.onError(e);
			}

			@Override
			public void onResponse(Call call, Response response) {
				try (response) {
					// A failed status is reported through onError with its body, and onOpen is
					// never called.
					if (!response.isSuccessful()) {
						listener.onError(new HttpException(response.code(), response.body().string()));
						return;
					}
					listener.onOpen(toSuccessfulResponse(response, null));
					// parse reads the stream on OkHttp's callback thread until it ends; anything
					// it throws goes to onError instead of onClose.
					parser.parse(response.body().byteStream(), listener);
					listener.onClose();
				} catch (Exception e) {
					listener.onError(e);
				}
			}
		});
	}

	private static Request toOkHttp(HttpRequest request) {
		Request.Builder builder = new Request.Builder().url(request.url());
		// addHeader keeps every value of a repeated header.
		request.headers().forEach((name, values) -> values.forEach(value -> builder.addHeader(name, value)));
		// A missing body is passed as null, which methods such as GET require; any body is sent as
		// UTF-8 JSON.
		RequestBody body = request.body() == null ? null
				: RequestBody.create(request.body(), MediaType.get("application/json; charset=utf-8"));
		return builder.method(request.method().name(), body).build();
	}

	private static SuccessfulHttpResponse toSuccessfulResponse(Response response, String body) {
		if (!response.isSuccessful()) {
			throw new HttpException(response.code(), body);
		}
		return SuccessfulHttpResponse.builder().statusCode(response.code()).headers(response.headers().toMultimap())
				.body(body).build();
	}
}
