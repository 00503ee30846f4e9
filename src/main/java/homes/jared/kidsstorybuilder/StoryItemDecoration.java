/*
 * Gives every RecyclerView item the same empty margin on all four sides, taken either as raw
 * pixels or from a dimension resource.
 */
package homes.jared.kidsstorybuilder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class StoryItemDecoration extends RecyclerView.ItemDecoration {

    private int mItemOffset;

    public StoryItemDecoration(int itemOffset) {
        mItemOffset = itemOffset;
    }

    public StoryItemDecoration(Context context, int itemOffsetId) {
        // getDimensionPixelSize rounds the resource size to whole pixels.
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces whatever super wrote, and neighbouring items each add their own offset, so 8 px
        // per side gives a 16 px gap between them.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
