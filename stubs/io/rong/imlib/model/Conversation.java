/*
 * Stand-in for the RongCloud IM model (io.rong.imlib.model), a customer-support chat service that
 * no registry serves. Only the conversation types this app names.
 */
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE, APP_PUBLIC_SERVICE
    }
}
