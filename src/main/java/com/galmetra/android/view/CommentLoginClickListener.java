/*
 * Handles taps on the comment entry. When the LOGIN_STATE preference is true it opens the comment
 * dialog, and otherwise it starts the login screen. A missing preference counts as logged out.
 */
package com.galmetra.android.view;

import android.view.View;

import com.galmetra.android.LoginActivity;

/*
 *  评论点击事件
 */
class CommentLoginClickListener implements View.OnClickListener
{
    final CommentView view; // 父view

    CommentLoginClickListener(CommentView commentView)
    {
        view = commentView;
    }

    @Override
    public void onClick(View v)
    {
        if (view.sharedPrefs.getBoolean("LOGIN_STATE", false))
        {
            view.showCommentDialog();
        }
        else
        {
            LoginActivity.start(view.context);
        }
    }
}
