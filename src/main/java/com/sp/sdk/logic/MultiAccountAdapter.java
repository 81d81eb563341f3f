/*
 * Adapter for the account dropdown: each row shows the user name, this app's name (the same on
 * every row) and a delete icon. A tap on the icon is passed to OnClickDeleteAccountListener with
 * the account name and row position. The adapter itself removes nothing, so dropping the item and
 * refreshing the list are up to the listener.
 */
package com.sp.sdk.logic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sp.channel.utils.XResourceUtil;
import com.sp.sdk.entity.Account;
import com.sp.sdk.utils.CommonUtil;

import java.util.List;

/**
 * 登录框下拉的多账号列表, 每项可删除
 */
public class MultiAccountAdapter extends ArrayAdapter<Account> {
    /**
     * Optional; while it is unset, taps on the delete icon do nothing.
     */
    private OnClickDeleteAccountListener mListener;

    public MultiAccountAdapter(Context context, List<Account> accounts) {
        super(context, XResourceUtil.getLayoutId(context, "sp_adapter_miltiaccount"), accounts);
    }

    public void setOnClickDeleteAccountListener(OnClickDeleteAccountListener listener) {
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : View.inflate(getContext(), XResourceUtil.getLayoutId(getContext(), "sp_adapter_miltiaccount"), null);
        final Account account = getItem(position);
        ((TextView) view.findViewById(XResourceUtil.getId(getContext(), "txt_multiaccount_username")))
                .setText(account.getUserName());
        ((TextView) view.findViewById(XResourceUtil.getId(getContext(), "txt_multiaccount_gamename")))
                .setText(CommonUtil.getAppName(getContext()));
        // A new click listener is set on every getView call, so a recycled row reports the account
        // it shows now, not the one it held before.
        view.findViewById(XResourceUtil.getId(getContext(), "img_multiaccount_delete"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClickDeleteAccount(account.getUserName(), position);
                        }
                    }
                });
        return view;
    }

    public interface OnClickDeleteAccountListener {
        /**
         * position is the adapter index at the time the row was bound; name is the Account's
         * primary key.
         */
        void onClickDeleteAccount(String name, int position);
    }
}
