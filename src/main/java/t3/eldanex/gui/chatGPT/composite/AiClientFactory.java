package t3.eldanex.gui.chatGPT.composite;

import t3.eldanex.gui.chatGPT.assistant.ChatService;

interface AiClientFactory {
    /**
     * Creates a chat service for the given conversation id.
     */
    ChatService create(String conversationId);
}
