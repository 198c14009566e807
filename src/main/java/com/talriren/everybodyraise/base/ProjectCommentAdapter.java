/*
 * Shows a comment thread from a mixed list of DiscussBean and DiscussReplyBean objects. Each row
 * is inflated fresh with the layout for its type: comments show time, nickname, content and an
 * avatar loaded by ImageLoader, while replies show nickname, date and an @name: content line. The
 * noteTag value project hides the comment divider. An element of any other type returns the passed
 * convertView unchanged.
 */
package com.talriren.everybodyraise.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.net.bean.DiscussBean;
import com.talriren.everybodyraise.net.bean.DiscussReplyBean;
import com.talriren.everybodyraise.view.CircleImageView;

import java.util.List;

public class ProjectCommentAdapter extends BaseAdapter {
    private Context mContext;
    private List<Object> discussList = null;
    private ImageLoader loader;
    private ListView lv;
    /**
     * Compared with project on every comment row, so it must not be null.
     */
    private String noteTag;

    public ProjectCommentAdapter(Context cx, List<Object> list, ListView lv,
                                 String noteTag) {
        mContext = cx;
        this.discussList = list;
        loader = ImageLoader.getInstance();
        this.lv = lv;
        this.noteTag = noteTag;
    }

    @Override
    public int getCount() {
        // Row count equals list size; the list must be non-null here.
        return discussList.size();
    }

    @Override
    public Object getItem(int position) {
        return discussList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (discussList != null) {
            Object object = discussList.get(position);

            if (object instanceof DiscussBean) {
                DiscussBean bean = (DiscussBean) object;
                // A new view is inflated every time, ignoring convertView, so a recycled reply row
                // can never be reused for a comment.
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_list_comment, null);
                if (noteTag.equals("project")) {
                    convertView.findViewById(R.id.view_divider).setVisibility(
                            View.GONE);
                }
                // ----------用户头像
                CircleImageView iv = (CircleImageView) convertView
                        .findViewById(R.id.iv_ct_flag);

                // ----------时间、昵称、内容
                TextView tv1 = (TextView) convertView
                        .findViewById(R.id.tv_ct_time);
                TextView tv2 = (TextView) convertView
                        .findViewById(R.id.tv_ct_phone);
                TextView tv3 = (TextView) convertView
                        .findViewById(R.id.tv_ct_content);
                tv1.setText(bean.getCreateTime());
                tv2.setText(bean.getUserNickname());
                tv3.setText(bean.getContent());

                // The avatar URL is loaded asynchronously into the circle view by the shared
                // ImageLoader.
                loader.displayImage(bean.getUserHeaderImg(), iv);
            } else if (object instanceof DiscussReplyBean) {

                DiscussReplyBean bean = (DiscussReplyBean) object;
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_list_discuss_reply, null);

                // ----------------回复评论
                TextView tv1 = (TextView) convertView
                        .findViewById(R.id.tv_reply_name);
                TextView tv2 = (TextView) convertView
                        .findViewById(R.id.tv_reply_content);
                TextView tv4 = (TextView) convertView
                        .findViewById(R.id.tv_date);
                tv1.setText(bean.getUserNickname());
                tv4.setText(bean.getCreateTime());
                // For discussName A and content thanks, the row reads @A: thanks.
                String s = "@" + bean.getDiscussName() + ": "
                        + bean.getContent();
                tv2.setText(s);

            }
        }
        return convertView;
    }
}
