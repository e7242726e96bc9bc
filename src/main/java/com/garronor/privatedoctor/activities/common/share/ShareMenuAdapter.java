/*
 * Feeds a share menu with one cell per label string, where the label alone decides both the text
 * and the icon. getView inflates a cell only when no recycled view is offered and caches its title
 * and icon views in a ViewHolder stored as the view's tag. setItemInfo then writes the label and
 * picks an icon by exact text match.
 */
package com.garronor.privatedoctor.activities.common.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.Utils;

import java.util.List;

/**
 * 分享菜单单元adapter
 */
public class ShareMenuAdapter extends BaseAdapter {

    Context context;

    List<String> list;

    public ShareMenuAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list given to the constructor is held by reference, so changes to it show up after
        // notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and shift when items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.ab_share_menu_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.ab_share_menu_title);
            // 8dp converted to pixels, e.g. 16px on each side on a density-2 screen, applied only
            // when a cell is first built; recycled cells keep it from then on.
            int padding = Utils.dip2px(context, 8);
            holder.title.setPadding(padding, padding, padding, padding);

            holder.icon = (ImageView) convertView.findViewById(R.id.ab_share_menu_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (list != null) {
            String msg = list.get(position);
            setItemInfo(msg, holder);

        }

        return convertView;
    }

    /**
     * 设置分享菜单内容
     */
    private void setItemInfo(String msg, ViewHolder holder) {

        TextView title = holder.title;

        ImageView icon = holder.icon;

        title.setText(msg);
        // Labels must match these strings exactly, since a String switch compares with equals.
        // There is no default, so an unknown label keeps whatever icon the cell had before, such
        // as a recycled 微博 cell still showing the Weibo icon.
        switch (msg) {
            case "我的主页":
                icon.setImageResource(R.drawable.ab_share_index_icon);
                break;

            case "科室主页":
                icon.setImageResource(R.drawable.ab_share_department_icon);
                break;

            case "微博":
                icon.setImageResource(R.drawable.ab_share_weibo_icon);
                break;

            case "微信好友":
                icon.setImageResource(R.drawable.ab_share_weixin_icon);
                break;

            case "朋友圈":
                icon.setImageResource(R.drawable.ab_share_weixin_friend_icon);
                break;

            case "QQ好友":
                icon.setImageResource(R.drawable.ab_share_qq_friend_icon);
                break;

            case "杏仁好友":
                icon.setImageResource(R.drawable.ab_share_xr_friend_icon);
                break;

            case "患者":
                icon.setImageResource(R.drawable.ab_share_patient_icon);
                break;
        }

    }


    class ViewHolder {
        TextView title;
        ImageView icon;
    }

}
