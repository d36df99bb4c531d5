/*
 * Feeds a ListView of ChatMessage rows from one layout that holds both bubbles. getView reuses
 * recycled rows through a ViewHolder kept in the tag and switches bubbles per message.
 */
package com.dralelia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.model.entity.ChatMessage;

import java.util.List;

/**
 * Chat rows: the time, then the message as a right bubble when the passenger sent it ("send")
 * or a left bubble when the driver did.
 */
public class ChatAdapter extends BaseAdapter {

    private final Context context;
    private final List<ChatMessage> list;

    public ChatAdapter(Context context, List<ChatMessage> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with parent for layout params but not attached, since the list adds the row
            // itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.uih_item_chat, parent, false);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.uih_chat_time);
            holder.receive = (TextView) convertView.findViewById(R.id.uih_chat_receive);
            holder.send = (TextView) convertView.findViewById(R.id.uih_chat_send);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatMessage message = list.get(position);
        // Only the exact type "send" gives the right bubble; any other type, or null, gives the
        // left one.
        boolean sent = "send".equals(message.getType());
        holder.time.setText(message.getTime());
        // Both visibilities are set on every bind because a recycled row may carry the other
        // state.
        holder.send.setVisibility(sent ? View.VISIBLE : View.GONE);
        holder.receive.setVisibility(sent ? View.GONE : View.VISIBLE);
        (sent ? holder.send : holder.receive).setText(message.getContent());
        return convertView;
    }

    /**
     * Caches the three view lookups per row.
     */
    static class ViewHolder {
        TextView time;
        TextView receive;
        TextView send;
    }
}
