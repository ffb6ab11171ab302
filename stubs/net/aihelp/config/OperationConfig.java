// Stand-in for AIHelp's OperationConfig and its Builder: the operation (news) pages, the tab
// they open on, and their conversation.
package net.aihelp.config;

public class OperationConfig {
    private final int selectIndex;
    private final String conversationTitle;
    private final ConversationConfig conversationConfig;

    private OperationConfig(Builder builder) {
        selectIndex = builder.selectIndex;
        conversationTitle = builder.conversationTitle;
        conversationConfig = builder.conversationConfig;
    }

    @Override
    public String toString() {
        return "OperationConfig{selectIndex=" + selectIndex + ", conversationTitle=" + conversationTitle
                + ", conversationConfig=" + conversationConfig + "}";
    }

    public static class Builder {
        private int selectIndex;
        private String conversationTitle;
        private ConversationConfig conversationConfig;

        public Builder setSelectIndex(int index) {
            selectIndex = index;
            return this;
        }

        public Builder setConversationTitle(String title) {
            conversationTitle = title;
            return this;
        }

        public Builder setConversationConfig(ConversationConfig config) {
            conversationConfig = config;
            return this;
        }

        public OperationConfig build() {
            return new OperationConfig(this);
        }
    }
}
