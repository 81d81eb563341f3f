/*
 * Runs a fixed fragment setup sequence from onCreateView: subclasses read arguments, choose a
 * layout, then find views, run logic and attach listeners on the inflated view. The chosen layout
 * is kept in one field; with none chosen, the platform default view is returned.
 */
package com.sp.sdk.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sp.channel.utils.XResourceUtil;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Zero means no layout chosen; loadViewLayout must call setContentView for inflation to
     * happen.
     */
    private int resId = 0;
    public View mContentView;
    public LayoutInflater mInflater;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // Runs before loadViewLayout so arguments can decide the layout.
        getExtraParams();
        loadViewLayout();
        if (resId != 0) {
            mContentView = inflater.inflate(resId, container, false);
            // These hooks run only when a layout was inflated, because they read mContentView.
            findViewById();
            processLogic();
            setListener();
            return mContentView;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }


    public void setContentView(int layoutResID) {
        resId = layoutResID;
    }

    public void setContentView(String layoutResName) {
        resId = XResourceUtil.getLayoutId(getActivity(), layoutResName);
    }

    /**
     * Only usable after onCreateView has set mContentView.
     */
    public View findViewById(String viewIdName) {
        int viewId = XResourceUtil.getId(getActivity(), viewIdName);
        return mContentView.findViewById(viewId);
    }

    public View findViewById(int viewId) {
        return mContentView.findViewById(viewId);
    }


    /**
     * 初始化 View
     */
    protected abstract void findViewById();

    /**
     * 加载布局资源
     */
    protected abstract void loadViewLayout();

    /**
     * 处理逻辑
     */
    protected abstract void processLogic();


    /**
     * 设置监听
     */
    protected abstract void setListener();


    /**
     * 获取传递的参数
     */
    protected abstract void getExtraParams();



}
