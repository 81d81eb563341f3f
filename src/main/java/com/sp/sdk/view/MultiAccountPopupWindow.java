/*
 * Popup listing the saved accounts for the current game. Tapping a row hands that Account to the
 * listener and closes the popup. Deleting a row removes the account through CommonUtil, drops the
 * row from the adapter, reports a fallback account to the listener and closes the popup.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sp.channel.utils.XResourceUtil;
import com.sp.sdk.core.SPGameSDK;
import com.sp.sdk.entity.Account;
import com.sp.sdk.logic.MultiAccountAdapter;
import com.sp.sdk.utils.CommonUtil;

import java.util.List;

public class MultiAccountPopupWindow extends BasePopupWindow {

	private ListView mLvMultiAccount;
	private MultiAccountAdapter mAdapter;
	private OnItemClickListener mItemClickListener;

	public void setOnItemClickListener(
			OnItemClickListener itemClickListener) {
		mItemClickListener =  itemClickListener;
	}

	public MultiAccountPopupWindow(Context context, int width) {
		super(context, width);
	}

	@Override
	public void loadViewLayout() {
		setContentView(XResourceUtil.getLayoutId(mContext, "sp_popup_miltiaccount"));
	}

	@Override
	public void findViewById() {
		mLvMultiAccount = (ListView) findViewById(XResourceUtil.getId(mContext, "cs_lv_miltiaccount"));
	}

	@Override
	public void setListener() {
		mLvMultiAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The item comes from the adapter set in processLogic; the listener gets it before
				// the popup closes.
				Account account = (Account) parent.getAdapter().getItem(position);
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(account);
				}
				dismiss();
			}
		});
	}

	@Override
	public void processLogic() {
		// The game id must parse as an int or parseInt throws. With no accounts, no adapter is set
		// and the list stays empty.
		List<Account> accounts = CommonUtil.getEffectiveAccount(Integer.parseInt(SPGameSDK.defaultSDK().getGameParams().getGameId()));
		if (accounts.size()>0) {
			mAdapter = new MultiAccountAdapter(mContext, accounts);
			mAdapter.setOnClickDeleteAccountListener(new MultiAccountAdapter.OnClickDeleteAccountListener() {

				@Override
				public void onClickDeleteAccount(String name, int position) {
					// The account returned for the deleted name is reported only when
					// getLastEffectiveAccount yields null; otherwise the listener gets that last
					// effective account.
					Account account = CommonUtil.deleteLoginAccount(name);
					// The row is taken out by its position so the shown list matches the deletion
					// without reloading.
					mAdapter.remove(mAdapter.getItem(position));
					mAdapter.notifyDataSetChanged();
					if (mItemClickListener != null) {
						Account defaultAccount = CommonUtil.getLastEffectiveAccount();
						if (defaultAccount != null) {
							account = defaultAccount;
						}
						mItemClickListener.onItemClick(account);
					}
					dismiss();
				}
			});
			mLvMultiAccount.setAdapter(mAdapter);
		}
	}

	@Override
	public void onClick(View v) {

	}

	public interface OnItemClickListener{
		void onItemClick(Account account);
	}

}
