/*
 * Shows a list of saved account usernames, one row each, with a delete icon per row that asks for
 * confirmation before removing that entry. getCount, getItem and getView read the list passed to
 * the constructor. The delete icon opens showDeleteDialog, whose confirm button removes the entry
 * from that same list, tells the OnDeletedListener and refreshes the rows. Each overridable method
 * first calls PatchProxy.proxy with its own index, and when the result reports isSupported it
 * returns that result instead of running its own body.
 */
package com.alsalin.sdk.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.data.UserInfoEntity;
import com.alsalin.sdk.ui.util.Utils;
import com.alsalin.sdk.ui.view.OnDeletedListener;

import java.util.List;

/**
 * 本类实现自己的适配器 内含ViewHolder类用于缓存控件
 */
public class ListAdapter extends BaseAdapter {
    /**
     * Passed to PatchProxy.proxy in the adapter's own methods; each anonymous listener below
     * declares its own field of this name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held by reference, not copied, so removals made in the delete dialog change the caller's
     * list as well.
     */
    private List<UserInfoEntity> mList;
    private Context mContext;
    private OnDeletedListener listener;
    private LayoutInflater mLayoutInflater;
    private int mCurrentItem = 0;
    private boolean isClick = false;

    public ListAdapter(Context context, List<UserInfoEntity> list, OnDeletedListener listener) {
        this.mList = list;
        this.mContext = context;
        this.listener = listener;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
    }

    public void setClick(boolean flag) {
        isClick = flag;
    }

    @Override
    public int getCount() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 510, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Follows the list size, so after a deletion the count drops by one, for example from 3 to
        // 2.
        return this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 511, new Class[]{Integer.TYPE}, Object.class);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift down when an earlier row is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 512, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (patchProxyResult.isSupported) {
            return (View) patchProxyResult.result;
        }
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available; otherwise the holder stored in
        // the view's tag is reused to avoid repeating findViewById.
        if (convertView == null) {
            // The layout and view ids are looked up by resource name through Utils rather than
            // through generated constants.
            convertView = mLayoutInflater.inflate(Utils.getLayoutByName(mContext, "hq_adapter_layout"), null);
            viewHolder = new ViewHolder();
            viewHolder.accountTv = convertView.findViewById(Utils.getIdByName(mContext, "hq_tv_adapterlayout_account"));
            viewHolder.deleteImage = convertView.findViewById(Utils.getIdByName(mContext, "hq_iv_adapterlayout_delete"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.accountTv.setText(mList.get(position).username);
        // A new listener is set on every bind, so a recycled row always deletes the position it
        // currently shows rather than the one it first showed.
        viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 514, new Class[]{View.class}, Void.TYPE).isSupported) {
                    showDeleteDialog(position);
                }
            }
        });
        return convertView;
    }

    private void showDeleteDialog(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 513, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(android.R.drawable.ic_lock_idle_alarm);
        builder.setTitle(Utils.getStringByName(mContext, "hq_tips"));
        builder.setMessage(Utils.getStringByName(mContext, "hq_delete_accounted"));
        builder.setPositiveButton(Utils.getStringByName(mContext, "hq_delete"), new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 515, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    // The removal happens before the listener runs, so the listener receives the
                    // index the entry had. For example, deleting position 1 of three accounts
                    // reports 1 while the list already holds two.
                    mList.remove(position);
                    if (listener != null) {
                        listener.onDeletedListener(position);
                    }
                    // Makes the list view call getCount again and rebind its rows; without it the
                    // removed row would stay on screen.
                    notifyDataSetChanged();
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton(Utils.getStringByName(mContext, "hq_cancel"), new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 516, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    dialog.dismiss();
                }
            }
        });
        // Either button dismisses the dialog, and cancel leaves the list unchanged.
        builder.create().show();
    }

    /**
     * Caches the two row views in the row's tag, so getView looks them up only once per inflated
     * row.
     */
    public static class ViewHolder {
        //用户名
        TextView accountTv;
        //删除图标
        ImageView deleteImage;

        ViewHolder() {}
    }
}
