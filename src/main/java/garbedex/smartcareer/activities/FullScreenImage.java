/*
 * Full-screen viewer that reads an image URL and an "isCompany" flag from the intent extras. It
 * tints the status bar blue for companies or orange otherwise, and loads the image with Glide into
 * a TouchImageView.
 */
package garbedex.smartcareer.activities;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import garbedex.smartcareer.R;
import garbedex.smartcareer.customView.TouchImageView;
import garbedex.smartcareer.utill.UtilClass;

public class FullScreenImage extends AppCompatActivity {

    String url;
    TouchImageView imgDisplay;
    boolean isCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        Bundle extras = getIntent().getExtras();
        url = extras.getString("url");
        // getBoolean yields false when the flag is missing, which selects the orange theme.
        isCompany = extras.getBoolean("isCompany");

        if (isCompany)
            UtilClass.darkenStatusBar(this, R.color.bluePrimaryColor);
        else
            UtilClass.darkenStatusBar(this, R.color.orangePrimaryColor);


        imgDisplay = findViewById(R.id.imgDisplay);
        loadImage();
    }


    void loadImage() {

        try {
            // centerInside fits the whole image inside the view without cropping.
            Glide.with(getApplicationContext())
                    .load(url)
                    .apply(new RequestOptions()
                            .centerInside())
                    .into(imgDisplay);
        } catch (Exception e) {
            // Any exception from setting up the load is logged rather than rethrown.
            Log.e("ERROR", "" + e);
        }
    }
}
