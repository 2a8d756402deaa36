package com.pribevel.wechatrestore.core.beans;

/**
 * A recovered conversation: the other party's name and the last message.
 */
public class RConversation {
    private final String name;
    private final String lastMessage;

    /**
     * The fields are final, so these values are set only here.
     */
    public RConversation(String name, String lastMessage) {
        this.name = name;
        this.lastMessage = lastMessage;
    }

    public String getName() {
        return name;
    }

    public String getLastMessage() {
        return lastMessage;
    }
}
