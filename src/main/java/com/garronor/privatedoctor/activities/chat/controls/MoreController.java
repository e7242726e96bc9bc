/*
 * Shows an action dialog for a chat message. Its one entry copies the message content to the
 * clipboard as plain text, then tells the callback which item was copied.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.garronor.privatedoctor.R;

/**
 * 消息的操作菜单：复制文字消息
 */
public class MoreController {

    public interface MoreCallback {
        void onMessageCopied(ChatMessageItem item);
    }

    private final View anchor;
    private final Context context;
    private final MoreCallback callback;

    public MoreController(View anchor, Context context, MoreCallback callback) {
        this.anchor = anchor;
        this.context = context;
        this.callback = callback;
    }

    public void showMenu(final ChatMessageItem item) {
        new AlertDialog.Builder(context)
                .setItems(new String[]{context.getString(R.string.chat_message_copy)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped index is not checked because the dialog holds only the copy
                        // entry. The clipboard is taken from the anchor view's context.
                        ClipboardManager clipboard = (ClipboardManager) anchor.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, item.getMessage().getContent()));
                        // The callback runs only after the clip has been set.
                        callback.onMessageCopied(item);
                    }
                })
                .show();
    }
}
