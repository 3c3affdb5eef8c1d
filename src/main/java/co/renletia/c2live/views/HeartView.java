package co.renletia.c2live.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;

import app.ui.HeartParticle;

/**
 * The "likes" overlay of a live stream: each heart (HeartParticle) rises from the bottom centre,
 * swaying, shrinking and fading, until it leaves the view.
 */
public class HeartView extends View {

  @NonNull
  public final Bitmap myLikeHeartIcon;

  public final ArrayList<HeartParticle> particles = new ArrayList<>();

  /** Hearts in the current burst (set by the host screen before adding particles itself). */
  public int heartCount;

  private final Runnable frame = new Runnable() {
    @Override
    public void run() {
      step();
      invalidate();
      if (!particles.isEmpty()) {
        postDelayed(this, 16);
      }
    }
  };

  public HeartView(@NonNull Context context) {
    this(context, null);
  }

  public HeartView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    myLikeHeartIcon = drawHeart(Math.round(28 * context.getResources().getDisplayMetrics().density),
        0xFFFF3B6B);
  }

  /** Sends count hearts up; mirrored ones sway the other way. */
  public void addHearts(int count, boolean mirrored) {
    boolean wasIdle = particles.isEmpty();
    for (int i = 0; i < count; i++) {
      HeartParticle p = new HeartParticle(this, mirrored ^ (i % 2 == 1));
      p.setVisible(true);
      // stagger the hearts so they do not overlap
      p.setY(p.getY() + i * myLikeHeartIcon.getHeight() / 2f);
      particles.add(p);
    }
    if (wasIdle && !particles.isEmpty()) {
      post(frame);
    }
  }

  private void step() {
    Iterator<HeartParticle> it = particles.iterator();
    while (it.hasNext()) {
      HeartParticle p = it.next();
      p.setY(p.getY() - p.getSpeed());
      float sway = p.getMirrored() ? -p.getSway() : p.getSway();
      p.setAngle(p.getAngle() + p.getRotationSpeed());
      p.setX(p.getX() + (float) Math.sin(p.getY() / 60f) * sway / 20f);
      p.setScale(Math.max(0.4f, p.getScale() - 0.004f));
      p.setAlpha(Math.max(0, p.getAlpha() - 3));
      if (p.getY() < -myLikeHeartIcon.getHeight() || p.getAlpha() == 0) {
        p.setVisible(false);
        it.remove();
      }
    }
  }

  @Override
  protected void onDraw(@NonNull Canvas canvas) {
    super.onDraw(canvas);
    for (HeartParticle p : particles) {
      if (!p.getVisible()) {
        continue;
      }
      p.getMatrix().reset();
      p.getMatrix().postScale(p.getScale(), p.getScale(),
          myLikeHeartIcon.getWidth() / 2f, myLikeHeartIcon.getHeight() / 2f);
      p.getMatrix().postRotate(p.getAngle(), myLikeHeartIcon.getWidth() / 2f,
          myLikeHeartIcon.getHeight() / 2f);
      p.getMatrix().postTranslate(p.getX(), p.getY());
      p.getPaint().setAlpha(p.getAlpha());
      canvas.drawBitmap(myLikeHeartIcon, p.getMatrix(), p.getPaint());
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    removeCallbacks(frame);
    particles.clear();
    super.onDetachedFromWindow();
  }

  /** A filled heart of the given size and colour. */
  public static Bitmap drawHeart(int size, int color) {
    Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(bitmap);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(color);
    Path path = new Path();
    float s = size;
    path.moveTo(s / 2f, s * 0.9f);
    path.cubicTo(s * -0.1f, s * 0.45f, s * 0.2f, s * -0.05f, s / 2f, s * 0.28f);
    path.cubicTo(s * 0.8f, s * -0.05f, s * 1.1f, s * 0.45f, s / 2f, s * 0.9f);
    path.close();
    c.drawPath(path, paint);
    return bitmap;
  }
}
