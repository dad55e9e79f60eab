/*
 * Pairs a CustomEdt with a second View so the two can be passed around as one unit. The
 * constructor fills both through the setters, and either one can be swapped later.
 */
package garbedex.smartcareer.model;

import android.view.View;

import garbedex.smartcareer.customView.CustomEdt;

public class Validator {
    private View view;
    private CustomEdt edt;

    public Validator(CustomEdt edt, View view) {
        setEdt(edt);
        setView(view);
    }

    public CustomEdt getEdt() {
        return edt;
    }

    public void setEdt(CustomEdt edt) {
        this.edt = edt;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
