/*
 * Holds one user's recovered conversations; the getter returns that same list, which callers fill.
 */
package com.pribevel.wechatrestore.core.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * A messenger user's recovered data.
 */
public class UserData {
    private final List<RConversation> rConversations = new ArrayList<>();

    public List<RConversation> getrConversations() {
        return rConversations;
    }
}
