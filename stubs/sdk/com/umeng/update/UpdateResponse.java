// Stand-in for com.umeng.update.UpdateResponse (Umeng update SDK): the new version's details, which
// the stand-in never has (it finds no new version).
package com.umeng.update;

public class UpdateResponse {
}
