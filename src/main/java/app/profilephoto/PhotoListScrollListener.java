/*
 * Scroll listener that, on each scroll-state change, stores the first visible position, writes a
 * one-based position/total counter and sets the arrow buttons' visibility.
 */
package app.profilephoto;

import androidx.recyclerview.widget.RecyclerView;

import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoListEditActivity;

public final class PhotoListScrollListener extends RecyclerView.OnScrollListener {
    public final MyProfilePhotoListEditActivity activity;

    public PhotoListScrollListener(MyProfilePhotoListEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView rv, int i) {
        super.onScrollStateChanged(rv, i);
        MyProfilePhotoListEditActivity _activity = this.activity;
        _activity.startPosition = _activity.layoutManager.findFirstVisibleItemPosition();
        int pageNumber = _activity.startPosition + 1;
        // With nothing visible the position is -1, so the counter is clamped to 1; position 2 of 5
        // photos reads 3/5.
        if (pageNumber < 1) {
            pageNumber = 1;
        }
        StringBuilder sb = _activity.counterBuilder;
        sb.setLength(0);
        sb.append(pageNumber).append("/").append(_activity.photos.size());
        _activity.counterText.setText(sb);
        int currentPosition = _activity.startPosition;
        if (currentPosition >= 0 && currentPosition < _activity.photos.size()) {
            boolean isTheFirst = (_activity.startPosition == 0);
            // 8 is View.GONE and 0 is View.VISIBLE: both arrows hide together on the first photo
            // and both show on any other.
            int visible = (isTheFirst ? 8 : 0);
            _activity.prevButton.setVisibility(visible);
            _activity.nextButton.setVisibility(visible);
        }
    }
}
