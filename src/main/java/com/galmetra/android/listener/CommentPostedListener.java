/*
 * A callback interface with one no-argument method, called when posting succeeds.
 */
package com.galmetra.android.listener;

/**
 * 评论发表成功后的回调：更新评论数并刷新评论列表。
 */
public interface CommentPostedListener {
	void onCommentPosted();
}
