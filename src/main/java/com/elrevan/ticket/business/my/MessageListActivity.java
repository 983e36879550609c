/*
 * Lists the push messages stored in the local database and reloads them on every onResume, so a
 * screen opened from a message and then left shows current read marks. Tapping an unread message
 * writes status 1 to the database, sends MESSAGE_ACTION through LocalBroadcastManager and redraws
 * the row. Its remarks link is then routed through EventUrlHandler, or opened in the common web
 * screen.
 */
package com.elrevan.ticket.business.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.activity.CommonWebViewActivity;
import com.elrevan.ticket.activity.WYBaseTitleActivity;
import com.elrevan.ticket.business.event.EventUrlHandler;
import com.elrevan.ticket.data.beans.MessageBean;
import com.elrevan.ticket.utils.SqLite_DB_Utile;

import java.util.ArrayList;
import java.util.List;

/**
 * The inbox of push messages the receiver stored (SqLite_DB_Utile), newest first. A tapped message
 * is marked read (MESSAGE_ACTION tells the tabs' unread dots) and its link ("remarks") opens
 * through EventUrlHandler, or as a web page when no app route takes it.
 */
public class MessageListActivity extends WYBaseTitleActivity implements AdapterView.OnItemClickListener {
    /**
     * Refilled from the database on each resume, and the adapter and click positions index into
     * it.
     */
    private final List<MessageBean> messages = new ArrayList<>();
    private BaseAdapter adapter;

    public static void start(Context context) {
        BaseActivity.startAnimatedActivity(context, new Intent(context, MessageListActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_message_list);
        setTitle(R.string.message_list_title);
        ListView list = (ListView) findViewById(R.id.message_list);
        adapter = new MessageAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        messages.clear();
        // Replaces the whole list instead of merging, so messages stored while this screen was in
        // the background appear when it resumes.
        messages.addAll(SqLite_DB_Utile.getInstance(this).queryMessages());
        adapter.notifyDataSetChanged();
        findViewById(R.id.message_empty).setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageBean message = messages.get(position);
        // Only unread messages are written and broadcast. Tapping an already-read message skips
        // the database write.
        if (message.status == 0) {
            message.setStatus(1);
            SqLite_DB_Utile.getInstance(this).updateMessage(message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MESSAGE_ACTION"));
            adapter.notifyDataSetChanged();
        }
        // An empty remarks value opens nothing. Otherwise the web screen opens only when handleUrl
        // returns false.
        if (!TextUtils.isEmpty(message.remarks) && !EventUrlHandler.handleUrl(this, message.remarks)) {
            CommonWebViewActivity.start(this, message.remarks);
        }
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and every field including the dot is set again below, so
            // no value from an earlier message remains.
            View row = convertView != null ? convertView : View.inflate(parent.getContext(), R.layout.item_message, null);
            MessageBean message = messages.get(position);
            ((TextView) row.findViewById(R.id.message_item_title)).setText(message.title);
            ((TextView) row.findViewById(R.id.message_item_content)).setText(message.content);
            ((TextView) row.findViewById(R.id.message_item_time)).setText(message.time);
            // INVISIBLE instead of GONE keeps the dot's space, so read and unread rows line up.
            row.findViewById(R.id.message_item_dot).setVisibility(message.status == 0 ? View.VISIBLE : View.INVISIBLE);
            return row;
        }
    }
}
