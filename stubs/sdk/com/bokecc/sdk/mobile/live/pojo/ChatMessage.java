// Stand-in for com.bokecc.sdk.mobile.live.pojo.ChatMessage (bokecc live SDK): a chat message. The app reads none of its
// members.
package com.bokecc.sdk.mobile.live.pojo;

public class ChatMessage {
}
