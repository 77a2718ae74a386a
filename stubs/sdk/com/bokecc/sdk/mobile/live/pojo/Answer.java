// Stand-in for com.bokecc.sdk.mobile.live.pojo.Answer (bokecc live SDK): an answer to a viewer's question. The app reads none of its
// members.
package com.bokecc.sdk.mobile.live.pojo;

public class Answer {
}
