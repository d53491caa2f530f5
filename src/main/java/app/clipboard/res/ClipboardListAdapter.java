/*
 * Shows clipboard history entries as list rows and reacts to taps on them. getView inflates a
 * portrait or landscape row by orientation, caches its child views in a ViewHolder kept as the
 * row's tag, and binds the text, the age and the current and locked markers. A tap on the row runs
 * copyItem, which sets the system clipboard and starts follow-up services; a tap on migiLayout
 * runs startMigiService. All three read the "swipe" SharedPreferences, and both click paths write
 * there before starting services. Most steps catch and drop exceptions, leaving a row partly bound
 * rather than crashing.
 */
package app.clipboard.res;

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

import app.strings.SettingStrings;
import jp.gartenia.android.clipboard.BoardClose;
import jp.gartenia.android.clipboard.BoardFullClose;
import jp.gartenia.android.clipboard.BoardService2;
import jp.gartenia.android.clipboard.ClipMigiService;
import jp.gartenia.android.clipboard.LayerService2;
import jp.gartenia.android.clipboard.QuickSearchService;

import board.prefs.BoardPrefKeys;

import clip.prefs.ClipPrefKeys;

/**
 * Passes 0 as the row layout resource to ArrayAdapter because getView inflates its own rows and
 * never calls super.getView.
 */
public class ClipboardListAdapter extends ArrayAdapter<ClipboardItem> {

    /**
     * Opened once from the "swipe" file; getView reads display options from it, and the click
     * handlers read their gates from it and write values for the services they start.
     */
    private final SharedPreferences prefs;

    public ClipboardListAdapter(@NonNull Context context, List<ClipboardItem> data) {
        super(context, 0, data);
        this.context = context;
        this.prefs = context.getSharedPreferences("swipe", Context.MODE_PRIVATE);
        try {
            // Field initializers run right after super() and before this body, so the "= null" on
            // inflater cannot undo this assignment; if the lookup throws, inflater stays null.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    Context context;
    LayoutInflater inflater = null;
    /**
     * Points at the holder of whichever row getView bound last and is reassigned on each call; the
     * click lambdas capture the item, not this field.
     */
    ViewHolder holder;

    /**
     * Caches the six child views of one row so a recycled row skips findViewById; it lives in the
     * row view's tag.
     */
    static class ViewHolder {
        LinearLayout itemLayout;
        TextView titleView;
        TextView timeView;
        ImageView pinIcon;
        ImageView flagIcon;
        LinearLayout migiLayout;
    }

    /**
     * The portrait or landscape layout is chosen only when a new row is inflated, so a recycled
     * convertView keeps the layout it was created with even after the orientation changes. Both
     * layouts must contain all six ids looked up below.
     */
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        try {
            if (convertView == null) {
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    convertView = inflater.inflate(LayoutIds.layoutItemLandscape, parent, false);
                } else {
                    convertView = inflater.inflate(LayoutIds.layoutItemPortrait, parent, false);
                }

                holder = new ViewHolder();
                holder.itemLayout = convertView.findViewById(ViewIds.viewItemLayout);
                holder.titleView = convertView.findViewById(ViewIds.viewTitle);
                holder.timeView = convertView.findViewById(ViewIds.viewTime);
                holder.pinIcon = convertView.findViewById(ViewIds.viewPinIcon);
                holder.flagIcon = convertView.findViewById(ViewIds.viewFlagIcon);
                holder.migiLayout = convertView.findViewById(ViewIds.viewMigiLayout);

                // The line limit comes from BoardPrefKeys.maxLinesKey with default 2 and is
                // applied only at inflation, so a changed preference reaches new rows but not
                // recycled ones; with "syouryaku" false no limit is set.
                if (prefs.getBoolean("syouryaku", true)) {
                    holder.titleView.setMaxLines(prefs.getInt(BoardPrefKeys.maxLinesKey, 2));
                    holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // If getItem returns null nothing below runs, and a recycled row keeps its previous
            // text, icons and click listeners.
            final ClipboardItem item = getItem(position);
            if (item != null) {
                holder.titleView.setText(item.text);

                long now = System.currentTimeMillis();
                long diff = now - item.time;
                // Elapsed milliseconds become whole minutes, floored: 150000 ms gives 2. Anything
                // under a minute, including a future time that makes diff negative, is raised to
                // 1.
                int minutes = (int) (diff / 1000 / 60);
                if (minutes < 1) minutes = 1;

                // Age shown in minutes, hours, days, months (43800 min) or years
                if (minutes < 60) {
                    holder.timeView.setText(context.getString(StringIds.stringTimeMinutes, minutes));
                } else if (minutes < 1440) {
                    // Integer division floors each unit: 150 minutes shows 2 hours and 3000
                    // minutes shows 2 days.
                    holder.timeView.setText(context.getString(StringIds.stringTimeHours, minutes / 60));
                } else if (minutes < 43800) {
                    holder.timeView.setText(context.getString(StringIds.stringTimeDays, minutes / 1440));
                } else if (minutes < 525600) {
                    // A month counts as 43800 minutes, a twelfth of the 525600-minute 365-day
                    // year, so 100000 minutes shows 2 months.
                    holder.timeView.setText(context.getString(StringIds.stringTimeMonths, minutes / 43800));
                } else {
                    holder.timeView.setText(context.getString(StringIds.stringTimeYears, minutes / 525600));
                }

                // Both states are set explicitly because rows are recycled; setting only one
                // branch would carry a previous item's bold title and pin icon over.
                if (item.current) {
                    holder.pinIcon.setVisibility(View.VISIBLE);
                    holder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
                }
                if (!item.current) {
                    holder.pinIcon.setVisibility(View.GONE);
                    holder.titleView.setTypeface(Typeface.DEFAULT);
                }

                // For the same recycling reason the flag is hidden for unlocked items, not just
                // shown for locked ones.
                if (item.locked) {
                    holder.flagIcon.setVisibility(View.VISIBLE);
                }
                if (!item.locked) {
                    holder.flagIcon.setVisibility(View.GONE);
                }
                // Listeners are rebound on every call so a recycled row acts on its current item,
                // which each lambda captures as the final local.
                holder.itemLayout.setOnClickListener(v -> copyItem(item, v));
                holder.migiLayout.setOnClickListener(v -> startMigiService(item, v));
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        // If the try block failed before a row was inflated, a fresh row is inflated here so the
        // method returns a view instead of null; that row has no holder tag and no bound data.
        if (convertView == null) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                convertView = inflater.inflate(LayoutIds.layoutItemLandscape, parent, false);
            } else {
                convertView = inflater.inflate(LayoutIds.layoutItemPortrait, parent, false);
            }
        }
        return convertView;
    }

    private void copyItem(ClipboardItem item, View v) {
        SharedPreferences.Editor flagEditor = prefs.edit();
        // Written before anything else, so it is set even when the "board_select_closing" gate
        // below skips the copy.
        flagEditor.putBoolean("auto_paste_mati", true);
        flagEditor.apply();

        // The toast appears whenever "copy_message" is true or unset, also when the gate below
        // skips the copy.
        if (prefs.getBoolean("copy_message", true)) {
            try {
                Toast.makeText(context.getApplicationContext(), context.getString(StringIds.stringCopyMessage), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        try {
            // "board_select_closing" defaults to true, so with no stored value the method ends
            // after the flag and the toast.
            if (!prefs.getBoolean("board_select_closing", true)) {
                // When the item is already current the clipboard is left as is, but the
                // quick-search and close steps below still run.
                if (!item.current) {

                    // On API 29 and above the text is also stored under ClipPrefKeys.pasteText and
                    // LayerService2 and BoardService2 are started before the clipboard write;
                    // older versions only get the clipboard write.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        try {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(ClipPrefKeys.pasteText, item.text);
                            editor.apply();
                        } catch (Exception e) {
                            e.getStackTrace();
                        }

                        if (prefs.getBoolean(SettingStrings.clipNotifiKey, true)) {
                            try {
                                context.startService(new Intent(context.getApplicationContext(), LayerService2.class));
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                        }

                        try {
                            Intent boardIntent = new Intent(context.getApplicationContext(), BoardService2.class);
                            boardIntent.putExtra("list_refresh", true);
                            context.startService(boardIntent);
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }

                    // Wraps the text in a single-item ClipData labelled "text_data" with the
                    // plain-text MIME type, and setPrimaryClip replaces the current clip. A
                    // failure here falls to the outer catch, which also skips the quick-search and
                    // close steps.
                    ClipData.Item clipItem = new ClipData.Item(item.text);
                    String[] mimeType = new String[1];
                    mimeType[0] = ClipDescription.MIMETYPE_TEXT_PLAIN;
                    ClipData clipData = new ClipData(new ClipDescription("text_data", mimeType), clipItem);
                    ClipboardManager clipboardManager = (ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(clipData);
                }

                if (prefs.getBoolean("quick_search", true)) {
                    try {
                        context.startService(new Intent(context.getApplicationContext(), QuickSearchService.class));
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                // A when_copied value of 1 starts BoardFullClose, 2 or unset starts BoardClose,
                // and any other value starts neither.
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

    /**
     * Uses the same "board_select_closing" gate as copyItem. The text goes into "migi_select_str"
     * before ClipMigiService starts; apply() updates the in-memory preferences at once, so a
     * reader in the same process sees the new text while the disk write is still pending.
     */
    private void startMigiService(ClipboardItem item, View v) {
        try {
            if (!prefs.getBoolean("board_select_closing", true)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("migi_select_str", item.text);
                editor.apply();
                context.startService(new Intent(context.getApplicationContext(), ClipMigiService.class));
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
