package co.renletia.c2live.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback.TouchDispatcher;
import app.databinding.EnhancementFilterViewBinding;
import app.ui.FilterClickListener;
import app.ui.FilterSeekBarListener;
import co.renletia.c2live.R;

/**
 * The host's beauty-filter panel over the camera preview: an icon that shows / hides a strength
 * slider (0..100, sent to the live-stream service as 0..1). Touches anywhere on the panel move the
 * slider.
 */
public class EnhancementFilterView extends ConstraintLayout {

  @NonNull
  public final EnhancementFilterViewBinding binding;

  public EnhancementFilterView(@NonNull Context context) {
    this(context, null);
  }

  @SuppressLint("ClickableViewAccessibility")
  public EnhancementFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.view_enhancement_filter, this, true);
    binding = EnhancementFilterViewBinding.bind(this);
    ((AppCompatSeekBar) binding.seekBar).setMax(100);
    ((AppCompatSeekBar) binding.seekBar).setOnSeekBarChangeListener(new FilterSeekBarListener(this));
    binding.iconButton.setOnClickListener(new FilterClickListener(this, 1));
    binding.sliderArea.setOnTouchListener(new TouchDispatcher(this, 6));
  }

  /** The icon was tapped: shows the slider, or hides it when it is showing. */
  public static void handleClick(@NonNull EnhancementFilterView view) {
    View slider = view.binding.sliderArea;
    slider.setVisibility(slider.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
  }

  /** Closes the panel. */
  public void dismiss() {
    binding.sliderArea.setVisibility(View.GONE);
    setVisibility(View.GONE);
  }
}
