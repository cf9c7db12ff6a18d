/*
 * Tests ViewUtils' mapping of numeric position codes to RelativeLayout rules and BannerLayout
 * values, its dp-to-pixel conversion, and its drawing of a Drawable into a Bitmap.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.widget.RelativeLayout;

import com.bthgame.common.enums.BannerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    @Test
    @Config(qualifiers = "hdpi")
    public void placesBannerByCode() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1, 1);
        // Code 5 is expected to centre the view vertically against the right edge, with no top
        // alignment.
        ViewUtils.applyLayoutRule(params, 5);
        int[] rules = params.getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_VERTICAL]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);

        // Codes 5, 6 and 9 are expected to map to TopRight, BottomLeft and BottomCenter.
        assertEquals(BannerLayout.TopRight, ViewUtils.toBannerLayout(5));
        assertEquals(BannerLayout.BottomLeft, ViewUtils.toBannerLayout(6));
        assertEquals(BannerLayout.BottomCenter, ViewUtils.toBannerLayout(9));

        // The hdpi qualifier gives density 1.5, so 50 dp gives 75 px.
        assertEquals(75, ViewUtils.dpToPx(RuntimeEnvironment.getApplication(), 50));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawsDrawableAtItsIntrinsicSize() {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(4);
        drawable.setIntrinsicHeight(3);
        drawable.getPaint().setColor(Color.RED);
        // The bitmap takes the drawable's intrinsic 4×3 size, and pixel (2,1) lies inside the
        // painted area.
        Bitmap bitmap = ViewUtils.drawableToBitmap(drawable);
        assertEquals(4, bitmap.getWidth());
        assertEquals(3, bitmap.getHeight());
        assertEquals(Color.RED, bitmap.getPixel(2, 1));
    }
}
