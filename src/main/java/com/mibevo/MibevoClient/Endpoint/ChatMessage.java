package com.mibevo.MibevoClient.Endpoint;

/** A chat message of a room, filled in by the native engine. */
public class ChatMessage {
    public enum ChatMessageTypingIndication {
        MIBEVO_CHATMESSAGETYPINGINDICATION_Active,
        MIBEVO_CHATMESSAGETYPINGINDICATION_Paused,
        MIBEVO_CHATMESSAGETYPINGINDICATION_Inactive,
    }
}
