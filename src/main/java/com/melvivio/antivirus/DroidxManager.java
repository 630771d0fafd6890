/*
 * Manages a companion package and its background service. It looks for two service class names
 * among running services, two package names among installed packages, and five file paths, all
 * built at run time by decodeString from the class table. A missing package is installed by
 * copying an asset into app storage and starting an install activity, while start and stop send a
 * service intent and show a toast. The version methods compare the installed package's versionCode
 * with a number read from an asset. isRooting must run before getStatusCode, which packs the
 * rootFlags it records into bits, and installPackage and removeOldVersion cast context to
 * Activity.
 */
package com.melvivio.antivirus;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.ListIterator;

public class DroidxManager {

	private Context context = null;

	/**
	 * Built at field initialization; the position of each path here is its bit number in
	 * getStatusCode.
	 */
	private String[] paths = { decodeString(table[9], table[28] - 1, table[11]), decodeString(table[47], table[47] | 0x60, table[11]),
			decodeString(table[18], key & 0x3de, table[11]), decodeString(table[18], 240, table[11]), decodeString(table[110] + 1, 273, table[11]), };

	/**
	 * Sized from paths so indexes line up; every flag is false until isRooting runs.
	 */
	private boolean[] rootFlags = new boolean[paths.length];

	/**
	 * Both stay -1 until getCurrentVersion and getInstallVersion run. update compares these cached
	 * values, and with both at -1 nothing is installed.
	 */
	private int currentVersion = -1;
	private int installVersion = -1;
	private int counter = 0;

    public DroidxManager(Context ctext)
    {
        // The Runnable reads manager.context only inside run, so it sees the context assigned
        // below as long as it runs after the constructor returns.
        start = new Runnable() {
            private DroidxManager manager;
            // This table and its decodeString belong to the Runnable and hide the outer ones
            // inside it.
            private static final byte table[] = {
                50, 88, -106, 122, -17, -3, 58, -59, -19, -2, 1, 0, 49, -79, 69, -74, 9, -18, -9, 8, 1, -7
                , 50, -74, -6, 14, -22, -7, -7, -22, 6, -11, -4, -38, 14, -22, -7, 79, -41, -51, -2, 1, 0
                , 50, -48, 51, -38, -50, -11, 6, -18, 8, -14, -8, -3, 64
            };

            {
                manager = DroidxManager.this;
            }

            @Override
            public final void run()
            {
                // Does the same check-and-start as start(), with strings from its own table: the
                // service intent gets an int extra of 2, then a toast is shown.
                if(!manager.chkProc())
                {
                    int i = table[11];
                    Intent intent = new Intent(decodeString(i, i | 0x1d, table[11]).intern());
                    int j = table[10];
                    intent.putExtra(decodeString(j, j + 4, -table[8]).intern(), 2);
                    manager.context.startService(intent);
                    Toast.makeText(manager.context, decodeString(table[19], table[11], table[10]).intern(),
                            Toast.LENGTH_SHORT).show();
                }
            }

            // Decodes an obfuscated string from this runnable's table.
            private static String decodeString(int j, int k, int l)
            {
                // Output length is 25 - l. The first byte is 99 - 2j, and each later byte is the
                // previous one minus table[33 - k + n] minus 5. For example, l = 0 gives 25 bytes
                // reading table[33 - k] through table[56 - k].
                int index = 32 - k;
                int pos = 0;
                int value = 99 - 2 * j;
                byte data[] = table;
                int length = 25 - l;
                byte out[] = new byte[length];
                do
                {
                    index++;
                    out[pos] = (byte)value;
                    if(++pos == length)
                        return new String(out, 0);
                    value = value - data[index] - 5;
                } while(true);
            }
        };
        context = ctext;
    }

    public boolean chkProc()
    {
        boolean bFlag = false;
        int i = table[9];
        // The decoded service name must yield an ActivityManager for this cast to hold.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(decodeString(i, i | 0x131, table[41]));
        // Inspects up to 1000 running services and stops at the first whose class matches either
        // name.
        List listRunningService = activityManager.getRunningServices(1000);
        for(int count = 0; count < listRunningService.size(); count++)
        {
            String className = ((ActivityManager.RunningServiceInfo)listRunningService.get(count)).service.getClassName();
            if(className.equals(decodeString(table[28] - 1, table[13], table[33] + 1)) ||
               className.equals(decodeString(29, 226, table[33] + 1)))
            {
                bFlag = true;
                break;
            }
        }

        return bFlag;
    }

	public boolean chkInstall() {
		// Returns the state before any install, so a false result that triggers installPackage is
		// not updated by that install's outcome.
		boolean result = isInstallPackage();

		if (result == false) {
			installPackage();
		}

		return result;
	}

	public boolean isInstallPackage() {
		boolean result = false;
        List packageList = context.getPackageManager().getInstalledPackages(0);
        if(packageList != null)
        {
            PackageInfo pi;
            for(ListIterator iterator = packageList.listIterator(); iterator.hasNext();)
            {
                pi = (PackageInfo)iterator.next();
                // The first name is the one getCurrentVersion queries; the second, built from the
                // same arguments, is the one isOldVersion and removeOldVersion use.
                if(pi.packageName.equals(decodeString(-table[2], 339, table[33] + 1)) || pi.packageName.equals(decodeString(table[78], 192, table[33] + 1)))
                    return true;
            }

        }
		return result;
	}

	public void installPackage() {
        String filename = decodeString(table[78], 122, -table[2]);
        // The same decoded name serves as the asset name and the file name; openFileOutput writes
        // into getFilesDir, so file points at the copy.
        File file = new File(context.getFilesDir() + File.separator + filename);
		File read_file = file;

		try {
			InputStream in = context.getAssets().open(filename);
			OutputStream out = context.openFileOutput(filename,
					Context.MODE_WORLD_READABLE);
			byte[] buf = new byte[1024];
			int len = 0;
			// Copies in 1024-byte chunks until read returns a value of 0 or less.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}

			out.flush();
			out.close();
			in.close();
		}

		catch (IOException e) {
			// After an IOException the stack trace is printed and execution continues, so the
			// install intent is still launched.
			e.printStackTrace();
		}

		Uri uri = Uri.fromFile(read_file);
        int i = table[114];
        Intent intent = new Intent(decodeString(i, i | 0xa, table[41]));
		intent.setDataAndType(uri, decodeString(key & 0x77, key + 5, table[41]));
		((Activity) context).startActivityForResult(intent, 0);

	}

	public void start() {
		if (chkProc() == false) {
            Intent intent = new Intent(decodeString(table[8], 385, table[33] + 1));
			intent.putExtra(decodeString(table[11], table[216], table[41]), 2);
			context.startService(intent);
			int i = table[17];
			int j = table[11];
			Toast.makeText(context, decodeString(i, j, j | 0x24),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void stop() {
		// Builds the same intent string as start, so stopService targets the component that start
		// launched.
		if (chkProc() == true) {
            Intent intent = new Intent(decodeString(table[8], 385, table[33] + 1));
			context.stopService(intent);
			Toast.makeText(context, decodeString(table[4], 361, 36),
					Toast.LENGTH_SHORT).show();
		}
	}

	public boolean isRooting() {

		boolean result = false;
		// Every path is checked without stopping at the first hit, so all of rootFlags is
		// refreshed on each call.
		for (int i = 0; i < paths.length; i++) {
			File file = new File(paths[i]);
			if (file.exists() == true) {
				rootFlags[i] = true;
				result = true;
			}

			else {
				rootFlags[i] = false;
			}
		}

		return result;
	}

	public boolean isOldVersion() {
        // True only for the second package name that isInstallPackage accepts.
        String packagename = decodeString(table[78], 192, table[33] + 1);
		boolean result = false;
		List packageList = context.getPackageManager().getInstalledPackages(0);

		if (packageList != null) {
			for (ListIterator it = packageList.listIterator(); it.hasNext();) {
				PackageInfo pi = (PackageInfo) it.next();
				if (pi.packageName.equals(packagename)) {
					return true;
				}
			}
		}

		return result;
	}

	public void removeOldVersion() {

		/* UnInstall Package */
        Intent intent = new Intent(decodeString(table[26], 300, table[41]));
		// FLAG_ACTIVITY_NEW_TASK is set, and the URI is built from a decoded scheme plus the
		// package name isOldVersion checks.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int i = table[217];
        intent.setData(Uri.fromParts(decodeString(i, i | 0x138, -table[102]), decodeString(table[78], 192, table[33] + 1), null));

		((Activity) context).startActivityForResult(intent,
				1);

	}

	public int getCurrentVersion() {
        String pakageName = decodeString(-table[2], 339, table[33] + 1);

		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					pakageName, 0);
			currentVersion = info.versionCode;
		}

		catch (PackageManager.NameNotFoundException e) {
			// A missing package gives 0, which is cached like a real versionCode.
			currentVersion = 0;
		}

		return currentVersion;
	}

	public int getInstallVersion() {
        String filename = decodeString(table[21], 91, -table[2]);
	    InputStream is = null;

		try {
			is = context.getAssets().open(filename);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			// Only the first line is read. An empty asset gives null, and parseInt(null) throws
			// NumberFormatException, so the result is 0.
			String version = reader.readLine();
			installVersion = Integer.parseInt(version);

		}

		catch (IOException e) {
			installVersion = 0;
			e.printStackTrace();
		}

		catch (NumberFormatException e) {
			installVersion = 0;
		}

		return installVersion;
	}

	public void update() {
		// For example, current 3 and install 5 triggers an install, as does current 0 (not
		// installed) against 5; equal values do nothing.
		if(currentVersion < installVersion) {
			installPackage();
		}		
	}
	
	public int getStatusCode() {

		int result = 0;
		for (int i = 0; i < rootFlags.length; i++) {

			if (rootFlags[i]) {
				// Sets bit i for each flagged path: flags at 0 and 2 give 1 + 4 = 5, and all five
				// give 31. Math.pow is exact for these small powers.
				result += ((int) Math.pow((double) 2, (double) i));
			}
		}

		return result;
	}

    private static final byte table[] = {83, -11, -21, 112, 17, 3, -58, 59, 19, 2, -1, 0, -49, 79, -69, 74, -9, 18, 9, -8,
            -1, 7, -50, 74, 6, -14, 22, 7, 38, 0, 6, -75, 41, 51, 2, -1, 0, -50, 48, -51, 38, 50, 11, -6, 18, -8, 14, 8,
            3, -64, 17, 3, -58, 56, 18, -5, 19, 2, -1, 0, -49, 59, 19, 2, -1, 0, -49, 79, -69, 74, -9, 18, 9, -8, -1, 7,
            -10, 7, 13, -5, 11, 3, 7, 22, -6, 18, -8, 16, 10, 18, -5, 19, 2, -1, 0, -49, 64, 10, 11, -10, 14, 11, -65,
            56, 7, 22, -6, 11, 4, -59, 27, 6, 12, -2, 20, -10, 58, 2, 24, -14, -45, 58, 2, 24, -14, -45, 57, 17, 3, -58,
            69, 6, 9, -6, 18, -10, 14, 11, -66, 56, 18, -5, 19, 2, -1, 0, -49, 74, 7, 73, 11, -1, 6, -10, 13, -57, 78,
            -17, 12, 10, -58, 73, 7, 17, 3, -58, 59, 19, 2, -1, 0, -49, 79, -69, 74, -9, 18, 9, -8, -1, 7, -50, 27, 51,
            2, -1, 0, -7, -18, 50, 11, -6, 18, -8, 14, 8, 3, 17, 3, -58, 59, 19, 2, -1, 0, -49, 79, -69, 74, -9, 18, 9,
            -8, -1, 7, 20, 5, 1, 2, -1, 3, 24, -6, 11, 4, -58, 76, -3, -5, -49, 56, 18, -5, 19, 2, -1, 0, -49, 71, -10,
            7, 13, -5, 11, 3, -51, 57, 22, -10, 10, 6, 18, -12, 73, 11, -1, 6, -10, 13, -57, 73, -12, 12, 10, -58, 73,
            7, 51, 2, -1, 0, -7, -18, 50, 11, -6, 18, -8, 14, 8, 3, -64, 56, 20, 0, 73, 11, -1, 6, -10, 13, -57, 56, 12,
            10, -58, 73, 7, 25, 3, 20, 18, 6, -5, 11, 4, -59, 64, 10, 0, 17, 3, -58, 56, 18, -5, 19, 2, -1, 0, -49, 59,
            19, 2, -1, 0, -49, 79, -69, 74, -9, 18, 9, -8, -1, 7, -50, 27, 51, 2, -1, 0, -7, -18, 50, 11, -6, 18, -8,
            14, 8, 3, 73, -12, 12, 10, -58, 73, 7, 18, -5, 19, 2, -1, 0, -49, 64, 10, 11, -10, 14, 11, -65, 56, 7, 22,
            -6, 11, 4, -59, 45, -8, 1, 23, 7, 22, -6, 11, 4, 38, -14, 22, 7, -79, 41, 51, 2, -1, 0, -50, 48, -51, 38,
            50, 11, -6, 18, -8, 14, 8, 3, -64};

    private static int key = 0xa9;

    // Decodes an obfuscated string from the table.
    private static String decodeString(int i, int j, int k)
    {
        // Output length is i + 6. The first byte is k + 47, and each later byte is the previous
        // one plus table[389 - j + n] minus 5. For example, i = 0 gives 6 bytes reading table[389
        // - j] through table[393 - j]. The result is interned.
        int pos = 0;
        i += 6;
        byte data[] = table;
        k += 47;
        int index = 389 - j;
        byte out[] = new byte[i];
        do
        {
            out[pos++] = (byte)k;
            if(pos == i)
                return (new String(out, 0)).intern();
            byte b = data[index];
            index++;
            k = k + b - 5;
        } while(true);
    }
	
	/**
	 * Assigned in the constructor; running it performs the same check-and-start as start().
	 */
	public Runnable start;

}
