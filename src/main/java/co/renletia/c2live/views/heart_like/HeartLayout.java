package co.renletia.c2live.views.heart_like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callbacks.TaskRunnable;
import co.renletia.c2live.views.HeartView;

/**
 * The host's "gift hearts" burst: after a gift, hearts are sent up in one of five patterns
 * (bigger gift counts use the denser patterns). Each frame task (TaskRunnable mode 10) adds 120 ms
 * to elapsed and runs the step of the current style, which schedules the next frame until done.
 */
public class HeartLayout extends FrameLayout {

  public static final long FRAME_MS = 120L;

  public final HeartView heartView;

  public int style = 0;
  public int elapsed = 0;
  public int remaining = 0;

  private Runnable frameTask;

  public HeartLayout(@NonNull Context context) {
    this(context, null);
  }

  public HeartLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    heartView = new HeartView(context);
    addView(heartView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
        Gravity.BOTTOM));
  }

  /** Starts the burst for count pieces of a gift. */
  public void addGift(@Nullable Object gift, int count) {
    if (count <= 0) {
      return;
    }
    style = count >= 100 ? 5 : count >= 50 ? 4 : count >= 10 ? 3 : count >= 5 ? 2 : 1;
    remaining = Math.min(count, 60);
    elapsed = 0;
    if (frameTask == null) {
      frameTask = new TaskRunnable(this, 10);
    }
    removeCallbacks(frameTask);
    post(frameTask);
  }

  private void next(int hearts, boolean mirrored) {
    int n = Math.min(hearts, remaining);
    if (n > 0) {
      heartView.addHearts(n, mirrored);
      remaining -= n;
    }
    if (remaining > 0) {
      postDelayed(frameTask, FRAME_MS);
    }
  }

  /** One heart per frame. */
  public void stepFirstStyle() {
    next(1, false);
  }

  /** Two hearts per frame, alternating sides. */
  public void stepSecondStyle() {
    next(2, (elapsed / FRAME_MS) % 2 == 0);
  }

  /** Three hearts every other frame. */
  public void stepThirdStyle() {
    if ((elapsed / FRAME_MS) % 2 == 0) {
      next(3, false);
    } else {
      next(0, false);
    }
  }

  /** Waves of four hearts. */
  public void stepFourthStyle() {
    next(4, (elapsed / FRAME_MS) % 3 == 0);
  }

  /** A fountain: five hearts per frame. */
  public void stepFifthStyle() {
    next(5, (elapsed / FRAME_MS) % 2 == 1);
  }

  @Override
  protected void onDetachedFromWindow() {
    if (frameTask != null) {
      removeCallbacks(frameTask);
    }
    super.onDetachedFromWindow();
  }
}
