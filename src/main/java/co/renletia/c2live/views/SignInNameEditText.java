/*
 * Edit text that reports the back key to an optional listener before the input method handles it.
 */
package co.renletia.c2live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import app.listeners.ResultListener;

public class SignInNameEditText extends BaseEditText
{
    public ResultListener keyPreImeCallback;

    public SignInNameEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            if(keyPreImeCallback != null)
            {
                keyPreImeCallback.onResult(keyCode);
            }
            // Returning false leaves the back event unconsumed, so the input method and normal
            // handling still receive it after the callback runs.
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setKeyPreImeCallback(ResultListener keyPreImeCallback)
    {
        this.keyPreImeCallback = keyPreImeCallback;
    }
}
