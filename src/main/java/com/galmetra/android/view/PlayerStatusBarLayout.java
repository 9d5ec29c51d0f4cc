/*
 * Builds the player's top status bar by inflating R.layout.statusbar_layout into itself and
 * caching its child views. The lock icon, lock tip text and back container are exposed through
 * getters so callers can change them.
 */
package com.galmetra.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.R;

public class PlayerStatusBarLayout extends LinearLayout
{
    /**
     * Kept from the constructor for the inflater in initViews; every constructor sets it before
     * calling initViews.
     */
    private Context context;
    private ImageView lockImageView;
    private LinearLayout backLayout;
    private TextView timeView;
    private TextView movieNameView;
    private TextView powerView;
    private TextView lockTipView;

	public PlayerStatusBarLayout(Context context, AttributeSet attrs, int defStyle)
	{
	    super(context, attrs, defStyle);
	    
        this.context = context;
	    initViews();
	}
	
	public PlayerStatusBarLayout(Context context, AttributeSet attrs)
	{
        super(context, attrs);
        
        this.context = context;
        initViews();
	}

	public PlayerStatusBarLayout(Context context)
    {
	    super(context);
        
        this.context = context;
        initViews();
    }

	private void initViews()
	{
	    LayoutInflater inflater = LayoutInflater.from(context);
	    // Passing this as the root attaches the inflated layout to this LinearLayout and returns
	    // this, so the lookups below search its new children.
	    View root = inflater.inflate(R.layout.statusbar_layout, this);
        lockImageView = (ImageView) root.findViewById(R.id.lock);
        lockTipView = (TextView) root.findViewById(R.id.lock_tip);
        backLayout = (LinearLayout) root.findViewById(R.id.back_layout);
        
        timeView = (TextView) root.findViewById(R.id.time);
        movieNameView = (TextView) root.findViewById(R.id.movie_name);
        powerView = (TextView) root.findViewById(R.id.power);
	}

    public ImageView getLockIV()
    {
        return lockImageView;
    }

    public TextView getLockTextView()
    {
        return lockTipView;
    }

    /**
     * Returns the back_layout container, not a TextView.
     */
    public LinearLayout getPicTextView()
    {
        return backLayout;
    }

}
