/*
 * Application subclass that starts the shared services for the whole app and offers static helpers
 * for files, network state and bitmaps. onCreate records the application context first and copies
 * bundled assets to internal storage on first boot. It then opens the database, creates the cache
 * and DAO singletons and loads each one from local storage. Finally it prepares the download and
 * alarm bookkeeping and starts a preload thread. The public static fields and handler slots are
 * the state other screens reach through this class, and they are null until set.
 * refreshCacheIfNeeded rolls per-day data forward when the date changes and copies the database to
 * external storage.
 */
package com.prisafen.health;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.prisafen.health.Util.AlarmScheduler;
import com.prisafen.health.Util.MonitorLock;
import com.prisafen.health.Util.NetroidHolder;
import com.prisafen.health.Util.SharedPrefs;
import com.prisafen.health.cache.FoodCache;
import com.prisafen.health.cache.FoodStore;
import com.prisafen.health.cache.HealthCache;
import com.prisafen.health.cache.RestDao;
import com.prisafen.health.cache.SportDao;
import com.prisafen.health.cache.UserDao;
import com.duowan.mobile.netroid.toolbox.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

public class HealthApplication extends Application {
    public static String text;
    public static String sessionId;   // 注册后服务器返回的 session id
    public static SQLiteDatabase database;
    public static FoodCache foodCache;
    public static SportDao sportDao;
    public static RestDao restDao;
    public static HealthCache healthCache;
    public static FoodStore foodStore;
    public static UserDao userDao;
    /**
     * Maps keyed by string for download controllers and alarm PendingIntents; both are created
     * empty in onCreate and stay null before it runs.
     */
    public static Map<String, FileDownloader.DownloadController> pendingRequests;
    public static Map<String, PendingIntent> alarmIntents;
    public static QQShareHelper qqShareHelper;

    @Override
    public void onCreate() {
        super.onCreate();

        // The context is stored first because getAssetDir and the other directory helpers call
        // appContext.getFilesDir(), and copyAssetsOnFirstBoot needs them just below.
        appContext = getApplicationContext();
        qqShareHelper = QQShareHelper.getInstance(getApplicationContext());
        //sync asset files
        this.copyAssetsOnFirstBoot();
        //Create data base
        DatabaseHelper.getDatabase((getApplicationContext()));
        // The database is opened before any cache or DAO is created or loaded.
        database = DatabaseHelper.getDatabase(getApplicationContext());
        //短暂缓存
        foodCache = FoodCache.getInstance();
        sportDao = SportDao.getInstance();
        restDao = RestDao.getInstance();
        healthCache = HealthCache.getInstance();
        //内存缓存
        userDao = UserDao.getInstance();
        foodStore = FoodStore.getInstance();
        //从本地缓存初始化
        foodCache.loadFoods();
        sportDao.loadSports();
        restDao.loadRests();
        healthCache.loadItems();
        foodStore.loadFromDatabase();
        userDao.loadUsers();

        NetroidHolder.init(appContext);

        // alarms
        pendingRequests = new HashMap<>();
        alarmIntents = new HashMap<String, PendingIntent>();
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // AlarmScheduler receives the application context and the system AlarmManager before the
        // preload thread starts.
        AlarmScheduler.init(appContext, alarmManager);

        new PreloadThread(this).start();
    }

    static Context appContext;

    /**
     * Both handler slots stay null until setMainHandler or setSecondaryHandler is called, so
     * callers of the getters must expect null.
     */
    private static Handler mainHandler;
    private static Handler secondaryHandler;

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void setMainHandler(Handler handle) {
        HealthApplication.mainHandler = handle;
        Log.e("HealthApplication", "setHandler handle = " + handle);
    }

    public static Handler getSecondaryHandler() {
        return secondaryHandler;
    }

    public static void setSecondaryHandler(Handler handle) {
        HealthApplication.secondaryHandler = handle;
        Log.e("HealthApplication", "setHandler handle = " + handle);
    }

    public static Context getAppContext() {
        return appContext;
    }

    //Make dir or return directly
    public static void ensureDirectory(String dirPath) {
        // mkdir creates only the last path component, so each getter below calls its parent getter
        // first; for example, getRunDataDir creates HealthData and then HealthData/RunData. Any
        // error is printed and swallowed.
        try {
            File file = new File(dirPath);
            if (!file.exists())
                file.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Get HealthData directory name
    public static String getHealthDataDir() {
        // Resolves to the app's internal files directory plus "/HealthData", which is the root of
        // every internal path built below.
        String result = appContext.getFilesDir().getAbsolutePath() + "/HealthData";
        ensureDirectory(result);
        return result;
    }

    //Get RunData directory name
    public static String getRunDataDir() {
        String result = getHealthDataDir() + "/RunData";
        ensureDirectory(result);
        return result;
    }

    //Get Asset directory name
    public static String getAssetDir() {
        String result = getHealthDataDir() + "/Asset";
        ensureDirectory(result);
        return result;
    }

    // App directory on external storage
    public static String getExternalDir(){
        // Created directly under the external storage root; refreshCacheIfNeeded copies the
        // database backup into this directory.
        String result = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OrangeHealth";
        ensureDirectory(result);
        return result;
    }
    // Video directory on external storage
    public static String getVideoDir(){
        String result = getExternalDir() + "/Video";
        ensureDirectory(result);
        return result;
    }

    // check whether a file exists
    public static boolean fileExists(String filename) {
        // Returns false instead of throwing when the File cannot be built, for example for a null
        // name.
        try {
            File myfile = new File(filename);
            Log.d("file....", ""+myfile.exists());
            return myfile.exists();
        } catch (Exception e) {
            return false;
        }
    }

    // copy asset files at first boot
    private void copyAssetsOnFirstBoot() {
        // Defaults to true when the "First_Boot" key has never been stored, so a fresh install
        // copies both asset trees.
        boolean firstboot = SharedPrefs.getInstance().getBoolean("First_Boot", true);
        if (firstboot) {
            copyAssetTree("Images", "Images");
            copyAssetTree("Files", "Files");
        }
    }


    // recursive copy assets to asset directory
    private void copyAssetTree(String inTree, String outTree) {
        // Example: copyAssetTree("Files","Files") writes to .../HealthData/Asset/Files, so a
        // top-level asset common_problem.txt lands at .../Asset/Files/common_problem.txt, which is
        // the path CommonProblemActivity reads.
        String realTree = getAssetDir() + "/" + outTree;
        ensureDirectory(realTree);
        try {
            String fileNames[] = appContext.getAssets().list(inTree);
            for (int i = 0; i < fileNames.length; i++) {
                String nextOutTree = realTree + "/" + fileNames[i];
                // An entry whose own listing is non-empty is treated as a directory and recursed
                // into, with the output path kept relative to the asset directory; an entry with
                // no children is copied as a file.
                String nextInTree = inTree + "/" + fileNames[i];
                // 资源中的目录（有子项）递归复制，输出路径相对资源目录
                if (appContext.getAssets().list(nextInTree).length > 0)
                    copyAssetTree(nextInTree, outTree + "/" + fileNames[i]);
                else
                    copyAssetFile(nextInTree, nextOutTree);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // copy asset to real file
    public static void copyAssetFile(String inFile, String outFile) {
        try {
            OutputStream myOutput = new FileOutputStream(outFile);
            InputStream myInput = appContext.getAssets().open(inFile);
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns a non-positive count at end of stream;
            // an existing output file is overwritten.
            int length = myInput.read(buffer);
            while (length > 0) {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }
            myOutput.flush();
            myInput.close();
            myOutput.close();

            if(fileExists(outFile))
                Log.i("copyAssetFile","assets  ->  file : "+inFile+" sucess");
            else
                Log.i("copyAssetFile","assets  ->  file : "+inFile+" failed");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // copy one to another
    public static void copyFile(String oldPath,String newPath) {
        File src = new File(oldPath);
        File dst = new File(newPath);
        if (src.exists()) {
            FileChannel in, out;
            try {
                // The whole source is transferred from position 0 in one transferTo call; when the
                // source does not exist, the method does nothing and reports nothing.
                out = new FileOutputStream(dst).getChannel();
                in = new FileInputStream(src).getChannel();
                in.transferTo(0, src.length(), out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isDirectory(String realOutFile) {
        File file = new File(realOutFile);
        return file.isDirectory();
    }

    // Reset cached day data when the day has changed, then back up the database
    public static void refreshCacheIfNeeded () {
        final MonitorLock lock = new MonitorLock();
        lock.acquire();
        SharedPrefs sharedPrefs = SharedPrefs.getInstance();
        String previous = sharedPrefs.getString("LastCacheUpdateDay");
        Log.i("updateItemTempData"," ---> ---> ---> LastCacheUpdateDay 上次刷新日期: "+previous);
        String current = AlarmScheduler.getToday();

        // A stored day that is set and differs from getToday() means the date has rolled over. The
        // previous day's sport, food, rest and health records are closed out under that day's key
        // before the stored day moves to today.
        if (previous != "" && previous.compareTo(current) != 0) {
            sportDao.resetFinished(previous);
            foodCache.saveRecords(previous);
            restDao.resetFinished(previous);
            healthCache.resetFinished(previous);

            SharedPrefs.getInstance().putString("LastCacheUpdateDay", current);
            Log.i("updateItemTempData"," --- -> 已经刷新");
            MainActivity.stepBaselineSet = false;
            // The midnight alarm may start a process in which the home screen was never opened.
            if (MainActivity.instance != null)
                MainActivity.instance.refreshViews();

            // After each rollover the internal MyDB.db file is copied to the external directory as
            // a backup.
            copyFile(HealthApplication.getAppContext().getDatabasePath("MyDB.db").getAbsolutePath(), HealthApplication.getExternalDir() + "/MyDB.db");
        }else if(previous=="" || previous.compareTo(current) == 0){
            SharedPrefs.getInstance().putString("LastCacheUpdateDay", current);
            copyFile(HealthApplication.getAppContext().getDatabasePath("MyDB.db").getAbsolutePath(), HealthApplication.getExternalDir() + "/MyDB.db");
            Log.i("updateItemTempData"," --- -> 已经刷新");
        }

        long walkTime = sportDao.mWalkData.timestamp;
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread; the step broadcast then runs one second later
        // with the walk data's timestamp.
        new Handler().postDelayed(new StepBroadcastTask(walkTime),1000);

        lock.release();
    }

    public static void reserved () {
    }

    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            // Returns the ConnectivityManager type constant only when the active network is
            // connected; no active network, or a network in any other state, gives -1.
            return info.getState() == NetworkInfo.State.CONNECTED ? info.getType() : -1;
        }
        return -1;// no network
    }

    public static boolean isWifiConnected() {
        return getNetworkType() == ConnectivityManager.TYPE_WIFI;
    }

    public static Bitmap decodeRawBitmap(Context ctx, int resId)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores each pixel in two bytes instead of four and drops alpha, which halves the
        // memory needed for opaque images.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeStream(ctx.getResources().openRawResource(resId), null, options);
    }

    public static void recycleDrawable(BitmapDrawable drawable) {
        if (drawable != null)
            recycleBitmap(drawable.getBitmap());
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // The isRecycled check makes repeated calls on the same bitmap harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            Log.e("HealthApplication", "rceycleBitmap");
            bitmap.recycle();
        }
    }
}
