/*
 * Holds one comment and its comment count. mCommentLists nests replies as further CommentModel
 * objects, so a thread can form a tree; it is null until set.
 */
package com.galmetra.android.model;

import java.util.List;

@SuppressWarnings("serial")
public class CommentModel extends BaseModel {
	public String comment;
	public String commente_time;
	public String commenter_name;
	public String avatar;
	public String star;
	public String commenter_id;

	public String comment_count;// 评论数

	public List<CommentModel> mCommentLists;// 回复列表

}
