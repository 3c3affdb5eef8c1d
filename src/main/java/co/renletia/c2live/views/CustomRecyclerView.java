package co.renletia.c2live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView whose touch handling can be switched off (chat list over a live video). */
public class CustomRecyclerView extends RecyclerView {

  public boolean touchEnabled = true;

  public CustomRecyclerView(@NonNull Context context) {
    super(context);
  }

  public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public void setTouchEnabled(boolean touchEnabled) {
    this.touchEnabled = touchEnabled;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {
    return touchEnabled && super.onInterceptTouchEvent(e);
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    return touchEnabled && super.onTouchEvent(e);
  }
}
