/*
 * Handles the comment send click: it filters the input through AppUtils.filterText with the view's
 * context and shows a toast when the filtered text or the raw field is empty. Otherwise it calls
 * commentView.postComment(text, true, false).
 */
package com.galmetra.android.view;

import android.view.View;
import android.widget.EditText;

import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.ToastUtil;

class CommentClickListener implements View.OnClickListener
{
	final CommentView commentView;
	private final EditText inputText;

	CommentClickListener( final CommentView commentView, EditText inputText )
	{
		this.commentView = commentView;
		this.inputText = inputText;
	}

	@Override
	public void onClick( View v )
	{
		final String text = AppUtils.filterText(
			commentView.context,
			inputText.getText( ).toString( )
		);

		if ( "".equals( text ) || inputText.length( ) <= 0 )
		{
			ToastUtil.showToast( commentView.context, "请填写评论！" );
		}
		else
		{
			commentView.postComment(text, true, false);
		}
	}
}
