/*
 * Handles taps on the comment send button. It reads the EditText and shows a toast asking for a
 * comment when the text is empty. Otherwise it passes the text to the fragment's sendComment with
 * the flags true and false.
 */
package com.galmetra.android.view;

import android.view.View;
import android.widget.EditText;

import com.galmetra.android.util.ToastUtil;

/*
 * 评论点击事件
 */
class AppraisalCommentClickListener implements View.OnClickListener
{
    final AppraisalFragmentView view; // 父fragment
    private final EditText text; // 文本

    AppraisalCommentClickListener(AppraisalFragmentView fragmentView, EditText editText)
    {
        view = fragmentView;
        text = editText;
    }

    @Override
    public void onClick(View v)
    {
        // Only an exactly empty string is rejected, so text made only of spaces passes and is
        // sent.
        if ("".equals(text.getText().toString()) || text.length() < 0)
        {
            ToastUtil.showToast(view.context, "请填写评论！");
        }
        else
        {
            view.sendComment(text.getText().toString(), true, false);
        }
    }
}
