package battery.hizlisarj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 57))
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, Integer.getInteger("status", 2))
                .putExtra(BatteryManager.EXTRA_PLUGGED, Integer.getInteger("plugged", 2))
                .putExtra(BatteryManager.EXTRA_HEALTH, Integer.getInteger("health", 2))
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, System.getProperty("technology", "Li-ion"))
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.getInteger("temperature", 300))
                .putExtra(BatteryManager.EXTRA_VOLTAGE, Integer.getInteger("voltage", 4000));
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        print(activity.findViewById(android.R.id.content));
        save(activity.getWindow().getDecorView(), "target/screen.png");

        if (Boolean.getBoolean("boost")) {
            // Taps the button and waits, in real time, for the timer's first boost and its dialog.
            activity.findViewById(R.id.buttonfast).performClick();
            Dialog dialog = MainActivityTest.waitForDialog(10000);
            print(dialog.getWindow().getDecorView());
            save(dialog.getWindow().getDecorView(), "target/boost.png");
            activity.findViewById(R.id.buttonfast).performClick();
        }
    }

    private static void save(View window, String file) throws Exception {
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    private static void print(View view) {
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
        return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
    }
}
