package battery.hizlisarj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.BatteryManager;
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

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start(int level, int status, int plugged, int health) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 310)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static MainActivity startCharging() {
        return start(57, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB,
                BatteryManager.BATTERY_HEALTH_OVERHEAT);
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
        defaultPrefs().edit().putBoolean("hizli", true).commit();
        MainActivity activity = start(30, BatteryManager.BATTERY_STATUS_DISCHARGING, 0,
                BatteryManager.BATTERY_HEALTH_GOOD);

        TextView hizli = activity.findViewById(R.id.hizli);
        assertTrue(hizli.getText().toString().contains("Hızlı Şarj Başlatılamaz"));
        Spanned shown = (Spanned) hizli.getText();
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
}
