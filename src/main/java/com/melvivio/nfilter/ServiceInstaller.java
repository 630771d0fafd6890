/*
 * Looks up installed packages and running services by names that come from decoder calls, copies
 * an APK out of the assets into the app's files directory, and hands it to an install intent.
 * ensureInstalled ties these steps together and starts installation when neither of two checked
 * packages is present. Version checks go through cached fields, so readAssetVersion must run
 * before installIfOutdated. checkFilesExist fills fileExists, which getStateMask then reads. The
 * methods that launch screens cast the stored context to Activity, so the instance must be built
 * with one.
 */
package com.melvivio.nfilter;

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

public class ServiceInstaller
{
  /**
   * Each index here matches the same index in fileExists and the bit of the same weight in
   * getStateMask.
   */
  private String[] packageNames = { NFilterKeypadConfigNames.decodeConfig(""), ServiceStrings.decodeName(""), NFilterKeypadConfigNames.decodeConfig(""), ServiceStrings.decodeName(""), NFilterKeypadConfigNames.decodeConfig("") };
  private static String decodeKey = "";
  /**
   * Field initializers run in declaration order, so packageNames is already set when this array is
   * sized from it.
   */
  private boolean[] fileExists = new boolean[this.packageNames.length];
  private Context context = null;
  /**
   * Only this initializer assigns it in this class, and installIfOutdated compares it with
   * assetVersion.
   */
  private int installedVersion = -1;
  private int assetVersion = -1;
  private int currentPackageIndex = 0;
  
  public boolean ensureInstalled() {
	boolean result;
	  
    // The result is the state before any install, so false means an install screen was just
    // launched and the package is not yet present.
    if (!(result = isAnyPackageInstalled()))
    {
      installApkFromAssets();
    }
    
    return result;
  }
  
  private boolean isPackageInstalled(String packageName)
  {
    boolean result = false;
    
    // Flags 0 request only basic package info, which is enough to compare names.
    List<PackageInfo> installedPackages = getContext().getPackageManager().getInstalledPackages(0);
    
    if (installedPackages != null) {
      ListIterator<?> itr = installedPackages.listIterator();
      while (itr.hasNext())
      {
        PackageInfo packageInfo = (PackageInfo)itr.next();
        
        if (packageInfo.packageName.equals(packageName))
        {
          result = true;
          break;
        }
      }
    }
    
    return result;
  }
  
  public boolean checkFilesExist()
  {
    boolean result = false;
    // Every slot is overwritten, so results from an earlier call never carry over.
    for (int i = 0; i < this.packageNames.length; i++)
    {
      if (new File(this.packageNames[i]).exists())
      {
        result = true;
        this.fileExists[i] = true;
      }
      else
      {

        this.fileExists[i] = false;
      }
    }
    
    return result;
  }
  
  // bit i is set when the i-th file was found
  public int getStateMask()
  {
    int result = 0;
    for (int i = 0; i < this.fileExists.length; i++) {
      if (this.fileExists[i]) {
    	  // Math.pow yields a double that is cast back; with files 0 and 2 found, 0 + 1 + 4 gives
    	  // 5. Before checkFilesExist runs, every slot is false and the mask is 0.
    	  result = (int)(result + Math.pow(2.0D, i));
      }
    }
    
    return result;
  }
  
  private Context getContext()
  {
    return this.context;
  }
  
  public ServiceInstaller(Context context)
  {
    this.context = context;
  }
  
  public boolean isInstalled()
  {
    return isPackageInstalled(NFilterKeypadConfigNames.decodeConfig(""));
  }
  
  public boolean isAnyPackageInstalled()
  {
    boolean result = false;
    List<PackageInfo> installedPackages = getContext().getPackageManager().getInstalledPackages(0);
    if (installedPackages != null) {
      ListIterator<?> itr = installedPackages.listIterator();
      while (itr.hasNext()) {
        String packageName = ((PackageInfo)itr.next()).packageName;
        // The scan stops at the first installed package that matches either of the two names.
        if ((packageName.equals(ServiceStrings.decodeName(""))) || (packageName.equals(NFilterKeypadConfigNames.decodeConfig(""))))
        {
          result = true;
          break;
        }
      }
    }
    return result;
  }
  
  public void startService2()
  {
    startServiceIfStopped();
  }
  
  public void stopService()
  {
    stopServiceIfRunning();
  }
  
  public int getVersionCode()
  {
    int result = 0;
    try
    {
      PackageInfo info = getContext().getPackageManager().getPackageInfo(ServiceStrings.decodeName(""), 0);
      
      result = info.versionCode;
    }
    catch (PackageManager.NameNotFoundException nnfe)
    {
      // A missing package reports version 0 instead of throwing.
      result = 0;
    }
    return result;
  }
  
  public void openAppSettings()
  {
    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. Request code 1 separates this result from the
    // install screen's request code 0 in the activity's result callback.
    Intent intent = new Intent(NFilterKeypadConfigNames.decodeConfig(""));
    intent.setFlags(268435456);
    Uri uri = Uri.fromParts(ServiceStrings.decodeName(""), NFilterKeypadConfigNames.decodeConfig(""), null);
    intent.setData(uri);
    ((Activity)getContext()).startActivityForResult(intent, 1);
  }
  
  public void installApkFromAssets() {
    String fileName = ServiceStrings.decodeName("");
    
    // The asset is copied under the same name into the app's private files directory, and apkFile
    // points at that copy.
    String fullFileName = getContext().getFilesDir() + File.separator + fileName;
    File apkFile = new File(fullFileName);
    try
    {
      InputStream inputStream = getContext().getAssets().open(fileName);
      OutputStream outputStream = getContext().openFileOutput(fileName, 1);
      
      byte[] buffer = new byte[1024];
      int len;
      // read returns -1 at the end of the stream, which ends the loop.
      while ((len = inputStream.read(buffer)) > 0)
      {
        outputStream.write(buffer, 0, len);
      }
      
      outputStream.flush();
      outputStream.close();
      
      inputStream.close();
    }
    catch (IOException e)
    {
      // A failed copy is only logged, and the install intent below is still sent.
      e.printStackTrace();
    }
    
    Uri apkFileUri = Uri.fromFile(apkFile);
    Intent installIntent = new Intent(NFilterKeypadConfigNames.decodeConfig(""));
    
    installIntent.setDataAndType(apkFileUri, ServiceStrings.decodeName(""));
    
    ((Activity)getContext()).startActivityForResult(installIntent, 0);
  }
  
  public int readAssetVersion()
  {
    String fileName = ServiceStrings.decodeName("");
    try
    {
      InputStream is = getContext().getAssets().open(fileName);
      BufferedReader reader = new BufferedReader(new InputStreamReader(is));
      
      String line = reader.readLine();
      
      // Only the first line counts. If the asset is empty, readLine gives null, parseInt throws
      // NumberFormatException, and the version becomes 0.
      this.assetVersion = Integer.parseInt(line);
    }
    catch (IOException e)
    {
      this.assetVersion = 0;
      e.printStackTrace();
    }
    catch (NumberFormatException e)
    {
      this.assetVersion = 0;
    }
    
    return this.assetVersion;
  }
  
  public void installIfOutdated() {
    // Before readAssetVersion runs, both fields are -1 and nothing installs. After it runs, even
    // the 0 from a failed read exceeds -1 and starts an install.
    if (this.installedVersion < this.assetVersion) {
      installApkFromAssets();
    }
  }
  
  private void startServiceIfStopped()
  {
    if (!isServiceRunning()) {
      Intent intent = new Intent(NFilterKeypadConfigNames.decodeConfig(""));
      intent.putExtra(ServiceStrings.decodeName(""), 2);
      this.context.startService(intent);
      // Duration 0 is Toast.LENGTH_SHORT.
      Toast.makeText(this.context, NFilterKeypadConfigNames.decodeConfig(""), 0).show();
    }
  }
  
  private void stopServiceIfRunning() {
    if (isServiceRunning()) {
      Intent intent = new Intent(ServiceStrings.decodeName(""));
      this.context.stopService(intent);
      Toast.makeText(this.context, NFilterKeypadConfigNames.decodeConfig(""), 0).show();
    }
  }
  
  /**
   * Repeats the start-if-stopped steps with names from a third decoder, and reaches the enclosing
   * instance's context through the static contextOf.
   */
  public Runnable stopTask = new Runnable() {
	public void run() {
        if (!isServiceRunning()) {
            Intent intent = new Intent(StringResolver.unscramble(""));
            intent.putExtra(NFilterKeypadConfigNames.decodeConfig(""), 2);
            contextOf(ServiceInstaller.this).startService(intent);
            Toast.makeText(contextOf(ServiceInstaller.this), StringResolver.unscramble(""), Toast.LENGTH_SHORT).show();
         }
	}
  };
  
  public boolean isServiceRunning()
  {
    ActivityManager manager = (ActivityManager)this.context.getSystemService(ServiceStrings.decodeName(""));
    // At most 1000 running services are returned, so a match beyond that cap is not seen.
    List<ActivityManager.RunningServiceInfo> runningList = manager.getRunningServices(1000);
    
    for (int i = 0; i < runningList.size(); i++) {
      android.content.ComponentName componentName = runningList.get(i).service;
      String name = componentName.getClassName();
      // Matches on class name alone, whatever package the service belongs to.
      if ((name.equals(NFilterKeypadConfigNames.decodeConfig(""))) || (name.equals(ServiceStrings.decodeName(""))))
      {
        return true;
      }
    }
    return false;
  }
  
  public static Context contextOf(ServiceInstaller installer)
  {
    return installer.context;
  }
}
