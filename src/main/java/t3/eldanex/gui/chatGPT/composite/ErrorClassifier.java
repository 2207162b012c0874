/*
 * Maps a chat request exception to a category, a status code (0 when none) and the exception's
 * simple class name. The checks run in a fixed order and the first match wins: a status code in
 * the message, then SSL, timeout, I/O, IllegalStateException as CONFIG, else UNKNOWN.
 */
package t3.eldanex.gui.chatGPT.composite;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.SocketTimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Classifies exceptions from AI Helper chat requests into error categories.
 */
class ErrorClassifier {

	/**
	 * Matches the first three-digit code after "status code" in the message, in any case (the
	 * Azure client writes "Status code 429, ...").
	 */
	private static final Pattern STATUS_CODE_PATTERN = Pattern.compile("status code (\\d{3})", Pattern.CASE_INSENSITIVE);

	static ClassifiedError classify(Exception e) {
		// A null exception gives UNKNOWN with an empty name.
		if (null == e) {
			return new ClassifiedError("UNKNOWN", 0, "");
		}
		String exceptionName = e.getClass().getSimpleName();
		String message = e.getMessage();

		if (null != message) {
			// Only the top-level message is searched, not the causes; "Status code 429, ..." gives
			// RATE_LIMIT with 429.
			Matcher statusCodeMatcher = STATUS_CODE_PATTERN.matcher(message);
			if (statusCodeMatcher.find()) {
				int statusCode = Integer.parseInt(statusCodeMatcher.group(1));
				return new ClassifiedError(statusCategory(statusCode), statusCode, exceptionName);
			}
		}
		if (isSslError(e)) {
			return new ClassifiedError("SSL", 0, exceptionName);
		}
		if (isTimeoutError(e)) {
			return new ClassifiedError("TIMEOUT", 0, exceptionName);
		}
		if (isNetworkError(e)) {
			return new ClassifiedError("NETWORK", 0, exceptionName);
		}
		if (e instanceof IllegalStateException) {
			return new ClassifiedError("CONFIG", 0, exceptionName);
		}
		return new ClassifiedError("UNKNOWN", 0, exceptionName);
	}

	private static String statusCategory(int statusCode) {
		// Any other code falls into CLIENT_ERROR, such as 404, and so do codes below 400.
		if (statusCode == 401 || statusCode == 403) {
			return "AUTH";
		}
		if (statusCode == 429) {
			return "RATE_LIMIT";
		}
		if (statusCode >= 500) {
			return "SERVER_ERROR";
		}
		return "CLIENT_ERROR";
	}

	private static boolean isNetworkError(Exception e) {
		// Only the direct cause is checked, unlike the SSL and timeout checks, which walk the
		// whole chain.
		return e instanceof UncheckedIOException
				|| e instanceof IOException
				|| e.getCause() instanceof IOException;
	}

	private static boolean isSslError(Exception e) {
		// SSL is tested before timeout, so an SSL-related exception whose message also mentions a
		// timeout is classed as SSL.
		Throwable current = e;

		while (null != current) {
			if (containsSslKeyword(current.getMessage()) || containsSslKeyword(current.getClass().getSimpleName())) {
				return true;
			}
			current = current.getCause();
		}
		return false;
	}

	private static boolean containsSslKeyword(String value) {
		if (null == value) {
			return false;
		}
		// Case-insensitive substring match.
		String lowerValue = value.toLowerCase();
		return lowerValue.contains("sslhandshakeexception")
				|| lowerValue.contains("notsslrecordexception")
				|| lowerValue.contains("ssl")
				|| lowerValue.contains("tls");
	}

	private static boolean isTimeoutError(Exception e) {
		Throwable current = e;

		// Matches a SocketTimeoutException anywhere in the chain, or any message containing
		// timeout in any case.
		while (null != current) {
			if (current instanceof SocketTimeoutException) {
				return true;
			}
			String message = current.getMessage();
			if (null != message && message.toLowerCase().contains("timeout")) {
				return true;
			}
			current = current.getCause();
		}
		return false;
	}

}
