/*
 * Holds process-wide UI state for the app. onCreate records the instance for static access and
 * seeds every per-screen year with the current year. Screens then read and overwrite those values
 * through the plain getters and setters. Nothing is persisted, so each new process starts again
 * from the current year and a cleared period flag.
 */
package ma.itroad.macnss.macnss;

import android.app.Application;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MacnssApplication extends Application {
    /**
     * Set only in onCreate; getInstance returns null if called before the Application is created.
     */
    private static MacnssApplication mInstance;
    /**
     * Each year field stays empty until onCreate runs, then holds a four-digit year string.
     */
    private String lastYearAllowance = "";
    private String lastYearAssurance = "";
    private String lastYearDaily = "";
    private String lastYearDownload = "";
    private String lastYearPension = "";
    private String lastYearReimbursement = "";
    private String lastYearJob = "";
    private String lastSalary = "";
    private boolean isCacheLastPeriod = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Four-digit year taken from the device clock at startup; all seven year fields and
        // lastSalary receive this same string.
        String currentYear = new SimpleDateFormat("yyyy").format(new Date());
        setLastPeriod(false);
        setLastAllowance(currentYear);
        setLastSalary(currentYear);
        setLastYearAssurance(currentYear);
        setLastYearDaily(currentYear);
        setLastYearPension(currentYear);
        setLastYearJob(currentYear);
        setLastYearReimbursement(currentYear);
        setLastYearDownload(currentYear);
    }

    public static MacnssApplication getInstance() {
        return mInstance;
    }

    public void setLastAllowance (String year) {
        lastYearAllowance = year;
    }

    public String getLastYearAllowance () {
        return lastYearAllowance;
    }

    public void setLastSalary (String year) {
        lastSalary = year;
    }

    public String getLastSalary () {
        return lastSalary;
    }

    /**
     * The only boolean kept here; onCreate resets it to false on every process start.
     */
    public void setLastPeriod (boolean isLast) {
        isCacheLastPeriod = isLast;
    }


    public boolean getLastPeriod () {
        return isCacheLastPeriod;
    }

    public void setLastYearAssurance (String year) {
        lastYearAssurance = year;
    }

    public String getLastYearAssurance () {
        return lastYearAssurance;
    }

    public void setLastYearDaily (String year) {
        lastYearDaily = year;
    }

    public String getLastYearDaily () {
        return lastYearDaily;
    }

    public void setLastYearPension (String year) {
        lastYearPension = year;
    }

    public String getLastYearPension () {
        return lastYearPension;
    }

    public void setLastYearReimbursement (String year) {
        lastYearReimbursement = year;
    }

    public String getLastYearReimbursement () {
        return lastYearReimbursement;
    }

    public void setLastYearJob (String year) {
        lastYearJob = year;
    }

    public String getLastYearJob () {
        return lastYearJob;
    }
    public void setLastYearDownload(String year) {
        lastYearDownload = year;
    }

    public String getLastYearDownload() { return lastYearDownload; }

}
