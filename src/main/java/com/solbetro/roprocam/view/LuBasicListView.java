/*
 * A ListView that measures itself at the full height of all its rows, with its vertical scroll bar
 * and row dividers turned off, so its parent gets the whole list height instead of a scrolled
 * window.
 */
package com.solbetro.roprocam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 高度按内容全部展开的自定义ListView
 */
public class LuBasicListView extends ListView {
    public LuBasicListView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public LuBasicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LuBasicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
     * size that still fits; AT_MOST with that bound lets ListView add up every row's height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度按内容全部展开
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Each constructor calls this after super; the context, attrs and defStyle arguments are not
     * read.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        //隐藏滚动条
        setVerticalScrollBarEnabled(false);
        //去分割线
        setDividerHeight(0);
    }
}
