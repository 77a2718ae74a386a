// Stand-in for com.bokecc.sdk.mobile.live.DWLiveListener (bokecc live SDK): the live room's events.
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

public interface DWLiveListener {

	void onLiveStatusChange(DWLive.PlayStatus playStatus);

	void onPublicChatMessage(ChatMessage chatMessage);

	void onPrivateQuestionChatMessage(ChatMessage chatMessage);

	void onPrivateAnswerChatMessage(ChatMessage chatMessage);

	void onQuestion(Question question);

	void onAnswer(Answer answer);

	void onUserCountMessage(int count);

	void onNotification(String notification);

	void onInitFinished(Viewer viewer, RoomInfo roomInfo, int libStatus);

	void onException(DWLiveException exception);

	void onInformation(String information);

	void onSilenceUserChatMessage(ChatMessage chatMessage);
}
