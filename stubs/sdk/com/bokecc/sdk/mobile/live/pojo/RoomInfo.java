// Stand-in for com.bokecc.sdk.mobile.live.pojo.RoomInfo (bokecc live SDK): the live room's details. The app reads none of its
// members.
package com.bokecc.sdk.mobile.live.pojo;

public class RoomInfo {
}
