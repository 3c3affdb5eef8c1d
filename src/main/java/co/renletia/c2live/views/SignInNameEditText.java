package co.renletia.c2live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import callbacks.ResultCallback2;

public class SignInNameEditText extends BaseEditText
{
    public ResultCallback2 keyPreImeCallback;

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
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setKeyPreImeCallback(ResultCallback2 keyPreImeCallback)
    {
        this.keyPreImeCallback = keyPreImeCallback;
    }
}
