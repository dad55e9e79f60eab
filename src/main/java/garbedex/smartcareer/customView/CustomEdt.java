/*
 * An EditText that lets a registered listener intercept key events before the input method sees
 * them. Without a listener it behaves normally. Once a listener is set, onKeyPreIme consumes every
 * key event and forwards all of them except the back-key release to the listener.
 */
package garbedex.smartcareer.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEdt extends AppCompatEditText {

    protected final String TAG = this.getClass().getName();
    private Context mContext;


    public CustomEdt(Context context) {
        super(context);
        mContext = context;
    }


    public CustomEdt(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    public CustomEdt(Context context, AttributeSet attrs,
                     int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }


    /**
     * Interface definition for a callback to be invoked when
     * a key event is dispatched to this view before the IME handles it.
     */

    public interface KeyImeChange {

        public void onKeyIme(int keyCode, KeyEvent event);
    }

    /**
     * Stays null until set, and its presence switches onKeyPreIme into consuming mode.
     */
    private KeyImeChange keyImeChangeListener;

    public void setKeyImeChangeListener(KeyImeChange listener) {
        keyImeChangeListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // Returning true stops the event from reaching the IME, so with a listener set the
        // keyboard never handles the back press itself. The listener receives only the back
        // ACTION_DOWN and decides what back does.
        if (keyImeChangeListener != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP) {
                // consume the back key release
                return true;
            }
            keyImeChangeListener.onKeyIme(keyCode, event);
            Log.e("onKeyPreIme", "onKeyPreIme");


            return true;

        }
        // With no listener, returning false lets the IME and normal dispatch handle the key.
        return false;
    }

}
