/*
 * Shows a loading box built from the SDK layout, with no title bar, a transparent window
 * background and a single line of text.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bthgame.iaasdk.R;

public class LoadingDialog extends Dialog {
    /**
     * Must be set before the dialog is first shown, because onCreate reads it only once; null or
     * empty shows the default loading string.
     */
    public String message = null;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or Android throws.
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉背景
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.sdk_login_load);
        TextView tv = findViewById(R.id.tv);
        //	当dialog提示信息不为空时，显示提示信息
        if (!TextUtils.isEmpty(message)) {
            tv.setText(message);
        } else {
            //当dialog提示信息为空时，显示默认提示信息
            tv.setText(R.string.dialog_loading);
        }

        // Alpha 210 out of 255 leaves the box background about 82% opaque.
        LinearLayout layout = findViewById(R.id.LinearLayout);
        //背景透明度	取值范围：0-255
        layout.getBackground().setAlpha(210);
    }

}
