package co.renletia.c2live.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.ListScreenBinding;
import app.ui.BoostTextSizeListener;
import co.renletia.c2live.R;

/**
 * The three-position boost slider (Regular / Ultra / Nitro): a handle that moves under the chosen
 * option, whose label grows while the others shrink. Its children are bound as a ListScreenBinding
 * (form 0): closeButton is the handle; contentBinding/progressBar, refreshLayout/listView and
 * titleView/headerBinding are the title/subtitle of the three options.
 */
public class BoostSliderView extends ConstraintLayout {

  public enum Option { REG, ULTRA, NITRO }

  public static final float SELECTED_SP = 18f;
  public static final float NORMAL_SP = 14f;

  @NonNull
  public final ListScreenBinding binding;

  @NonNull
  public Option option = Option.REG;

  public int handleHalfWidth = 0;

  @Nullable
  public OnOptionSelectedListener listener;

  public interface OnOptionSelectedListener {
    void onOptionSelected(@NonNull Option option);
  }

  public BoostSliderView(@NonNull Context context) {
    this(context, null);
  }

  public BoostSliderView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.view_boost_slider, this, true);
    binding = new ListScreenBinding(this, findViewById(R.id.boost_slider_handle),
        findViewById(R.id.boost_nitro_title), findViewById(R.id.boost_nitro_subtitle),
        findViewById(R.id.boost_regular_title), findViewById(R.id.boost_regular_subtitle),
        (androidx.appcompat.widget.AppCompatTextView) findViewById(R.id.boost_ultra_title),
        (androidx.appcompat.widget.AppCompatTextView) findViewById(R.id.boost_ultra_subtitle), 0);
    ((View) binding.contentBinding).setOnClickListener(v -> selectRegular(true));
    binding.refreshLayout.setOnClickListener(v -> selectUltra(true));
    binding.titleView.setOnClickListener(v -> selectNitro(true));
  }

  private void animateLabel(int mode, float from, float to) {
    ValueAnimator a = ValueAnimator.ofFloat(from, to);
    a.setDuration(200L);
    a.addUpdateListener(new BoostTextSizeListener(this, mode));
    a.start();
  }

  private void select(@NonNull Option newOption, boolean animate, float handleX) {
    Option old = option;
    option = newOption;
    if (animate) {
      binding.closeButton.animate().x(handleX).setDuration(200L).start();
    } else {
      binding.closeButton.setX(handleX);
    }
    if (old != newOption) {
      animateLabel(old.ordinal(), SELECTED_SP, NORMAL_SP);
    }
    animateLabel(newOption.ordinal(), ((TextView) labelOf(newOption)).getTextSize()
        / getResources().getDisplayMetrics().scaledDensity, SELECTED_SP);
    if (listener != null) {
      listener.onOptionSelected(newOption);
    }
  }

  private Object labelOf(@NonNull Option o) {
    switch (o) {
      case REG:
        return binding.contentBinding;
      case ULTRA:
        return binding.refreshLayout;
      default:
        return binding.titleView;
    }
  }

  public void selectRegular(boolean animate) {
    handleHalfWidth = binding.closeButton.getWidth() / 2;
    select(Option.REG, animate, getWidth() / 3.0f / 2.0f - handleHalfWidth);
  }

  public void selectUltra(boolean animate) {
    handleHalfWidth = binding.closeButton.getWidth() / 2;
    select(Option.ULTRA, animate, getWidth() / 2.0f - handleHalfWidth);
  }

  public void selectNitro(boolean animate) {
    handleHalfWidth = binding.closeButton.getWidth() / 2;
    select(Option.NITRO, animate, getWidth() - getWidth() / 3.0f / 2.0f - handleHalfWidth);
  }
}
