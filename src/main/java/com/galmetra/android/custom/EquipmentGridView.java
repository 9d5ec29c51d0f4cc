/*
 * A GridView that measures tall enough to show all of its rows instead of scrolling inside itself.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class EquipmentGridView extends GridView {


    public EquipmentGridView(Context context) {
        super(context);
    }

    public EquipmentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EquipmentGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //重写onMeasure方法
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because MeasureSpec keeps its mode in the top two bits.
        // AT_MOST with this large bound lets GridView report its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        //在父类中使用该方法的测量结果则是EquipmentGridView能够完全展开
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
