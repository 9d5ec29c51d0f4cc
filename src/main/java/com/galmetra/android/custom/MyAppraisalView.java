/*
 * Both constructors store the context and call initView, which inflates one layout, finds its
 * cover, title, content, number and praise views, and adds that layout to this ViewFlipper.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galmetra.android.R;

/**
 * 可以切换view
 */
public class MyAppraisalView extends ViewFlipper {
	private Context mContext;
	private View mView;
	private MyImageView cover;
	private TextView title;
	private TextView content;
	private TextView number;
	private ImageView praise;

	public MyAppraisalView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public MyAppraisalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		mView = LayoutInflater.from(mContext).inflate(2130903181, null);
		cover = (MyImageView) mView.findViewById(R.id.cover);
		title = (TextView) mView.findViewById(R.id.title);
		content = (TextView) mView.findViewById(R.id.content);
		number = (TextView) mView.findViewById(R.id.number);
		praise = (ImageView) mView.findViewById(R.id.praise);
		// Each construction adds this one inflated layout, so the flipper starts with a single
		// child.
		addView(mView);
	}
}
