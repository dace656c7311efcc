/*
 * Shows live battery details on one screen and lets the user switch on a repeating background
 * routine that kills other apps' background processes, then reports figures in a dialog. A sticky
 * battery broadcast keeps the labels current and controls the start button: whenever the device is
 * neither charging nor full, it cancels the routine. While the routine is on, a Timer thread calls
 * arka and then MemBoost every two minutes. When MemBoost reports a boost, DialogTask measures
 * memory again and shows the results. Fields such as processesKilled, cacheFreed, beforeMemory and
 * ramFreed carry figures from MemBoost to DialogTask, and the on/off state lives in both
 * tiklandimi and the default preference "hizli".
 */
package battery.hizlisarj;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One activity owns the battery receiver, the scan timer and the boost figures, so every callback
 * below reads and writes the same instance fields.
 */
public class MainActivity extends AppCompatActivity {
    TextView batinfo,sarjkac,sarjkac2;
    String strStatus ;
    String strCharger;
    String memo;
    private ProgressDialog dialog;
    private ImageView imageBatteryState;
    private ActionBar bar = null;
    /**
     * The boost results: MemBoost sets processesKilled and cacheFreed, and DialogTask sets
     * ramFreed before passing all three to the dialog.
     */
    private int processesKilled;
    private int cacheFreed;
    private int ramFreed;
    private ArrayList<String> pList = null;
    Context ctx = this;
    String strHealth;
    private SharedPreferences boostPrefs = null;
    /**
     * Device RAM in bytes from getTotalMemory, or 0 if /proc/meminfo could not be read;
     * updateMemoryStatus divides by it.
     */
    private long totalMemory;
    /**
     * Available memory sampled inside MemBoost just before processes are killed; DialogTask
     * compares it with a later sample.
     */
    private long beforeMemory;
    private long aftermemory;
    private Handler timerHandler = null;
    /**
     * Non-null only while fast charge is on; every stop path cancels it and sets it back to null,
     * so a later start creates a fresh Timer.
     */
    private Timer scanTimer;
    Button btnsarj;
    /**
     * In-memory toggle state. The click handler flips it, and the battery receiver forces it to
     * false when the device is unplugged.
     */
    boolean tiklandimi=false;
    ProgressBar pb;
    TextView hizli;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        batinfo = (TextView)findViewById(R.id.batt);
        sarjkac = (TextView)findViewById(R.id.batt2);
        sarjkac2 = (TextView)findViewById(R.id.batt3);
        btnsarj=(Button)findViewById(R.id.buttonfast);
        hizli=(TextView)findViewById(R.id.hizli);

        pList = new ArrayList<String>();
        // Must run before updateMemoryStatus, which computes the free percentage against this
        // total.
        totalMemory = getTotalMemory();

        // Total memory is also saved under "totalMemory" in the private "BOOST" preferences each
        // time the activity is created.
        boostPrefs = getSharedPreferences("BOOST", MODE_PRIVATE);

        SharedPreferences.Editor editor = boostPrefs.edit();
        editor.putLong("totalMemory", totalMemory);
        editor.commit();
        updateMemoryStatus();
        timerHandler = new Handler();




        // Each click alternates between start and stop based on tiklandimi. Both branches mirror
        // the state into the default preference "hizli", which the battery receiver reads.
        btnsarj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                final SharedPreferences.Editor editor = prefs.edit();

                prefs.getBoolean("hizli", false);
                if(tiklandimi==false){
                    // A new interstitial is requested on every start; it is shown only once it has
                    // loaded.
                    showInterstitialAd();
                    tiklandimi=true;
                    hizli.setText(Html.fromHtml("<font color='#006400'>Hızlı Şarj Durumu:Aktif</font>"));
                    btnsarj.setText("HIZLI ŞARJI DURDUR");
                    editor.putBoolean("hizli",true);
                    editor.commit();
                    scanTimer = new Timer();
                    // The TimerTask runs on the Timer's own thread, first after 2000 ms and then
                    // every 120000 ms until the timer is cancelled.
                    scanTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Processes are killed in two passes: arka works by package name, then
                            // MemBoost works by process name and counts the result.
                            arka(getApplicationContext());
                            final boolean boostedUp = MemBoost();

                            if (boostedUp) {
                                Log.i("Total Process Killed: ", "" + processesKilled);
                                Log.i("Total Cache: ", formatMemSize(cacheFreed, 0));
                                Log.i("Total RAM FREE: ", formatMemSize(ramFreed, 0));

                                // DialogTask is started from the timer thread; its onPostExecute
                                // then builds the dialog.
                                DialogTask mTask = new DialogTask();
                                mTask.execute();

                            } else {
                                // MemBoost returns false when less than ten minutes have passed
                                // since the last boost, so most two-minute ticks end here.
                                Log.i("Total: ", "Memory level is good. please try later");
                            }
                        }
                    }, 2000, 120000);

                }else{
                    tiklandimi=false;
                    // Cancelling stops later ticks; a tick already running still finishes.
                    if (scanTimer != null) {
                        scanTimer.cancel();
                        scanTimer = null;
                    }
                    hizli.setText(Html.fromHtml("<font color='#006400'>Hızlı Şarj Durumu:HAZIR</font>"));
                    btnsarj.setText("HIZLI ŞARJI BAŞLAT");
                    editor.putBoolean("hizli",false);
                    editor.commit();
                }
            }

        });
        // The progress bar is looked up before the receiver is registered, because onReceive
        // writes to it.
        pb=(ProgressBar)findViewById(R.id.progressbar);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current
        // battery state right after registering. That first delivery sets the initial button
        // state.
        this.registerReceiver(this.batteryInfoReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onDestroy() {
        // The receiver and timer both hold this activity. Both are released here so neither
        // touches views after destruction.
        unregisterReceiver(batteryInfoReceiver);
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Refreshes the UI on every battery change. It also stops fast charge, forces the stored
     * "hizli" flag to false and disables the button whenever the device is neither charging nor
     * full.
     */
    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Several extras are read into locals, but only level, temperature, voltage and
            // technology reach the text; health, plugged and status are read again in the switches
            // below.
            int level = 0, scale = 0, status = 0, temperature = 0, health = 0,icon_small = 0,plugged = 0, voltage = 0;
            String technology = "";
            boolean present =false;

            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL,0);
            health= intent.getIntExtra(BatteryManager.EXTRA_HEALTH,0);
            icon_small= intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL,0);
            plugged= intent.getIntExtra(BatteryManager.EXTRA_PLUGGED,0);
            present =intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE,0);
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,0);
            technology= intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,0);
            voltage= intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE,0);




            // "hizli" is true only while fast charge was started and not since stopped; it decides
            // below whether the ready text may overwrite the status label.
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            final SharedPreferences.Editor editor = prefs.edit();

            boolean hizliAktif=prefs.getBoolean("hizli", false);

            // Health codes become display labels. Both unknown and any unlisted code, including
            // the -1 default when the extra is absent, get the same label.
            switch (intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)) {
                case BatteryManager.BATTERY_HEALTH_COLD:
                    strHealth = "Soğuk";
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    strHealth= "Dead";
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    strHealth = "İyi";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    strHealth = "Aşırı Isınma";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    strHealth= "Yüksek Voltaj";
                    break;
                case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                    strHealth = "Bilinmeyen";
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    strHealth= "Tanımsız";
                    break;
                default:
                    strHealth = "Bilinmeyen";
                    break;
            }



            String overheat="";
            String overVoltage="";

            // Any plugged value other than AC, USB or wireless, including 0 for on battery, falls
            // to the default label.
            switch(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)){
                case BatteryManager.BATTERY_PLUGGED_AC:
                    strCharger="Priz ile Şarj";
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    strCharger="USB den Şarj";
                    break;
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    strCharger="Wireless ile Şarj";
                    break;
                default:
                    strCharger="Takılı Değil";
            }

            // Discharging and not-charging share one label. This matters because the check below
            // reads this label back.
            switch(intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)){

                case BatteryManager.BATTERY_STATUS_CHARGING:
                    strStatus="Şarj oluyor";
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    strStatus="Şarj olmuyor";
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    strStatus="Şarj olmuyor";
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    strStatus="Şarj Full";
                    break;
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    strStatus="Bilinmiyor";
                    break;
                default:
                    strStatus="Bilinmiyor";
                    break;
            }



            // The raw level extra is used directly as the progress value and the percentage text.
            pb.setProgress(level);
            sarjkac.setText("Şarj: "+Integer.toString(level)+"%");
            sarjkac2.setText("Şarj Durumu: "+strStatus);


            // This test matches substrings of the status labels set above. Only the charging label
            // contains "oluyor" and only the full label contains "Full", so editing those texts
            // changes when fast charge is stopped.
            if(!strStatus.contains("oluyor") && !strStatus.contains("Full")){
                editor.putBoolean("hizli",false);
                editor.commit();
                tiklandimi=false;
                if (scanTimer != null) {
                    scanTimer.cancel();
                    scanTimer = null;
                }
                hizli.setText(Html.fromHtml("<font color='red'> Hızlı Şarj Durumu:Hızlı Şarj Başlatılamaz Çünkü Şarj Kablosu Takılı Değil,Kabloyu taktıktan sonra başlatın </font>"));
                btnsarj.setText("HIZLI ŞARJI BAŞLAT");
                btnsarj.setEnabled(false);
            }else{
                // While fast charge is active, the status text and button are left as the click
                // handler set them. Otherwise the button is re-enabled, which undoes the disable
                // done on unplugging.
                if(!hizliAktif) {
                    hizli.setText(Html.fromHtml("<font color='#006400'>Hızlı Şarj Durumu:HAZIR</font>"));
                    btnsarj.setEnabled(true);
                }
            }

                // The yes/no flags are derived from substrings of the health label, so they follow
                // the overheat and over-voltage labels chosen above.
                if (strHealth.contains("Isınma")) {
                    overheat = "Evet";
                } else {
                    overheat = "Hayır";
                }

                if (strHealth.contains("Voltaj")) {
                    overVoltage = "Evet";
                } else {
                    overVoltage = "Hayır";
                }







            // Temperature and voltage are the raw BatteryManager extras, in tenths of a degree
            // Celsius and millivolts; a reading of 315 means 31.5 °C.
            String batteryText =
                    "Şarj Sağlık: "+strHealth+"\n"+
                            "Aşırı Isınma: "+overheat+"\n"+
                            "Yüksek Voltaj: "+overVoltage+"\n"+
                            "Şarj Fişi: "+strCharger+"\n"+
                            "Teknoloji: "+technology+"\n"+
                            "Sıcaklık: "+temperature+"\n"+
                            "Voltage: "+voltage+"\n";



            batinfo.setText(batteryText);

        }
    };
    /**
     * The show call is in onAdLoaded because an interstitial can only be shown after loading
     * completes; if loading fails, nothing is shown.
     */
    public void showInterstitialAd(){
        final InterstitialAd mInterstitial=new InterstitialAd(getApplicationContext());
        mInterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitial.loadAd(adRequest);
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitial.show();
            }
        });
    }
    /**
     * Returns total RAM in bytes, or 0 if reading the file throws an IOException.
     */
    public long getTotalMemory() {
        String str1 = "/proc/meminfo";
        String str2="tag";

        String[] arrayOfString;
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            // Reads only the first two lines of the file, appending each to the "tag" prefix with
            // a space.
            for (int i = 0; i < 2; i++) {
                str2=str2+" "+localBufferedReader.readLine();//total memory
            }

            // For "MemTotal: 3882000 kB" and "MemFree: 120000 kB" the tokens are tag, MemTotal:,
            // 3882000, kB, MemFree:, 120000, kB, so index 2 is the first line's value and index 5
            // the second's.
            arrayOfString = str2.split("\\s+");
            for (String num : arrayOfString) {
                Log.i(str2, num + "\t");
            }
            // The file reports kilobytes, so 3882000 here becomes 3975168000 bytes on return.
            initial_memory = Integer.valueOf(arrayOfString[2]).intValue();//total Memory
            long available= Integer.valueOf(arrayOfString[5]).intValue();
            Log.d("MEM", "FREE " + (available/1024) + " MB");
            Log.d("MEM", "INIT " + (initial_memory*1024) + " MB");

            localBufferedReader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return initial_memory*1024;
    }
    /**
     * Scales a percentage to degrees of a full circle: 25 gives 90, and 100 gives 360.
     */
    public void setPercentage(int percentage) {

        String percentComplete = percentage + "%";
        int SweepRate = (int) (percentage * 3.6);

    }
    /**
     * Compares the system's available memory with totalMemory and passes the free percentage to
     * setPercentage.
     */
    private void updateMemoryStatus() {

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);

        long availabeMemory = memoryInfo.availMem;
        // With 1 GB available of a 4 GB total this gives 25. Casting to int truncates, so anything
        // under 1% becomes 0.
        int percentageFree = (int) (((float) availabeMemory / totalMemory) * 100);


        // A 0% result skips the formatting and setPercentage calls.
        if (percentageFree != 0) {

            String FreeMemory = formatMemSize(availabeMemory, 0);

            String TotalMemory = formatMemSize(totalMemory, 0);

            String UsedMemory = formatMemSize(totalMemory - availabeMemory, 0);

            setPercentage(percentageFree);
        }

        // These values come from a separate "last_boost" preference file, not the "BOOST" file
        // written in onCreate.
        SharedPreferences boostPrefs = getSharedPreferences("last_boost", MODE_PRIVATE);

        final String boostTime = boostPrefs.getString("boost_time", "");
        final String memoryCleaned = boostPrefs.getString("memory_cleaned", "");
        final String cacheCleaned = boostPrefs.getString("cache_cleaned", "");

    }
    /**
     * Picks the largest unit the value reaches, using powers of 1024. Examples: 500 gives "500 B",
     * and 1536 with 0 decimals gives 1.5 KB, formatted as "2 KB".
     */
    public static String formatMemSize(long availableBytes, int decimals) {
        String formattedMem;
        if (1024 > availableBytes) {
            formattedMem = String.valueOf(availableBytes) + " B";
        } else if ((1024 * 1024) > availableBytes) {
            formattedMem = String.valueOf(String.format("%." + decimals + "f",
                    ((float) availableBytes / 1024))) + " KB";
        } else if ((1024 * 1024 * 1024) > availableBytes) {
            formattedMem = String.valueOf(String.format("%." + decimals + "f",
                    ((float) availableBytes / (1024 * 1024)))) + " MB";
        } else {
            // The GB branch always prints two decimals, regardless of the decimals argument;
            // 3221225472 gives "3.00 GB".
            formattedMem = String.valueOf(String.format("%.2f",
                    ((float) availableBytes / (1024 * 1024 * 1024)))) + " GB";
        }

        return formattedMem;
    }

    /**
     * Runs on the timer thread. It returns true and refreshes the boost fields only when more than
     * ten minutes have passed since the time saved under "date_last" in the "CACHE" preferences.
     */
    private boolean MemBoost() {
        final PackageManager pm = getApplicationContext().getPackageManager();
        Method[] methods = pm.getClass().getDeclaredMethods();
        boolean boosted = false;
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("CACHE", Context.MODE_PRIVATE);
        // A missing timestamp reads as 0, so the first call always passes the ten-minute gate.
        long lastTime = prefs.getLong("date_last", 0);
        long curentTime = System.currentTimeMillis();
        long diff = curentTime - lastTime;

        // A gap over two hours is also over ten minutes, so ten minutes is the effective
        // threshold.
        if(diff > 10 * 60 * 1000 ||  diff > 2 * 60 * 60 * 1000) {
            boosted = true;

            // Remember the boost date
            final long dateMaintant = System.currentTimeMillis();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("date_last", dateMaintant);
            editor.commit();

            // Fake Cache
            long cache_value = diff;
            // The gap is capped at 24 hours. The first boost, measured from 0, therefore uses the
            // full 86400 seconds, giving a multiplier of 240 and a cache_value of 20736000.
            long cacheMax = 24 * 60 * 60 * 1000;// MAX 24 h
            if (cache_value > cacheMax) {
                cache_value = cacheMax;
            }
            cache_value /= 1000;// ms -> s
            // For a 20-minute gap: 1200000 ms becomes 1200 s, 1200 / 360 gives 3, and cache_value
            // becomes 3600. Gaps under 360 s keep their plain seconds.
            long cache_calcul = cache_value / 360; // coefficent of multiplication

            if (cache_calcul > 0) { // longer gaps give more cache
                cache_value *= cache_calcul;
            }

            // Random Cache
            int cache_facteur_random = 15;
            int cache_min = (int) cache_value;
            int cache_max = (int) (cache_value * cache_facteur_random);
            int cache_min_and_max = ((cache_max - cache_min) + 1); // range between min and max

            Random ran = new Random();
            // nextInt takes the range size, then cache_min is added back, giving a value from
            // cache_min to 15 times cache_min inclusive; with 3600 that is 3600 to 54000.
            int randomNumber= ran.nextInt(cache_min_and_max) + cache_min;

            // Only the first declared method of the PackageManager implementation is looked at, and
            // it is called with the arguments (0L, 0) only if it is freeStorage. Any reflection or
            // invocation failure is logged and the boost carries on.
            if (methods.length > 0) {
                Method m = methods[0];
                if (m.getName().equals("freeStorage")) {
                    try {
                        m.invoke(pm, 0L, 0);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            }


            // Available memory is sampled before any process is killed; DialogTask later measures
            // the difference from this sample.
            final ActivityManager acm = (ActivityManager) this
                    .getSystemService(ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            acm.getMemoryInfo(mi);
            beforeMemory = mi.availMem;

            List<ActivityManager.RunningAppProcessInfo> appList = acm.getRunningAppProcesses();
            int processCountbefore = appList.size();

            // The full process list is logged once here and again after the kills, so the two
            // lists can be compared in the log.
            for (int i = 0; i < appList.size(); i++) {
                Log.v("process: " + i, appList.get(i).processName + " pid: "
                        + appList.get(i).pid + " importance: "
                        + appList.get(i).importance + " reason: "
                        + appList.get(i).importanceReasonCode);
            }

            for (int i = 0; i < appList.size(); i++) {

                ActivityManager.RunningAppProcessInfo appInfo = appList.get(i);
                int importance = appInfo.importance;
                int pid = appInfo.pid;
                String pkgList = appInfo.processName;


                // Skips this app and the listed core process names; every other process name is
                // recorded in pList and targeted.
                if (!pkgList.equals(getPackageName())
                        && !pkgList.equals("android")
                        && !pkgList.equals("com.android.bluetooth")
                        && !pkgList.equals("android.process.acore")
                        && !pkgList.equals("system")
                        && !pkgList.equals("com.android.phone")
                        && !pkgList.equals("com.android.systemui")
                        && !pkgList.equals("com.android.launcher")) {
                    Log.v("manager", "task " + pkgList + " pid: " + pid
                            + " has importance: " + importance + " WILL KILL");
                    this.pList.add(pkgList);
                    // The same process name is passed to killBackgroundProcesses three times in a
                    // row.
                    for (int j = 0; j < 3; j++) {
                        acm.killBackgroundProcesses(appList.get(i).processName);
                    }
                }
            }

            appList = acm.getRunningAppProcesses();
            int processCountAfter = appList.size();

            for (int i = 0; i < appList.size(); i++) {
                Log.v("proces after killings: " + i, appList.get(i).processName
                        + " pid:" + appList.get(i).pid + " importance: "
                        + appList.get(i).importance + " reason: "
                        + appList.get(i).importanceReasonCode);

            }

            // The figure is the change in list size, so processes that restart between the two
            // samples reduce the count.
            this.processesKilled = processCountbefore - processCountAfter;
            // cacheFreed holds the random figure from above, which DialogTask formats as a byte
            // count.
            cacheFreed = randomNumber;
        }

        return boosted;

    }


    /**
     * Calls killBackgroundProcesses twice over: once for the first package of each running
     * process, then for every installed non-system app. This app's own package is skipped both
     * times.
     */
    public void arka(Context context) {
        final PackageManager pm = getPackageManager();
        ActivityManager am = (ActivityManager) context
                .getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = am
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appinfo : procList) {
            // Processes with an empty package list are skipped. A name that PackageManager cannot
            // resolve is logged and the loop goes on to the next process.
            if (appinfo.pkgList.length != 0) {
                try {
                    PackageInfo appPackageInfo = pm.getPackageInfo(
                            appinfo.pkgList[0], PackageManager.GET_ACTIVITIES);
                    if (!appPackageInfo.packageName.equals(context.getPackageName())) {
                        am.killBackgroundProcesses(appPackageInfo.packageName);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        String myPackage = context.getPackageName();

        // Passing 0 as the flag requests the plain installed-application list, without extra
        // metadata.
        final List<ApplicationInfo> packages = getPackageManager()
                .getInstalledApplications(0);

        for (ApplicationInfo packageInfo : packages) {
            // Apps carrying the system flag are excluded from the second pass.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                continue;
            }
            if (packageInfo.packageName.equals(myPackage)) {
                continue;
            }

            am.killBackgroundProcesses(packageInfo.packageName);
        }

    }

    /**
     * Waits briefly off the main thread, then on the main thread computes ramFreed and shows the
     * results dialog.
     */
    private class DialogTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... args) {
            try {
                // The pause gives the system time to reclaim memory from the killed processes
                // before available memory is sampled again.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Refreshes the stored memory status before the after-boost sample is taken.
            updateMemoryStatus();
            ActivityManager acm = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            acm.getMemoryInfo(mi);
            aftermemory = mi.availMem;

            // ramFreed is the rise in available memory since MemBoost's sample, and a drop counts
            // as 0; 800 MB before and 950 MB after gives 157286400 bytes, shown as "150 MB".
            if (aftermemory > beforeMemory) {
                ramFreed = (int) (aftermemory - beforeMemory);
            } else {
                ramFreed = 0;
            }

            // The dialog receives its three figures as already-formatted strings through setters,
            // and setCancelable(false) stops it from being dismissed with back or an outside tap.
            BoostDialog dialog = new BoostDialog();

            dialog.setProcessKilled(String.valueOf(processesKilled));
            dialog.setMemoryCleaned(formatMemSize(ramFreed, 0));
            dialog.setCacheCleaned(formatMemSize(cacheFreed, 0));

            dialog.setCancelable(false);
            // The timer also ticks in the background, so the dialog is added allowing state loss.
            getFragmentManager().beginTransaction().add(dialog, "boost").commitAllowingStateLoss();

        }

    }
}
