/*
 * Shows a date picker, optionally preset from the starting intent's day, month and year extras,
 * and returns the picked date to the caller as a month/day/year string under the result extra
 * "Date". Once attached, the window is narrowed to 85% of the screen width.
 */
package garbedex.smartcareer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

import garbedex.smartcareer.R;

public class CalendarActivity extends AppCompatActivity {

    DatePicker dpBirthDate ;
    Button btnSelectDate;
    Context context;
    /**
     * These hold the preset date from the intent and, after a click, the picked date; month is
     * 1-based here, unlike DatePicker.
     */
    int day=0 ,month=0,year=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        context=this;
        Init();
    }
    protected void Init(){


        Intent intent=getIntent();
        // Missing extras default to 0, which the check below treats as no preset.
        day=intent.getIntExtra("day",0);
        month=intent.getIntExtra("month",0);
        year=intent.getIntExtra("year",0);

        dpBirthDate=findViewById(R.id.dpBirthDate);
        // Caps the picker at the current moment so a future date cannot be chosen.
        dpBirthDate.setMaxDate(System.currentTimeMillis());
        if (day>0 &&month>0 &&year>0 ){
            // DatePicker months are 0-based, so a passed month of 3 (March) becomes 2.
            dpBirthDate.updateDate(year,month-1,day);

        }
        btnSelectDate=findViewById(R.id.btnSelectDate);

        btnSelectDate.setOnClickListener(new View.OnClickListener()
        {
            public void onClick (View view)
            {
                DecimalFormat decimalFormatter=new DecimalFormat("00");
                String yearF=decimalFormatter.format(year);

                day=dpBirthDate.getDayOfMonth();
                month=dpBirthDate.getMonth()+1;
                year=dpBirthDate.getYear();


                Intent data=new Intent();
                // The "00" pattern pads to at least two digits, so 5 March 2001 yields
                // "03/05/2001"; a four-digit year is left whole.
                data.putExtra("Date", decimalFormatter.format(month) + "/" + decimalFormatter.format(day) + "/" + decimalFormatter.format(year));
                Log.d("Date", day + "/" + month + "/" + year);
               setResult(RESULT_OK,data);
                finish();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // set window width to 85% of the screen
        setWindowWidth(85);
    }

    private void setWindowWidth(int percentage) {
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        int width = display.widthPixels;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision: a 1080-pixel-wide display at 85
        // gives 91800 / 100 = 918 pixels.
        params.width = width * percentage / 100;
        getWindow().setAttributes(params);
    }

}
