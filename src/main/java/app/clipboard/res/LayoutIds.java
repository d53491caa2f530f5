/*
 * Holds layout resource ids as public static int fields, first as literal integers and then taken
 * from the generated R class, so other code can inflate a layout by field name.
 */
package app.clipboard.res;

import jp.gartenia.android.clipboard.R;

/**
 * Layout resource references.
 */
public abstract class LayoutIds {
    
    /**
     * These fields are public and not final, so any class can reassign them, and they cannot serve
     * as switch case labels.
     */
    public static int layout7f0b001c = 2131427356;
    public static int layout7f0b001d = 2131427357;
    public static int layout7f0b001e = 2131427358;
    public static int layout7f0b001f = 2131427359;
    public static int layout7f0b0020 = 2131427360;
    public static int layout7f0b0021 = 2131427361;
    public static int layout7f0b0022 = 2131427362;
    public static int layout7f0b0023 = 2131427363;
    /**
     * ClipboardListAdapter.getView inflates this id for rows in portrait and layoutItemLandscape
     * in landscape. Being literals, neither follows the resource table when resources are rebuilt;
     * if one no longer names a layout, inflate throws Resources.NotFoundException.
     */
    public static int layoutItemPortrait = 2131427366;
    public static int layoutItemLandscape = 2131427367;
    public static int layout7f0b0028 = 2131427368;
    public static int layout7f0b0029 = 2131427369;
    public static int layout7f0b003a = 2131427386;
    public static int layout7f0b003e = 2131427390;
    public static int layout7f0b003f = 2131427391;
    public static int layout7f0b0040 = 2131427392;
    public static int layout7f0b0041 = 2131427393;
    public static int layout7f0b0055 = 2131427413;
    public static int layout7f0b0056 = 2131427414;
    public static int layout7f0b008a = 2131427466;
    public static int layout7f0b008b = 2131427467;
    public static int layout7f0b0092 = 2131427474;
    /**
     * From here on each value is read from R.layout when LayoutIds is initialized, so it tracks
     * the generated resource table.
     */
    public static int themeColorActivity = R.layout.theme_color_activity;
    public static int quickPanelActivity = R.layout.quick_panel_activity;
    public static int qsetsumeiActivity = R.layout.qsetsumei_activity;
    public static int activityImport = R.layout.activity_import;
    public static int floatingButton = R.layout.floating_button;
    public static int allDeleteDialog = R.layout.all_delete_dialog;
    public static int clipSetting = R.layout.clip_setting;
    public static int clipMigiOverlay = R.layout.clip_migi_overlay;
    public static int memo_migi = R.layout.memo_migi;
    public static int clipEditOverlay = R.layout.clip_edit_overlay;
    public static int memoEditOverlay = R.layout.memo_edit_overlay;
    public static int boardPortrait = R.layout.board_portrait;
    public static int boardLandscape = R.layout.board_landscape;
    public static int clipPage = R.layout.clip_page;
    public static int memoPage = R.layout.memo_page;
}
