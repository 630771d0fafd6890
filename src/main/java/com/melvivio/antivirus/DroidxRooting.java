/*
 * Decides whether the companion protection is usable and records the decision as a boolean extra
 * on the activity's intent. rooting builds a DroidxManager and returns false when the package is
 * absent or isRooting finds one of its paths. Otherwise it returns true when a matching service is
 * running or, if isServiceStart is set, after calling manager.start(). requestKillProcess ends the
 * app, choosing its steps by the SDK level.
 */
package com.melvivio.antivirus;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;

import java.util.List;

public class DroidxRooting {
	private Activity activity = null;
	private DroidxManager manager = null;

	public DroidxRooting(Activity activity) {
		this.activity = activity;
	}

    /**
     * Every return path writes the extra under the same key with the same value it returns, so the
     * intent always mirrors the result.
     */
    public boolean rooting(boolean isServiceStart)
    {
        manager = new DroidxManager(activity);
        boolean installed = manager.isInstallPackage();
        if(installed)
        {
            boolean rooted = manager.isRooting();
            if(rooted)
            {
                // A flagged device gives false before any running service is checked.
                activity.getIntent().putExtra(decodeString(0, table[48], 0).intern(), false);
                return false;
            } else
            {
                Activity currentActivity = activity;
                int i = table[17];
                boolean running = false;
                // Scans at most 50 running services for a single class name, unlike chkProc, which
                // accepts two names among up to 1000.
                List list = ((ActivityManager)currentActivity.getSystemService(decodeString(i, i + 5, table[5]).intern())).getRunningServices(50);
                int j = 0;
                do
                {
                    if(j >= list.size())
                        break;
                    String s = ((ActivityManager.RunningServiceInfo)list.get(j)).service.getClassName();
                    if(s.equals(decodeString(table[0], 0, 1).intern()))
                    {
                        running = true;
                        break;
                    }
                    j++;
                } while(true);
                if(!running)
                {
                    if(isServiceStart)
                    {
                        // start() checks chkProc again before sending its intent, and true is
                        // returned without confirming that the service came up.
                        manager.start();
                        activity.getIntent().putExtra(decodeString(0, table[48], 0).intern(), true);
                        return true;
                    } else
                    {
                        activity.getIntent().putExtra(decodeString(0, table[48], 0).intern(), false);
                        return false;
                    }
                } else
                {
                    activity.getIntent().putExtra(decodeString(0, table[48], 0).intern(), true);
                    return true;
                }
            }
        } else
        {
            activity.getIntent().putExtra(decodeString(0, table[48], 0).intern(), false);
            return false;
        }
    }

    public void requestKillProcess()
    {
        // The SDK string is parsed as an int, so a non-numeric value throws NumberFormatException.
        int i = Integer.parseInt(Build.VERSION.SDK);
        // Below SDK 8 only restartPackage is called; from 8 up the activity is moved back and
        // finished and the process is killed first.
        if(i < 8)
        {
            Activity currentActivity = activity;
            int j = table[17];
            ActivityManager activityManager = (ActivityManager)currentActivity.getSystemService(decodeString(j, j + 5, table[5]).intern());
            activityManager.restartPackage(activity.getPackageName());
        } else
        {
            activity.moveTaskToBack(true);
            activity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            Activity currentActivity = activity;
            int k = table[17];
            ActivityManager activityManager = (ActivityManager)currentActivity.getSystemService(decodeString(k, k + 5, table[5]).intern());
            activityManager.restartPackage(activity.getPackageName());
        }
    }

    private static final byte table[] = {37, 84, -107, 55, -14, 3, 6, 5, -20, -2, -17, 11, -13, 13, -11, -5, -12, 2, 63,
            -51, -13, 10, -14, 3, 6, 5, 54, -54, -14, 3, 6, 5, 54, -74, 74, -69, 14, -13, -4, 13, 6, -2, 55, -22, -46,
            3, 6, 5, 12, 23, -45, -6, 11, -13, 13, -9, -3, 2};

    // Decodes an obfuscated string from the table.
    private static String decodeString(int i, int j, int k)
    {
        byte data[] = table;
        // Output length is i + 6. The first byte is 100 - k, and each later byte is the previous
        // one minus table[16 - j + n]. For example, i = 0 gives 6 bytes reading table[16 - j]
        // through table[20 - j].
        int index = 15 - j;
        int pos = 0;
        i += 6;
        int value = 100 - k;
        byte out[] = new byte[i];
        i--;
        do
        {
            out[pos] = (byte)value;
            index++;
            if(pos++ == i)
                return new String(out, 0);
            value -= data[index];
        } while(true);
    }

}
