package t3.eldanex.gui.chatGPT.composite;

import t3.eldanex.gui.chatGPT.assistant.ChatService;
import t3.eldanex.gui.chatGPT.assistant.ChatServiceImpl;
import t3.utils.settings.ai.AiSettingsStore;

interface AiClientFactory {
    /**
     * The program's factory: services over the AI settings the user saved.
     */
    AiClientFactory SAVED_SETTINGS = conversationId -> new ChatServiceImpl(AiSettingsStore.getInstance(), conversationId);

    /**
     * Creates a chat service for the given conversation id.
     */
    ChatService create(String conversationId);
}
