/*
 * Shows a splash fragment first and can later swap to a Unity fragment, both placed in the
 * R.id.content container through changeFragment. It also relays lifecycle, configuration, focus,
 * key and memory events to one UnityPlayer held in mUnityPlayer. That player is created only on
 * the first call to SetU3dFragment; before then every forwarding method finds it null and does
 * nothing. SetU3dFragment must run before GoUnityFragment, which passes u3dFragment straight to
 * changeFragment. UnityFragment takes the same player through GetUnityPlayer when it attaches.
 */
package com.landara.controller.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sharetrace.unityplugin.SharetraceWrapper;
import com.unity3d.player.UnityPlayer;

public class MainActivity extends FragmentActivity {

    /**
     * Set only through SetU3dFragment and shown by GoUnityFragment.
     */
    protected UnityFragment u3dFragment;
    protected SplashFragment splashFragment;

    protected FragmentManager fragmentManager;

    /**
     * The fragment last passed to changeFragment, or null before the first call; it is used to
     * skip a repeat switch and to find the fragment to remove.
     */
    protected Fragment currentFragment;

    /**
     * Returns null until SetU3dFragment has run at least once.
     */
    public UnityPlayer GetUnityPlayer(){
        return this.mUnityPlayer;
    }

    public void SetU3dFragment(UnityFragment fragment)
    {
        // 首次调用时创建并初始化 UnityPlayer
        if (this.mUnityPlayer == null) {
            this.mUnityPlayer = new UnityPlayer(this);
            // Uses the "gles_mode" value from the player's settings, or 1 when the key is absent,
            // as the first argument to init.
            int glesMode = this.mUnityPlayer.getSettings().getInt("gles_mode", 1);
            this.mUnityPlayer.init(glesMode, false);
        }
        // Each call replaces the stored fragment, but the player stays the one created on the
        // first call.
        this.u3dFragment = fragment;
    }

    public void SetSplashFragment(SplashFragment splashFragment){
        this.splashFragment = splashFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonUtils.InitInstance(this);
        fragmentManager = getSupportFragmentManager();
        setContentView(R.layout.activity_main);
        // A new splash fragment is stored each time the activity is created.
        SetSplashFragment(new SplashFragment());
        if(null == splashFragment)
        {
            Log.e("MainActivity", "未初始化Fragment" );
            System.exit(0);
        }

        // On this first switch currentFragment is null, so the splash is added and nothing is
        // removed.
        changeFragment(splashFragment);
    }

    /**
     * Shows the target and removes the previous fragment in one transaction. For example, with the
     * splash current and a Unity fragment not yet added, it adds the Unity fragment, removes the
     * splash and makes the Unity fragment current.
     */
    protected void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // A reference comparison, so passing the current fragment again changes nothing.
        if (currentFragment == targetFragment)
            return;

        // 判断此Fragment是否已经添加到FragmentTransaction事务中
        if (targetFragment.isAdded()) {
            transaction.show(targetFragment);
        } else {
            transaction.add(R.id.content, targetFragment).show(targetFragment);
        }

        if (currentFragment != null) {
            // The old fragment is removed rather than hidden, so switching back to it adds it
            // again.
            transaction.remove(currentFragment);
        }

        // Set before commit, which schedules the transaction instead of running it at once.
        currentFragment = targetFragment;

        transaction.commit();
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {

        // Quits the player only if one was ever created.
        if(null != mUnityPlayer)
            mUnityPlayer.quit();

        super.onDestroy();
    }

    // Pause Unity
    @Override protected void onPause()
    {
        super.onPause();

        if(null != mUnityPlayer)
            mUnityPlayer.pause();
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();

        if(null != mUnityPlayer)
            mUnityPlayer.resume();
    }

    // Forward configuration changes to Unity.
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if(null != mUnityPlayer)
            mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        if(null != mUnityPlayer)
            mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Forward multiple key events straight to Unity.
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE events go to the player, and its result is returned without calling
        // super; all other events follow normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE && null != mUnityPlayer){
            return mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onLowMemory ()
    {
        super.onLowMemory();

        if(null != mUnityPlayer)
            mUnityPlayer.lowMemory();
    }

    /**
     * Created in SetU3dFragment and shared with UnityFragment through GetUnityPlayer.
     */
    protected UnityPlayer mUnityPlayer;

    public void GoUnityFragment()
    {
        changeFragment(u3dFragment);
    }

    // Let Unity release memory when the system is critically low
    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);

        if(null == mUnityPlayer)
            return;

        // Only the critical running level triggers lowMemory; other levels are passed to super
        // alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
            mUnityPlayer.lowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if(null != mUnityPlayer)
        {
            // The null check is on the player, but the intent goes to SharetraceWrapper, so wakeup
            // data from a new intent is handled only after the player exists.
            SharetraceWrapper.getWakeup(intent);
        }
    }
}
