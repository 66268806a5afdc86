/*
 * Gives grid items offsets so that columns are hSpace apart and rows vSpace apart. Each horizontal
 * gap is split between neighbouring cells so every cell loses the same width. The span index and
 * size come from GridLayoutManager's layout params when present. Otherwise the adapter position
 * modulo the span count gives the index and the size is 1.
 */
package cn.ralvefen.commonlibrary.utils.rv_tool;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：列与列之间 hSpace，行与行之间 vSpace，边缘不留
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHSpace;
    private final int mVSpace;
    private final int mSpanCount;

    private SpacesItemDecoration(int hSpace, int vSpace, int spanCount) {
        mHSpace = hSpace;
        mVSpace = vSpace;
        // Clamped to at least 1 so the modulo and the divisions in getItemOffsets never divide by
        // zero.
        mSpanCount = Math.max(1, spanCount);
    }

    public static SpacesItemDecoration newInstance(int hSpace, int vSpace, int spanCount) {
        return new SpacesItemDecoration(hSpace, vSpace, spanCount);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views that are being removed or are not yet bound report NO_POSITION and get no offset
        // at all.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanIndex = position % mSpanCount;
        int spanSize = 1;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            spanIndex = lp.getSpanIndex();
            spanSize = lp.getSpanSize();
        }
        // A span size at least equal to the span count means the item covers the whole row.
        if (spanSize >= mSpanCount) {
            // 整行的条目（头部、标签）不加左右间距
            outRect.set(0, 0, 0, mVSpace);
            return;
        }
        // Example with hSpace 30 and 3 spans: column 0 gets left 0 and right 20, column 1 gets 10
        // and 10, column 2 gets 20 and 0. Each cell loses 20 px and each gap is 30.
        outRect.left = spanIndex * mHSpace / mSpanCount;
        outRect.right = mHSpace - (spanIndex + spanSize) * mHSpace / mSpanCount;
        outRect.top = 0;
        // Rows are separated only by this bottom offset; the top always stays 0.
        outRect.bottom = mVSpace;
    }
}
