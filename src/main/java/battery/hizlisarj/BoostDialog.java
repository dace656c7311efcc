package battery.hizlisarj;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Shows the result of a memory boost: the processes killed, the RAM freed and the cache cleaned.
 * It is shown not cancelable, so its own button closes it.
 */
public class BoostDialog extends DialogFragment {
    private String processKilled;
    private String memoryCleaned;
    private String cacheCleaned;

    public void setProcessKilled(String processKilled) {
        this.processKilled = processKilled;
    }

    public void setMemoryCleaned(String memoryCleaned) {
        this.memoryCleaned = memoryCleaned;
    }

    public void setCacheCleaned(String cacheCleaned) {
        this.cacheCleaned = cacheCleaned;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fields are read only when the dialog is built, so set them before showing it; one
        // left unset shows as "null" in the message. The button needs no listener, because
        // AlertDialog closes itself after any button press.
        return new AlertDialog.Builder(getActivity())
                .setTitle("Hafıza Temizlendi")
                .setMessage("Kapatılan İşlem: " + processKilled + "\n"
                        + "Temizlenen RAM: " + memoryCleaned + "\n"
                        + "Temizlenen Önbellek: " + cacheCleaned)
                .setPositiveButton("Tamam", null)
                .create();
    }
}
