// Stand-in for com.bokecc.sdk.mobile.live.pojo.Viewer (bokecc live SDK): the viewer who joined the room. The app reads none of its
// members.
package com.bokecc.sdk.mobile.live.pojo;

public class Viewer {
}
