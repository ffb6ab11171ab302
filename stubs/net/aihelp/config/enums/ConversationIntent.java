// Stand-in for AIHelp's ConversationIntent: which support a conversation opens with.
package net.aihelp.config.enums;

public enum ConversationIntent {
    HUMAN_SUPPORT
}
