/*
 * Handles taps on the QQ share option. It shares through the view only when the QQ package is
 * installed and otherwise shows a not-installed toast. The share dialog is dismissed in both
 * cases.
 */
package com.galmetra.android.view;

import android.view.View;

import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.ToastUtil;

/*
 * QQ分享点击事件
 */
class BestVRQQShareClickListener implements View.OnClickListener
{
    final BestVRFragmentView view; // 父view

    BestVRQQShareClickListener(BestVRFragmentView bestvrView)
    {
        view = bestvrView;
    }

    @Override
    public void onClick(View v)
    {
        if (AppUtils.isAppInstalled(view.context, "com.tencent.mobileqq"))
        {
            view.shareToQq();
        }
        else
        {
            ToastUtil.showToast(view.context, "未安装QQ客户端");
        }
        view.shareDialog.dismiss();
    }
}
