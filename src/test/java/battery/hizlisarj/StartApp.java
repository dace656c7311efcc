package battery.hizlisarj;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as Android would: a sticky battery state from the command line
 * (-Dlevel, -Dstatus, -Dplugged, -Dhealth, -Dtechnology, -Dtemperature, -Dvoltage, with
 * BatteryManager's codes), then MainActivity. Prints the screen's texts and saves
 * target/screen.png; with -Dboost=true it then taps the button and does the same for the boost's
 * dialog (target/boost.png). Run by name: mvn -q test -Dtest=StartApp -D...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The defaults are BatteryManager codes: status 2 is charging, plugged 2 is USB and health
        // 2 is good.
        Activity activity = MainActivityTest.start(Integer.getInteger("level", 57),
                Integer.getInteger("status", 2), Integer.getInteger("plugged", 2),
                Integer.getInteger("health", 2), System.getProperty("technology", "Li-ion"),
                Integer.getInteger("temperature", 300), Integer.getInteger("voltage", 4000));

        print(activity.findViewById(android.R.id.content));
        save(activity.getWindow().getDecorView(), "target/screen.png");

        // Boolean.getBoolean is true only when -Dboost is "true", in any case.
        if (Boolean.getBoolean("boost")) {
            // Taps the button and waits, in real time, for the timer's first boost and its dialog.
            activity.findViewById(R.id.buttonfast).performClick();
            // This is null if no dialog appears within 10 s, and then the next line throws.
            Dialog dialog = MainActivityTest.waitForDialog(10000);
            print(dialog.getWindow().getDecorView());
            save(dialog.getWindow().getDecorView(), "target/boost.png");
            // This second tap stops fast charge, so its timer does not keep running.
            activity.findViewById(R.id.buttonfast).performClick();
        }
    }

    private static void save(View window, String file) throws Exception {
        // createBitmap throws for a width or height of 0, so the view must already be laid out.
        // NATIVE graphics mode makes the drawing real.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    private static void print(View view) {
        // Walks the tree depth-first in child order. Buttons are TextViews, so they print with
        // their enabled state.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            System.out.println(name(view) + (view.isEnabled() ? "" : " (disabled)") + ": "
                    + ((TextView) view).getText());
        } else if (view instanceof ProgressBar) {
            System.out.println(name(view) + ": " + ((ProgressBar) view).getProgress() + "/"
                    + ((ProgressBar) view).getMax());
        }
    }

    private static String name(View view) {
        // Views without an id print with an empty name.
        return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
    }
}
