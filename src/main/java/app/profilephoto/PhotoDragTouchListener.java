/*
 * Touch listener that asks the adapter's ItemTouchHelper to drag this photo cell when a finger
 * goes down.
 */
package app.profilephoto;

import android.view.MotionEvent;
import android.view.View;

public final class PhotoDragTouchListener implements View.OnTouchListener {
    public final PhotoViewHolder holder;

    public PhotoDragTouchListener(PhotoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            PhotoViewHolder photoViewHolder = this.holder;
            photoViewHolder.adapter.itemTouchHelper.startDrag(photoViewHolder);
            // False keeps the touch unconsumed, so the view's click and long-click listeners still
            // fire.
            return false;
        }
        return false;
    }
}
