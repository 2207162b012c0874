package t3.eldanex.gui.chatGPT.assistant;

/**
 * Receives a streamed answer: its parts as they come, then the whole text or the failure.
 */
public interface StreamingResponseHandler {

	void onPartialResponse(String partialResponse);

	/**
	 * The response is the whole answer, not only the last part.
	 */
	void onComplete(String response);

	void onError(Throwable error);
}
