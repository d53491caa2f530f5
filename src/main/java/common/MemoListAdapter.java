/*
 * Turns a list of memos into rows and taps on those rows into clipboard and service actions.
 * getView builds or recycles a row view, caches its children in a ViewHolder, binds a memo to it
 * and attaches listeners that call copyItem and startMigiService. Both handlers read and write the
 * same "swipe" preference file: nothing is copied or started on a tap while board_select_closing
 * is true or missing, and keys such as current_clip_text and migi_select_str are written before
 * the services are started.
 */
package common;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.List;

import app.clipboard.res.LayoutIds;
import app.clipboard.res.StringIds;
import app.clipboard.res.ViewIds;
import app.strings.SettingStrings;

import jp.gartenia.android.clipboard.BoardClose;
import jp.gartenia.android.clipboard.BoardFullClose;
import jp.gartenia.android.clipboard.BoardService2;
import jp.gartenia.android.clipboard.LayerService2;
import jp.gartenia.android.clipboard.MemoMigiService;
import jp.gartenia.android.clipboard.QuickSearchService;

import board.prefs.BoardPrefKeys;

import clip.prefs.ClipPrefKeys;

/**
 * The memo counterpart of ClipboardListAdapter: same rows without the age, the pin icon marking
 * the current clip and the flag icon a pinned memo. A tap copies the memo, a tap on the migi area
 * opens MemoMigiService.
 */
public class MemoListAdapter extends ArrayAdapter<MemoItem> {

    /**
     * Opened once here; every preference read or write below goes to this same file.
     */
    private final SharedPreferences prefs;
    Context context;
    /**
     * Stays null when the lookup throws, because the exception is swallowed below.
     */
    LayoutInflater inflater = null;
    /**
     * Shared by all rows and overwritten on each getView call; the click lambdas capture the item,
     * not this field, so later binds do not redirect earlier rows.
     */
    ViewHolder holder;

    public MemoListAdapter(@NonNull Context context, List<MemoItem> data) {
        // Resource 0 because getView inflates its own layouts and never calls the base
        // implementation that would use it.
        super(context, 0, data);
        this.context = context;
        this.prefs = context.getSharedPreferences("swipe", Context.MODE_PRIVATE);
        try {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            // getStackTrace only returns the trace and the result is dropped, so nothing is
            // logged.
            e.getStackTrace();
        }
    }

    /**
     * Child views of one row, looked up once per inflated row and kept as the view's tag so
     * recycled rows skip findViewById.
     */
    static class ViewHolder {
        LinearLayout itemLayout;
        TextView titleView;
        ImageView pinIcon;
        ImageView flagIcon;
        LinearLayout migiLayout;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        try {
            if (convertView == null) {
                // Orientation is checked only when a row is inflated; a recycled row keeps the
                // layout it was built with.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    convertView = inflater.inflate(LayoutIds.layoutItemLandscape, parent, false);
                } else {
                    convertView = inflater.inflate(LayoutIds.layoutItemPortrait, parent, false);
                }

                holder = new ViewHolder();
                holder.itemLayout = convertView.findViewById(ViewIds.viewItemLayout);
                holder.titleView = convertView.findViewById(ViewIds.viewTitle);
                holder.pinIcon = convertView.findViewById(ViewIds.viewPinIcon);
                holder.flagIcon = convertView.findViewById(ViewIds.viewFlagIcon);
                holder.migiLayout = convertView.findViewById(ViewIds.viewMigiLayout);
                // Memos have no time.
                convertView.findViewById(ViewIds.viewTime).setVisibility(View.GONE);

                // Truncation is set only at inflation and defaults to on: with text_lines at 3, a
                // long memo shows three lines ending in an ellipsis; with syouryaku off, the title
                // has no line limit.
                if (prefs.getBoolean("syouryaku", true)) {
                    holder.titleView.setMaxLines(prefs.getInt(BoardPrefKeys.maxLinesKey, 2));
                    holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
                }
                convertView.setTag(holder);
            } else {
                // Relies on every recycled view having been inflated here, since its tag is cast
                // to ViewHolder.
                holder = (ViewHolder) convertView.getTag();
            }

            final MemoItem item = getItem(position);
            // A null item leaves the recycled row showing whatever it held before.
            if (item != null) {
                holder.titleView.setText(item.text);

                // Both states are set explicitly because a recycled row may still carry the
                // previous memo's bold title and pin icon.
                if (item.current) {
                    holder.pinIcon.setVisibility(View.VISIBLE);
                    holder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
                }
                if (!item.current) {
                    holder.pinIcon.setVisibility(View.GONE);
                    holder.titleView.setTypeface(Typeface.DEFAULT);
                }

                if (item.locked) {
                    holder.flagIcon.setVisibility(View.VISIBLE);
                }
                if (!item.locked) {
                    holder.flagIcon.setVisibility(View.GONE);
                }
                // Listeners are reattached on every bind, so a recycled row's taps act on the memo
                // it now shows.
                holder.itemLayout.setOnClickListener(v -> copyItem(item, v));
                holder.migiLayout.setOnClickListener(v -> startMigiService(item, v));
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        return convertView;
    }

    /**
     * Same as ClipboardListAdapter.copyItem, except that the board is asked to refresh the memo
     * markers ("memo_refresh").
     */
    private void copyItem(MemoItem item, View v) {
        // Written before any other check, so it is set even when the closing flag blocks the copy.
        SharedPreferences.Editor flagEditor = prefs.edit();
        flagEditor.putBoolean("auto_paste_mati", true);
        flagEditor.apply();

        if (prefs.getBoolean("copy_message", true)) {
            try {
                Toast.makeText(context.getApplicationContext(), context.getString(StringIds.stringCopyMessage), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        try {
            // Defaults to true, so unless the flag was explicitly saved as false, a tap does
            // nothing beyond the flag and toast above.
            if (!prefs.getBoolean("board_select_closing", true)) {
                // The current memo is not copied again, but quick search and closing below still
                // run.
                if (!item.current) {
                    // From API 29 the text is also saved as the current clip, and the notification
                    // and board services are started before the clipboard is set.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(ClipPrefKeys.pasteText, item.text);
                            editor.apply();
                        } catch (Exception e) {
                            e.getStackTrace();
                        }

                        if (prefs.getBoolean(SettingStrings.clipNotifiKey, true)) {
                            context.startService(new Intent(context.getApplicationContext(), LayerService2.class));
                        }

                        try {
                            Intent boardIntent = new Intent(context.getApplicationContext(), BoardService2.class);
                            boardIntent.putExtra("memo_refresh", true);
                            context.startService(boardIntent);
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }

                    ClipData.Item clipItem = new ClipData.Item(item.text);
                    String[] mimeType = new String[1];
                    mimeType[0] = ClipDescription.MIMETYPE_TEXT_PLAIN;
                    ClipData clipData = new ClipData(new ClipDescription("text_data", mimeType), clipItem);
                    ClipboardManager clipboardManager = (ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    // Any exception in this block falls to the outer catch, skipping quick search
                    // and closing for that tap.
                    clipboardManager.setPrimaryClip(clipData);
                }

                if (prefs.getBoolean("quick_search", true)) {
                    try {
                        context.startService(new Intent(context.getApplicationContext(), QuickSearchService.class));
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                // Default 2: value 1 starts BoardFullClose, 2 starts BoardClose, and any other
                // value leaves the board open.
                if (prefs.getInt("when_copied", 2) == 1) {
                    context.startService(new Intent(context.getApplicationContext(), BoardFullClose.class));
                } else if (prefs.getInt("when_copied", 2) == 2) {
                    context.startService(new Intent(context.getApplicationContext(), BoardClose.class));
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void startMigiService(MemoItem item, View v) {
        try {
            // Same closing guard as copyItem; the memo text is saved under migi_select_str before
            // MemoMigiService starts.
            if (!prefs.getBoolean("board_select_closing", true)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("migi_select_str", item.text);
                editor.apply();
                context.startService(new Intent(context.getApplicationContext(), MemoMigiService.class));
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
