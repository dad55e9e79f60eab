// Replacement for QBadgeView: a badge (red circle with the number) drawn over the top end corner of
// the bound target view, offset by the gravity offset; nothing is drawn while the number is 0.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

public class QBadgeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp = getResources().getDisplayMetrics().density;
    private int number;
    private float offsetX, offsetY;

    public QBadgeView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * dp);
    }

    public QBadgeView bindTarget(View target) {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        ViewGroup host = target instanceof ViewGroup ? (ViewGroup) target : (ViewGroup) target.getParent();
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public QBadgeView setBadgeNumber(int number) {
        this.number = number;
        invalidate();
        return this;
    }

    public QBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * dp : offsetX;
        this.offsetY = isDpValue ? offsetY * dp : offsetY;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A negative number draws nothing in this stub, whereas the library shows a plain dot for
        // it.
        if (number <= 0) return;
        String text = String.valueOf(number);
        float r = Math.max(8 * dp, paint.measureText(text) / 2 + 4 * dp);
        float cx = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? offsetX + r : getWidth() - offsetX - r;
        float cy = offsetY + r;
        paint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
