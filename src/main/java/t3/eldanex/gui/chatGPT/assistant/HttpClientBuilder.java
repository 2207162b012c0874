package t3.eldanex.gui.chatGPT.assistant;

import java.time.Duration;

import okhttp3.OkHttpClient;

/**
 * Gives the langchain4j models an OkHttp client with the program's trust store and proxy. Every
 * build returns the same {@link HttpClientHandle}, so cancelling it reaches the calls of each
 * model built from this builder.
 */
class HttpClientBuilder implements dev.langchain4j.http.client.HttpClientBuilder {

	private final OkHttpClient.Builder okHttpBuilder;
	private Duration connectTimeout;
	private Duration readTimeout;
	private HttpClientHandle handle;

	HttpClientBuilder(OkHttpClient.Builder okHttpBuilder) {
		this.okHttpBuilder = okHttpBuilder;
	}

	@Override
	public Duration connectTimeout() {
		return connectTimeout;
	}

	@Override
	public HttpClientBuilder connectTimeout(Duration timeout) {
		connectTimeout = timeout;
		return this;
	}

	@Override
	public Duration readTimeout() {
		return readTimeout;
	}

	@Override
	public HttpClientBuilder readTimeout(Duration timeout) {
		readTimeout = timeout;
		return this;
	}

	@Override
	public synchronized HttpClientHandle build() {
		if (handle == null) {
			if (connectTimeout != null) okHttpBuilder.connectTimeout(connectTimeout);
			if (readTimeout != null) okHttpBuilder.readTimeout(readTimeout);
			handle = new HttpClientHandle(okHttpBuilder);
		}
		return handle;
	}
}
