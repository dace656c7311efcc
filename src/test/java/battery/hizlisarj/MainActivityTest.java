/*
 * Tests MainActivity under Robolectric. Each test first leaves a sticky battery-changed broadcast,
 * then reads back the views, the default preference "hizli" and the long "date_last" in the
 * "CACHE" preferences. Fast charge is toggled by clicking buttonfast. Tests that reach the timed
 * boost wait in real time and idle the main looper so the work it posts runs. Tests that start
 * fast charge stop it again, by a second click or by destroying the screen.
 */
package battery.hizlisarj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts MainActivity as Android would, after a sticky battery state with these values. */
    static MainActivity start(int level, int status, int plugged, int health, String technology,
                              int temperature, int voltage) {
        // EXTRA_SCALE is fixed at 100, so the level passed is also the percent: 57 is expected as
        // "Şarj: 57%" and as progress 57.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, technology)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage);
        // The broadcast is sticky, so a receiver registered later, during setup, still gets this
        // battery state.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        // setup() runs create, start, resume and visible, so the views already show the battery
        // state when the activity is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static MainActivity startCharging() {
        // Charging over USB with overheat health, so the expected health text has "Aşırı Isınma:
        // Evet" and the USB plug line; temperature 310 and voltage 4200 are expected to show
        // unchanged.
        return start(57, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB,
                BatteryManager.BATTERY_HEALTH_OVERHEAT, "Li-ion", 310, 4200);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SharedPreferences defaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void chargingBatteryIsShownAndFastChargeCanStart() {
        MainActivity activity = startCharging();

        assertEquals(57, ((ProgressBar) activity.findViewById(R.id.progressbar)).getProgress());
        assertEquals("Şarj: 57%", text(activity, R.id.batt2));
        assertEquals("Şarj Durumu: Şarj oluyor", text(activity, R.id.batt3));
        String health = text(activity, R.id.batt);
        assertTrue(health, health.contains("Şarj Sağlık: Aşırı Isınma\nAşırı Isınma: Evet\n"
                + "Yüksek Voltaj: Hayır\nŞarj Fişi: USB den Şarj\nTeknoloji: Li-ion\n"
                + "Sıcaklık: 310\nVoltage: 4200"));
        assertEquals("Hızlı Şarj Durumu:HAZIR", text(activity, R.id.hizli));
        assertTrue(activity.findViewById(R.id.buttonfast).isEnabled());
    }

    @Test
    public void unpluggedBatteryBlocksFastCharge() {
        // Fast charge is stored as on before an unplugged start, so the last assertion can check
        // that the start turns it back off.
        defaultPrefs().edit().putBoolean("hizli", true).commit();
        MainActivity activity = start(30, BatteryManager.BATTERY_STATUS_DISCHARGING, 0,
                BatteryManager.BATTERY_HEALTH_GOOD, "Li-ion", 300, 3800);

        TextView hizli = activity.findViewById(R.id.hizli);
        assertTrue(hizli.getText().toString().contains("Hızlı Şarj Başlatılamaz"));
        Spanned shown = (Spanned) hizli.getText();
        // The status text must carry a foreground colour span, and the first such span must be
        // red.
        assertEquals(Color.RED,
                shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        assertFalse(activity.findViewById(R.id.buttonfast).isEnabled());
        assertTrue(text(activity, R.id.batt).contains("Şarj Fişi: Takılı Değil"));
        assertFalse(defaultPrefs().getBoolean("hizli", true));
    }

    @Test
    public void tapsStartAndStopFastCharge() {
        MainActivity activity = startCharging();
        Button button = activity.findViewById(R.id.buttonfast);

        button.performClick();
        assertEquals("Hızlı Şarj Durumu:Aktif", text(activity, R.id.hizli));
        assertEquals("HIZLI ŞARJI DURDUR", button.getText().toString());
        assertTrue(defaultPrefs().getBoolean("hizli", false));

        button.performClick();
        assertEquals("Hızlı Şarj Durumu:HAZIR", text(activity, R.id.hizli));
        assertEquals("HIZLI ŞARJI BAŞLAT", button.getText().toString());
        assertFalse(defaultPrefs().getBoolean("hizli", true));
    }

    /** Sends a battery change with only this status, as when the charger is pulled or plugged. */
    private static void charging(int status) {
        // The intent carries only the status extra, and being sticky it replaces the earlier
        // battery state.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status));
        // Idling the main looper delivers the broadcast to registered receivers before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long lastBoost() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CACHE", Context.MODE_PRIVATE)
                .getLong("date_last", 0);
    }

    @Test
    public void unpluggingStopsFastChargeAndReplugLetsItStartAgain() throws Exception {
        MainActivity activity = startCharging();
        Button button = activity.findViewById(R.id.buttonfast);

        button.performClick();
        charging(BatteryManager.BATTERY_STATUS_DISCHARGING);
        // A real-time wait spans the unplugged period; date_last still at 0 afterwards shows that
        // no boost was recorded.
        Thread.sleep(3000);
        charging(BatteryManager.BATTERY_STATUS_CHARGING);
        button.performClick();

        // 0 is the default of getLong here, so it means no boost time was ever stored.
        assertEquals(0, lastBoost());
        assertEquals("Hızlı Şarj Durumu:Aktif", text(activity, R.id.hizli));
        assertEquals("HIZLI ŞARJI DURDUR", button.getText().toString());
        button.performClick();
    }

    @Test
    public void destroyingTheScreenStopsFastCharge() throws Exception {
        // Only the status is set before the screen is built, so the activity starts in a charging
        // state.
        charging(BatteryManager.BATTERY_STATUS_CHARGING);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();

        screen.get().findViewById(R.id.buttonfast).performClick();
        // The screen is destroyed with fast charge on, without a second click. The wait and the 0
        // date_last then show that no boost ran afterwards.
        screen.destroy();
        Thread.sleep(3000);

        assertEquals(0, lastBoost());
    }

    private static ShadowActivityManager runningProcesses(String... names) {
        ActivityManager.RunningAppProcessInfo[] infos = new ActivityManager.RunningAppProcessInfo[names.length];
        for (int i = 0; i < names.length; i++) {
            // Each fake process gets pid 1000 + i and lists its own name as its only package, so
            // "com.example.game" is pid 1000 with that package.
            infos[i] = new ActivityManager.RunningAppProcessInfo(names[i], 1000 + i, new String[] {names[i]});
        }
        ShadowActivityManager shadow = shadowOf((ActivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE));
        // Replaces the list of running processes that the shadow ActivityManager reports.
        shadow.setProcesses(Arrays.asList(infos));
        return shadow;
    }

    /** Lets the timer's first tick and DialogTask run in real time, then runs what they posted. */
    static Dialog waitForDialog(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Polls every 100 ms until a dialog exists or the deadline passes. Each pass idles the
        // main looper so that work posted from other threads runs. Returns null if no dialog
        // appeared, which is what the no-boost test expects.
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void boostKillsBackgroundProcessesAndShowsResult() throws Exception {
        ShadowActivityManager activityManager = runningProcesses("com.example.game", "com.android.systemui");
        MainActivity activity = startCharging();
        Button button = activity.findViewById(R.id.buttonfast);

        button.performClick();
        Dialog dialog = waitForDialog(10000);
        button.performClick();

        // getBackgroundPackage holds the package last passed to killBackgroundProcesses, so the
        // game must be the last one killed.
        assertEquals("com.example.game", activityManager.getBackgroundPackage());
        assertTrue(dialog.isShowing());
        String result = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The process count and the RAM freed must be exactly 0 and "0 B". The cache figure is
        // matched only as a whole number of MB.
        assertTrue(result, result.matches(
                "Kapatılan İşlem: 0\nTemizlenen RAM: 0 B\nTemizlenen Önbellek: \\d+ MB"));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dismissal queued by the positive button run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noBoostWithinTenMinutesOfTheLast() throws Exception {
        runningProcesses("com.example.game");
        // A date_last of the current time falls within ten minutes. The boost is therefore
        // expected to be skipped, with no dialog in 5 s and date_last left unchanged.
        long last = System.currentTimeMillis();
        RuntimeEnvironment.getApplication().getSharedPreferences("CACHE", Context.MODE_PRIVATE)
                .edit().putLong("date_last", last).commit();
        MainActivity activity = startCharging();
        Button button = activity.findViewById(R.id.buttonfast);

        button.performClick();
        assertNull(waitForDialog(5000));
        button.performClick();

        assertEquals(last, lastBoost());
    }

    @Test
    public void formatMemSizePicksTheUnit() {
        // Sizes below a GB are rounded to whole units, while GB keeps two decimals. 1536 / 1024 =
        // 1.5 gives "2 KB", 1572864 is 1.5 MB and gives "2 MB", and 1610612736 is 1.5 GB and gives
        // "1.50 GB".
        assertEquals("512 B", MainActivity.formatMemSize(512, 0));
        assertEquals("2 KB", MainActivity.formatMemSize(1536, 0));
        assertEquals("2 MB", MainActivity.formatMemSize(1572864, 0));
        assertEquals("1.50 GB", MainActivity.formatMemSize(1610612736L, 0));
    }
}
