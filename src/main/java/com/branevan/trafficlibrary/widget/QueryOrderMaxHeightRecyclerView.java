package com.branevan.trafficlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView no taller than MAX_HEIGHT_DP, so a long rider list on the order screen scrolls
 * instead of pushing the rest of the page down.
 */
public class QueryOrderMaxHeightRecyclerView extends RecyclerView {

    private static final int MAX_HEIGHT_DP = 200;

    public QueryOrderMaxHeightRecyclerView(Context context) {
        super(context);
    }

    public QueryOrderMaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QueryOrderMaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int maxHeight = (int) (MAX_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        int size = MeasureSpec.getSize(heightSpec);
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED || size > maxHeight) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
