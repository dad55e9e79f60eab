package garbedex.smartcareer.fragments.company;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;
import garbedex.smartcareer.AppRun;
import garbedex.smartcareer.R;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class I10ShotsTest extends AppRun {
    static void save(Activity screen, String file) throws Exception {
        View view = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
    @Test
    public void shots() throws Exception {
        FragmentActivity main = (FragmentActivity) startLoggedIn("company@smartcareer.test", "Company1");
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.btn_posts);
        idleFor(100);
        waitFor(() -> { idleFor(50); androidx.recyclerview.widget.RecyclerView l = main.findViewById(R.id.postsRecyclerView); return l != null && l.getChildCount() == 4; });
        idleFor(500); save(main, "/tmp/I10-1-posts.png");
        ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.postsRecyclerView)).getChildAt(2).performClick();
        idleFor(100);
        waitFor(() -> text(main, R.id.jobStatusTv).length() > 0);
        idleFor(500); save(main, "/tmp/I10-2-details.png");
        click(main, R.id.btn_view_applicant);
        waitFor(() -> text(main, R.id.totalNumTv).equals("1"));
        click(main, R.id.potentialRl);
        idleFor(500); save(main, "/tmp/I10-3-applicants.png");
        waitFor(() -> { idleFor(50); return ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.potentialsRecyclerView)).getChildCount() > 0; });
        ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.potentialsRecyclerView)).getChildAt(0).findViewById(R.id.btnQA).performClick();
        idleFor(100);
        waitFor(() -> main.findViewById(R.id.applicantNameTv) != null && text(main, R.id.applicantNameTv).length() > 0);
        idleFor(500); save(main, "/tmp/I10-4-qa.png");
        main.onBackPressed(); idleFor(100); main.onBackPressed(); idleFor(100);
        click(main, R.id.btn_editPost);
        waitFor(() -> main.findViewById(R.id.cityTv) != null && text(main, R.id.cityTv).length() > 0);
        idleFor(500); save(main, "/tmp/I10-5-edit.png");
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.btn_about);
        idleFor(100);
        waitFor(() -> main.findViewById(R.id.addressCompanyTv) != null && text(main, R.id.addressCompanyTv).length() > 0);
        idleFor(500); save(main, "/tmp/I10-6-about.png");
    }
}
