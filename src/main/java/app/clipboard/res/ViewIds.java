/*
 * Holds view ids as public static int fields for use with findViewById, first as literal integers
 * and then, from autoDeleteButton on, taken from the generated R class. ClipboardListAdapter looks
 * up its six row children through the literal entries viewItemLayout, viewTitle, viewTime,
 * viewPinIcon, viewFlagIcon and viewMigiLayout, using the same ids for the portrait and landscape
 * row layouts.
 */
package app.clipboard.res;

import jp.gartenia.android.clipboard.R;

/**
 * View resource references.
 */
public abstract class ViewIds {
    
    /**
     * Literal ids do not follow the resource table when resources are rebuilt, and the fields are
     * not final, so any class can reassign them and they cannot be switch case labels.
     */
    public static int view7f08009a = 2131230874;
    public static int view7f08020c = 2131231244;
    public static int view7f08009b = 2131230875;
    public static int view7f08020d = 2131231245;
    public static int view7f08009c = 2131230876;
    public static int view7f08020e = 2131231246;
    public static int view7f08009d = 2131230877;
    /**
     * getView looks this up as a TextView and writes the age text into it on every bind.
     */
    public static int viewTime = 2131231262;
    public static int view7f08009e = 2131230878;
    public static int view7f08021f = 2131231263;
    public static int view7f08009f = 2131230879;
    /**
     * TextView for the item text; when "syouryaku" is true or unset its max lines and end ellipsis
     * are set once, when the row is inflated.
     */
    public static int viewTitle = 2131231264;
    public static int view7f0800b4 = 2131230900;
    public static int view7f08024e = 2131231310;
    public static int view7f0800bb = 2131230907;
    public static int view7f08025c = 2131231324;
    public static int view7f0800bd = 2131230909;
    public static int view7f08025d = 2131231325;
    public static int view7f0800be = 2131230910;
    public static int view7f08026f = 2131231343;
    public static int view7f0800bf = 2131230911;
    public static int view7f0800c0 = 2131230912;
    public static int view7f0800c1 = 2131230913;
    public static int view7f0800c4 = 2131230916;
    public static int view7f0800c5 = 2131230917;
    public static int view7f0800d7 = 2131230935;
    public static int view7f0800d9 = 2131230937;
    public static int view7f0800f4 = 2131230964;
    /**
     * Looked up as a LinearLayout whose click listener calls copyItem, so a tap anywhere inside it
     * copies the row's text unless a child consumes the click.
     */
    public static int viewItemLayout = 2131230976;
    /**
     * ImageView set visible for a locked item and GONE otherwise, so a hidden flag takes no space
     * in the row.
     */
    public static int viewFlagIcon = 2131230978;
    public static int view7f08010d = 2131230989;
    public static int view7f080116 = 2131230998;
    public static int view7f080117 = 2131230999;
    public static int view7f080118 = 2131231000;
    public static int view7f080119 = 2131231001;
    public static int view7f08011a = 2131231002;
    public static int view7f08005e = 2131230814;
    public static int view7f080142 = 2131231042;
    public static int view7f080063 = 2131230819;
    public static int view7f080143 = 2131231043;
    public static int view7f080064 = 2131230820;
    /**
     * LinearLayout whose click calls startMigiService. If this id is missing from the inflated
     * row, findViewById returns null and setOnClickListener throws, and getView's catch drops the
     * exception with the row partly bound.
     */
    public static int viewMigiLayout = 2131231047;
    public static int view7f080069 = 2131230825;
    public static int view7f08019e = 2131231134;
    public static int view7f08006b = 2131230827;
    public static int view7f0801d1 = 2131231185;
    public static int view7f08006c = 2131230828;
    public static int view7f0801d2 = 2131231186;
    public static int view7f08006d = 2131230829;
    public static int view7f0801d3 = 2131231187;
    public static int view7f08006e = 2131230830;
    public static int view7f0801d4 = 2131231188;
    public static int view7f08006f = 2131230831;
    public static int view7f0801d5 = 2131231189;
    public static int view7f080072 = 2131230834;
    public static int view7f0801d6 = 2131231190;
    /**
     * ImageView shown, together with a bold title, only for the item marked current; it is set
     * GONE with a normal typeface otherwise.
     */
    public static int viewPinIcon = 2131230855;
    public static int view7f0801d7 = 2131231191;
    public static int view7f080088 = 2131230856;
    public static int view7f0801d8 = 2131231192;
    public static int view7f080089 = 2131230857;
    public static int view7f0801d9 = 2131231193;
    public static int view7f08008a = 2131230858;
    public static int view7f0801da = 2131231194;
    public static int view7f08008c = 2131230860;
    public static int view7f0801db = 2131231195;
    public static int view7f08008e = 2131230862;
    public static int view7f0801dc = 2131231196;
    public static int view7f080090 = 2131230864;
    public static int view7f0801dd = 2131231197;
    public static int view7f080091 = 2131230865;
    public static int view7f0801de = 2131231198;
    public static int view7f080092 = 2131230866;
    public static int view7f0801df = 2131231199;
    public static int view7f080093 = 2131230867;
    public static int view7f0801e0 = 2131231200;
    public static int view7f080094 = 2131230868;
    public static int view7f0801e1 = 2131231201;
    public static int view7f080095 = 2131230869;
    public static int view7f0801e2 = 2131231202;
    public static int view7f080096 = 2131230870;
    public static int view7f0801e3 = 2131231203;
    public static int view7f080097 = 2131230871;
    public static int view7f0801e4 = 2131231204;
    public static int view7f080098 = 2131230872;
    public static int view7f0801e5 = 2131231205;
    public static int view7f080099 = 2131230873;
    public static int view7f0801e6 = 2131231206;
    /**
     * From here on each value is read from R.id when ViewIds is initialized, so it tracks the
     * generated resource table.
     */
    public static int autoDeleteButton = R.id.auto_delete_button;
    public static int autoDeleteLabel = R.id.auto_delete_label;
    public static int autoPasteButton = R.id.auto_paste_button;
    public static int autoPasteImage = R.id.auto_paste_image;
    public static int bottomLayout = R.id.bottom_layout;
    public static int cancelButton = R.id.cancel_button;
    public static int clearButton = R.id.clear_button;
    /**
     * clipNotifiButton, copyMessageButton and quickSearchButton each have a matching image id, as
     * autoPasteButton does.
     */
    public static int clipNotifiButton = R.id.clip_notifi_button;
    public static int clipNotifiImage = R.id.clip_notifi_image;
    /**
     * closeButton and closeButtonAlt, like themeLayout and themeLayoutAlt below, are separate ids,
     * so each must be looked up on its own.
     */
    public static int closeButton = R.id.close_button;
    public static int closeButtonAlt = R.id.close_button_alt;
    public static int contentLayout = R.id.content_layout;
    public static int copyMessageButton = R.id.copy_message_button;
    public static int copyMessageImage = R.id.copy_message_image;
    public static int deleteButton = R.id.delete_button;
    public static int historyButton = R.id.history_button;
    public static int historyLabel = R.id.history_label;
    public static int importButton = R.id.import_button;
    public static int mainLayout = R.id.main_layout;
    public static int messageText = R.id.message_text;
    public static int positionButton = R.id.position_button;
    public static int positionLabel = R.id.position_label;
    public static int quickPanelButton = R.id.quick_panel_button;
    public static int quickSearchButton = R.id.quick_search_button;
    public static int quickSearchImage = R.id.quick_search_image;
    /**
     * textLinesButton, positionButton, historyButton and autoDeleteButton each pair with a label
     * id of the same prefix.
     */
    public static int textLinesButton = R.id.text_lines_button;
    public static int textLinesLabel = R.id.text_lines_label;
    public static int themeButton = R.id.theme_button;
    public static int themeLayout = R.id.theme_layout;
    public static int themeLayoutAlt = R.id.theme_layout_alt;
    public static int titleText = R.id.title_text;
    public static int topLayout = R.id.top_layout;
    public static int okButton = R.id.ok_button;
    /**
     * colorOption1 to colorOption8 each sit beside the colorCheck of the same number, giving eight
     * option and check pairs.
     */
    public static int colorOption1 = R.id.color_option1;
    public static int colorCheck1 = R.id.color_check1;
    public static int colorOption2 = R.id.color_option2;
    public static int colorCheck2 = R.id.color_check2;
    public static int colorOption3 = R.id.color_option3;
    public static int colorCheck3 = R.id.color_check3;
    public static int colorOption4 = R.id.color_option4;
    public static int colorCheck4 = R.id.color_check4;
    public static int colorOption5 = R.id.color_option5;
    public static int colorCheck5 = R.id.color_check5;
    public static int colorOption6 = R.id.color_option6;
    public static int colorCheck6 = R.id.color_check6;
    public static int colorOption7 = R.id.color_option7;
    public static int colorCheck7 = R.id.color_check7;
    public static int colorOption8 = R.id.color_option8;
    public static int colorCheck8 = R.id.color_check8;
    public static int mainMenu = R.id.main_menu;
    public static int clipPanel = R.id.clip_panel;
    public static int bottomBar = R.id.bottom_bar;
    /**
     * actionLayout1 to actionLayout5 are numbered without gaps.
     */
    public static int actionLayout1 = R.id.action_layout1;
    public static int actionLayout2 = R.id.action_layout2;
    public static int actionLayout3 = R.id.action_layout3;
    public static int actionLayout4 = R.id.action_layout4;
    public static int actionLayout5 = R.id.action_layout5;
    public static int backToClipButton = R.id.back_to_clip_button;
    public static int deleteClipButton = R.id.delete_clip_button;
    public static int migiPanel = R.id.migi_panel;
    public static int clipTabButton = R.id.clip_tab_button;
    public static int memoTabButton = R.id.memo_tab_button;
    /**
     * The memo_ entries use snake_case names unlike the camelCase fields around them; code must
     * use exactly these spellings.
     */
    public static int memo_top = R.id.memo_top;
    public static int memo_menu = R.id.memo_menu;
    public static int memo_bottom = R.id.memo_bottom;
    public static int memo_open = R.id.memo_open;
    public static int memo_edit = R.id.memo_edit;
    public static int memo_pin = R.id.memo_pin;
    public static int memo_share = R.id.memo_share;
    public static int memo_close = R.id.memo_close;
    public static int memo_delete = R.id.memo_delete;
    /**
     * root and container are plain names, found through findViewById like every other entry.
     */
    public static int root = R.id.root;
    public static int container = R.id.container;
    public static int titleBar = R.id.title_bar;
    public static int saveButton = R.id.save_button;
    public static int editText = R.id.edit_text;
    public static int editorLayout = R.id.editor_layout;
    public static int panelLayout = R.id.panel_layout;
    public static int importLabel = R.id.import_label;
    public static int headerLayout = R.id.header_layout;
    public static int exportButton = R.id.export_button;
    public static int exportLabel = R.id.export_label;
    public static int inputText = R.id.input_text;
    public static int inputArea = R.id.input_area;
    public static int buttonLayout = R.id.button_layout;
    public static int iconView = R.id.icon_view;
    public static int board = R.id.board;
    public static int panelBackground = R.id.panel_background;
    public static int header = R.id.header;
    public static int fab = R.id.fab;
    public static int backButton = R.id.back_button;
    public static int settingButton = R.id.setting_button;
    public static int deleteAllButton = R.id.delete_all_button;
    /**
     * clipTab and memoTab each have a matching indicator id just below them.
     */
    public static int clipTab = R.id.clip_tab;
    public static int memoTab = R.id.memo_tab;
    public static int clipTabIndicator = R.id.clip_tab_indicator;
    public static int memoTabIndicator = R.id.memo_tab_indicator;
    /**
     * buttonIcon1 to buttonIcon4 are numbered without gaps.
     */
    public static int buttonIcon1 = R.id.button_icon1;
    public static int buttonIcon2 = R.id.button_icon2;
    public static int buttonIcon3 = R.id.button_icon3;
    public static int buttonIcon4 = R.id.button_icon4;
    /**
     * countText is a single id, not paired with a label.
     */
    public static int countText = R.id.count_text;
    public static int viewPager = R.id.view_pager;
    /**
     * clipList and memoList each sit beside an empty-state id of the same prefix, clipEmpty and
     * memoEmpty.
     */
    public static int clipList = R.id.clip_list;
    public static int clipEmpty = R.id.clip_empty;
    public static int memoList = R.id.memo_list;
    public static int memoEmpty = R.id.memo_empty;
}
