package t3.eldanex.gui.chatGPT.assistant;

import com.azure.core.http.HttpClient;
import com.azure.core.http.HttpClientProvider;
import com.azure.core.http.okhttp.OkHttpAsyncHttpClientBuilder;

/**
 * Gives the Azure OpenAI models an HTTP client over the handle's OkHttp client, so they use the
 * program's trust store and proxy and the handle can cancel their calls.
 */
class AzureHttpClientProvider implements HttpClientProvider {

	private final HttpClientHandle handle;

	AzureHttpClientProvider(HttpClientHandle handle) {
		this.handle = handle;
	}

	@Override
	public HttpClient createInstance() {
		return new OkHttpAsyncHttpClientBuilder(handle.okHttpClient()).build();
	}
}
