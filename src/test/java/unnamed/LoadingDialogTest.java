/*
 * Checks that LoadingDialog shows "Loading…" in its R.id.tv text view by default, and shows the
 * message field's text when it is set before show.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.bthgame.iaasdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showsDefaultTextOrMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        assertEquals("Loading…", ((TextView) dialog.findViewById(R.id.tv)).getText().toString());

        LoadingDialog withMessage = new LoadingDialog(activity);
        // message is set before show, because the text view is expected to be filled when the
        // dialog is shown.
        withMessage.message = "Please wait";
        withMessage.show();
        assertEquals("Please wait", ((TextView) withMessage.findViewById(R.id.tv)).getText().toString());
    }
}
