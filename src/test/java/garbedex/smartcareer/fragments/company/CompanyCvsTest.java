package garbedex.smartcareer.fragments.company;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import org.junit.Test;

import garbedex.smartcareer.AppRun;
import garbedex.smartcareer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CompanyCvsTest extends AppRun {
    @Test
    public void searchListsCvsWithMarksAndSaysWhenNoneMatch() throws Exception {
        FragmentActivity home = company();
        search(home, "sami");
        View sami = row(home, "Sami Haddad");
        assertEquals("Android developer", ((TextView) sami.findViewById(R.id.tvJobTitle)).getText().toString());
        assertTrue(sami.findViewById(R.id.imageRecommendedBefore).isShown());
        assertFalse(sami.findViewById(R.id.imageSavedBefore).isShown());
        search(home, "omar");
        assertTrue(row(home, "Omar Saleh").findViewById(R.id.imageSavedBefore).isShown());
        search(home, "nobody here");
        assertTrue(shown(home, R.id.noResultSearch));
        idleFor(1000);
        System.out.println("DBG children " + list(home).getChildCount() + " count " + list(home).getAdapter().getItemCount());
        shot(home, "/tmp/I9-noresult.png");
    }

    static void shot(android.app.Activity screen, String file) throws Exception {
        View view = screen.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private FragmentActivity company() {
        FragmentActivity home = (FragmentActivity) startLoggedIn("company@smartcareer.test", "Company1");
        waitFor(() -> list(home).getAdapter() != null);
        return home;
    }

    private static RecyclerView list(FragmentActivity activity) {
        return activity.findViewById(R.id.usersRecyclerView);
    }

    private static void search(FragmentActivity home, String keyword) {
        RecyclerView.Adapter<?> before = list(home).getAdapter();
        type(home, R.id.searchEdt, keyword);
        click(home, R.id.ic_search);
        waitFor(() -> list(home).getAdapter() != before || shown(home, R.id.noResultSearch));
        idleFor(100);
    }

    /** The list row showing this name, swiped open as a user does. */
    private static View row(FragmentActivity activity, String name) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            SwipeRevealLayout row = (SwipeRevealLayout) list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tvName)).getText().toString())) {
                swipe(row, row.getWidth() - 20, 20);
                assertTrue(row.isOpened());
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void swipe(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
        idleFor(300);
    }
}
