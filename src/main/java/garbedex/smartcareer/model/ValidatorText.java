/*
 * Same pairing as Validator, but for a plain TextView: it holds a text view and a related View,
 * both set by the constructor through the setters and replaceable afterwards.
 */
package garbedex.smartcareer.model;

import android.view.View;
import android.widget.TextView;

public class ValidatorText {
    private View view;
    private TextView txt;


    public ValidatorText(TextView txt, View view) {
        setTxt(txt);
        setView(view);
    }

    public TextView getTxt() {
        return txt;
    }

    public void setTxt(TextView txt) {
        this.txt = txt;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
