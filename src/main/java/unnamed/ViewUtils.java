/*
 * Converts sizes and positions for ad views and turns drawables into bitmaps. Position codes 0 to
 * 8 form a 3 by 3 grid, read row by row from the top left. applyLayoutRule places a view by that
 * grid, while toBannerLayout maps the same codes onto the six BannerLayout values.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.bthgame.common.enums.BannerLayout;

public abstract class ViewUtils {

    public static int dpToPx(Context context,int dp) {
        // The float result is truncated, not rounded: 3 dp at density 2.75 is 8.25 px and returns
        // 8.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void applyLayoutRule(RelativeLayout.LayoutParams params, int layout) {
        // Code / 3 picks the row (top, center, bottom) and code % 3 the column (left, center,
        // right); for example, 5 is the center row, right column. Codes outside 0 to 8 add no
        // rule, so the view keeps RelativeLayout's top-left default.
        switch (layout) {
            case 0:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 1:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case 2:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 3:
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 4:
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case 5:
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 6:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 7:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case 8:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
        }
    }

    public static BannerLayout toBannerLayout(int layout) {
        // Any unlisted code keeps this BottomCenter default. BannerLayout has no middle row, so
        // codes 3, 4 and 5 map to the top-row value above them.
        BannerLayout target = BannerLayout.BottomCenter;
        switch (layout) {
            case 0:
            case 3:
                target = BannerLayout.TopLeft;
                break;
            case 1:
            case 4:
                target = BannerLayout.TopCenter;
                break;
            case 2:
            case 5:
                target = BannerLayout.TopRight;
                break;
            case 6:
                target = BannerLayout.BottomLeft;
                break;
            case 7:
                target = BannerLayout.BottomCenter;
                break;
            case 8:
                target = BannerLayout.BottomRight;
                break;
        }
        return target;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        // A BitmapDrawable returns the bitmap it already holds instead of drawing a new one.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else {
            // Other drawables are drawn at their intrinsic size; a drawable with no intrinsic size
            // reports -1, and createBitmap rejects non-positive sizes with an
            // IllegalArgumentException.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
