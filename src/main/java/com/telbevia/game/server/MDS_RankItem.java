/*
 * Holds one ranking row as final fields: the player's ids and names, a score with its content
 * text, a creation time and the row's position.
 */
package com.telbevia.game.server;

public class MDS_RankItem {
	public final int userID;
	public final String loginID;
	public final String userName;
	public final String nickName;
	public final int score;
	public final String content;
	public final long createTime;
	public final int ranking;

	public MDS_RankItem(int userID, String loginID, String userName, String nickName, int score, String content, long createTime, int ranking) {
		this.userID = userID;
		this.loginID = loginID;
		this.userName = userName;
		this.nickName = nickName;
		this.score = score;
		this.content = content;
		this.createTime = createTime;
		this.ranking = ranking;
	}
}
