/*
 * Lists saved Account entries, each row showing the user name and last login time. The layout and
 * view ids are looked up by name at runtime through XResourceUtil, so sp_adapter_accountfind must
 * contain txt_accountfind_username and txt_accountfind_logintime.
 */
package com.sp.sdk.logic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sp.channel.utils.XResourceUtil;
import com.sp.sdk.entity.Account;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 本机登录过的账号列表 (找回账号)
 */
public class LoginAccountAdapter extends ArrayAdapter<Account> {

    public LoginAccountAdapter(Context context, List<Account> accounts) {
        super(context, XResourceUtil.getLayoutId(context, "sp_adapter_accountfind"), accounts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the list supplies one and inflates a new row otherwise.
        View view = convertView != null ? convertView
                : View.inflate(getContext(), XResourceUtil.getLayoutId(getContext(), "sp_adapter_accountfind"), null);
        Account account = getItem(position);
        ((TextView) view.findViewById(XResourceUtil.getId(getContext(), "txt_accountfind_username")))
                .setText(account.getUserName());
        ((TextView) view.findViewById(XResourceUtil.getId(getContext(), "txt_accountfind_logintime")))
                .setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(account.getLoginTime())));
        return view;
    }
}
