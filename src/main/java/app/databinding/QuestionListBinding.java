package app.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of fragment_question_list (the security-question picker): back button, question list, title.
 * Built by QuestionListFragment from its own view lookups.
 */
public final class QuestionListBinding implements ViewBinding {
  public final View rootView;
  public final Object firstChild;
  public final Object secondChild;
  public final Object thirdChild;
  public final int kind;

  public QuestionListBinding(View rootView, Object firstChild, Object secondChild, Object thirdChild, int kind) {
    this.rootView = rootView;
    this.firstChild = firstChild;
    this.secondChild = secondChild;
    this.thirdChild = thirdChild;
    this.kind = kind;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
