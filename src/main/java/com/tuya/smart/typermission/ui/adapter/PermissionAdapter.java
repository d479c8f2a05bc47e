/*
 * Binds a list of PermissionBean items to rows inflated from permission_dialog_item, each showing
 * an icon, title, description, status icon and optional special note. setPermissionList copies the
 * given items into the adapter's own list and redraws every row. Rows for permissions already
 * granted are drawn at 30% opacity. A tap on a row is passed to the listener set through
 * setOnPerClickListener, if one is set.
 */
package com.tuya.smart.typermission.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.typermission.ui.R;
import com.tuya.smart.typermission.ui.bean.PermissionBean;
import com.tuya.smart.widget.TYImageView;
import com.tuya.smart.widget.TYTextView;

import java.util.ArrayList;
import java.util.List;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder> {

    private OnPerItemClickListener mListener;
    /**
     * Never reassigned; setPermissionList clears and refills it, so later changes to the caller's
     * list do not show here.
     */
    private List<PermissionBean> permissionList = new ArrayList<>();

    @Override
    public PermissionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PermissionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.permission_dialog_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(PermissionViewHolder permissionViewHolder, int position) {
        if (permissionList == null || permissionList.size() == 0) {
            return;
        }
        final PermissionBean bean = permissionList.get(position);
        permissionViewHolder.ivPerIcon.setImageResource(bean.getResId());

        permissionViewHolder.tvPerTitle.setText(bean.getTitle());
        permissionViewHolder.tvPerDesc.setText(bean.getDesc());
        // A granted permission shows per_allow, otherwise per_not_permission.
        permissionViewHolder.ivPerStatus.setImageResource(bean.isHasPermission() ? R.drawable.per_allow : R.drawable.per_not_permission);
        // Both branches set alpha because holders are recycled: a row faded to 0.3 and reused for
        // an ungranted item would stay faded without the reset to 1.0.
        if (bean.isHasPermission()) {
            permissionViewHolder.ivPerIcon.setAlpha(0.3f);
            permissionViewHolder.tvPerTitle.setAlpha(0.3f);
            permissionViewHolder.tvPerDesc.setAlpha(0.3f);
            permissionViewHolder.ivPerStatus.setAlpha(0.3f);
        } else {
            permissionViewHolder.ivPerIcon.setAlpha(1.0f);
            permissionViewHolder.tvPerTitle.setAlpha(1.0f);
            permissionViewHolder.tvPerDesc.setAlpha(1.0f);
            permissionViewHolder.ivPerStatus.setAlpha(1.0f);
        }
        // A null or empty note uses GONE so the view takes no space; the VISIBLE branch restores
        // it for recycled holders.
        if (TextUtils.isEmpty(bean.getSpecialIntro())) {
            permissionViewHolder.tvSpecialIntro.setVisibility(View.GONE);
        } else {
            permissionViewHolder.tvSpecialIntro.setText(bean.getSpecialIntro());
            permissionViewHolder.tvSpecialIntro.setVisibility(View.VISIBLE);
        }
        // Captures this bind's bean and position, but reads mListener at click time, so a listener
        // set after binding still gets taps.
        permissionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(bean, position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // An empty list yields 0, so onBindViewHolder is not reached for it.
        if (permissionList == null || permissionList.size() == 0) {
            return 0;
        }
        return permissionList.size();
    }

    public void setOnPerClickListener(OnPerItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Looks up the five child views once, when the holder is created, so binding does not repeat
     * findViewById.
     */
    class PermissionViewHolder extends RecyclerView.ViewHolder {

        TYImageView ivPerIcon;
        TYTextView tvPerTitle;
        TYTextView tvPerDesc;
        TYImageView ivPerStatus;
        TYTextView tvSpecialIntro;

        public PermissionViewHolder(View view) {
            super(view);
            ivPerIcon = view.findViewById(R.id.per_icon);
            tvPerTitle = view.findViewById(R.id.per_title);
            tvPerDesc = view.findViewById(R.id.per_desc);
            ivPerStatus = view.findViewById(R.id.per_status);
            tvSpecialIntro = view.findViewById(R.id.per_special_intro);
        }
    }

    public interface OnPerItemClickListener {
        void onItemClick(PermissionBean permissionBean, int position);

    }

    /**
     * The list must not be null, since ArrayList.addAll(null) throws NullPointerException;
     * notifyDataSetChanged then rebinds every row.
     */
    public void setPermissionList(List<PermissionBean> list) {
        permissionList.clear();
        permissionList.addAll(list);
        notifyDataSetChanged();
    }
}
