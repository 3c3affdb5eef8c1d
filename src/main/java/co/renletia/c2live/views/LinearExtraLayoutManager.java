/*
 * Extends LinearLayoutManager with a switch on vertical scrolling, an optional fixed extra layout
 * space, and a layout pass that logs an IndexOutOfBoundsException instead of letting it propagate.
 */
package co.renletia.c2live.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearExtraLayoutManager extends LinearLayoutManager
{
    public final int extraLayoutSpace = -1;
    public final boolean verticalScrollEnabled = true;

    public LinearExtraLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override public final boolean canScrollVertically()
    {
        return verticalScrollEnabled && super.canScrollVertically();
    }

    @Override public final int getExtraLayoutSpace(final RecyclerView.State state)
    {
        // Only a positive value replaces the superclass's extra space. With -1 the superclass
        // value is returned.
        if (extraLayoutSpace > 0)
        {
            return extraLayoutSpace;
        }
        return super.getExtraLayoutSpace(state);
    }

    @Override public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        // If super.onLayoutChildren throws IndexOutOfBoundsException, the stack trace is printed
        // and the layout pass ends without rethrowing.
        try
        {
            super.onLayoutChildren(recycler, state);
        }
        catch (IndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
    }
}
