// Stand-in for com.bokecc.sdk.mobile.live.pojo.Question (bokecc live SDK): a viewer's question. The app reads none of its
// members.
package com.bokecc.sdk.mobile.live.pojo;

public class Question {
}
