/*
 * A FileProvider subclass carrying two view helpers: one closes a Spinner's drop-down through
 * reflection, the other reports the default display's size as a frame whose top is set to 1.
 */
package ma.itroad.macnss.macnss;

import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Spinner;

import androidx.core.content.FileProvider;

import java.lang.reflect.Method;

public class GenericFileProvider extends FileProvider {

    public static void hideSpinnerDropDown(Spinner spinner) {
        // Any reflection failure is printed and swallowed, leaving the spinner unchanged.
        try {
            Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
            method.setAccessible(true);
            method.invoke(spinner);
        }
        catch(Exception e) {e.printStackTrace();}
    }

    public void getWindowVisibleDisplayFrame(Rect outRect) {
        WindowManager windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

            // getRectSize fills (0, 0, width, height), so a 1080x1920 display ends as (0, 1, 1080,
            // 1920) after the next line.
            display.getRectSize(outRect);

        outRect.top = 1;
    }

}
