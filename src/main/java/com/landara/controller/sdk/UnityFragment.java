/*
 * Shows the host activity's shared UnityPlayer view at full size and passes pause, resume and
 * destroy on to that player. On attach it takes the player from MainActivity, starts
 * SharetraceWrapper and hands it the activity's launch intent. The host must create the player
 * through SetU3dFragment before this fragment attaches, because onCreateView and the lifecycle
 * methods use mUnityPlayer without a null check.
 */
package com.landara.controller.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sharetrace.unityplugin.SharetraceWrapper;
import com.unity3d.player.UnityPlayer;

public class UnityFragment extends Fragment {
    protected UnityPlayer mUnityPlayer;
    protected View playerView;
    protected MainActivity context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a MainActivity; any other activity throws
        // ClassCastException here.
        this.context = (MainActivity) activity;
        mUnityPlayer = this.context.GetUnityPlayer();
        SharetraceWrapper.startInit(this.context);
        SharetraceWrapper.getWakeup(this.context.getIntent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        playerView = mUnityPlayer.getView();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        playerView.setLayoutParams(layoutParams);
        //判断playerView是否已经有父布局
        if (playerView.getParent() != null) {
            ViewGroup parent = (ViewGroup) playerView.getParent();
            parent.removeAllViews();
        }
        return playerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs whenever this fragment is destroyed, for example after changeFragment removes it.
        mUnityPlayer.quit();
    }

    @Override
    public void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }
}
