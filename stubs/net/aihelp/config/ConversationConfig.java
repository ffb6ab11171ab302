// Stand-in for AIHelp's ConversationConfig and its Builder: how the support conversation opens.
package net.aihelp.config;

import net.aihelp.config.enums.ConversationIntent;

public class ConversationConfig {
    private final boolean alwaysShowHumanSupportButtonInBotPage;
    private final ConversationIntent conversationIntent;

    private ConversationConfig(Builder builder) {
        alwaysShowHumanSupportButtonInBotPage = builder.alwaysShowHumanSupportButtonInBotPage;
        conversationIntent = builder.conversationIntent;
    }

    @Override
    public String toString() {
        return "ConversationConfig{alwaysShowHumanSupportButtonInBotPage=" + alwaysShowHumanSupportButtonInBotPage
                + ", conversationIntent=" + conversationIntent + "}";
    }

    public static class Builder {
        private boolean alwaysShowHumanSupportButtonInBotPage;
        private ConversationIntent conversationIntent;

        public Builder setAlwaysShowHumanSupportButtonInBotPage(boolean alwaysShow) {
            alwaysShowHumanSupportButtonInBotPage = alwaysShow;
            return this;
        }

        public Builder setConversationIntent(ConversationIntent intent) {
            conversationIntent = intent;
            return this;
        }

        public ConversationConfig build() {
            return new ConversationConfig(this);
        }
    }
}
