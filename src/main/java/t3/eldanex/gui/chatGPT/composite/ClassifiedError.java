package t3.eldanex.gui.chatGPT.composite;

/**
 * A chat failure's category (AUTH, RATE_LIMIT, SERVER_ERROR, CLIENT_ERROR, SSL, TIMEOUT, NETWORK,
 * CONFIG or UNKNOWN), its HTTP status code (0 when none) and the exception's class name.
 */
record ClassifiedError(String category, int statusCode, String exceptionName) {
}
