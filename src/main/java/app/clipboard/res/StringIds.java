/*
 * Gathers string resource ids as public static int fields so code can call context.getString with
 * a field name. The first part holds literal integers; from copyLabel1 on, values come from the
 * generated R class and follow it when resources are rebuilt. ClipboardListAdapter reads the age
 * and copy message entries, and NotificationHelper reads the channel and notification entries.
 */
package app.clipboard.res;

import jp.gartenia.android.clipboard.R;

/**
 * String resource references.
 */
public abstract class StringIds {
    
    /**
     * Literal values do not follow the resource table, so if resources are rebuilt with other ids,
     * getString on a stale literal throws Resources.NotFoundException or returns another string.
     * The fields are also not final: any class can reassign them, and they cannot be switch case
     * labels.
     */
    public static int string7f100045 = 2131755077;
    public static int string7f100139 = 2131755321;
    public static int string7f100046 = 2131755078;
    public static int string7f10013e = 2131755326;
    public static int string7f100047 = 2131755079;
    /**
     * getView passes the minute count, 1 to 59, as the format argument; Java formatting ignores
     * extra arguments, so the resource needs a placeholder for the number to appear.
     */
    public static int stringTimeMinutes = 2131755331;
    public static int string7f100048 = 2131755080;
    /**
     * Receives minutes / 60 for ages of 60 to 1439 minutes, so the value runs from 1 to 23.
     */
    public static int stringTimeHours = 2131755332;
    public static int string7f100049 = 2131755081;
    /**
     * Receives minutes / 1440 for ages of 1440 to 43799 minutes, so the value runs from 1 to 30.
     */
    public static int stringTimeDays = 2131755333;
    public static int string7f10004a = 2131755082;
    /**
     * Receives minutes / 43800 for ages of 43800 to 525599 minutes, so the value runs from 1 to
     * 11.
     */
    public static int stringTimeMonths = 2131755334;
    public static int string7f10004b = 2131755083;
    public static int string7f100147 = 2131755335;
    public static int string7f10004c = 2131755084;
    public static int string7f100148 = 2131755336;
    public static int string7f10004d = 2131755085;
    public static int string7f100149 = 2131755337;
    public static int string7f10004e = 2131755086;
    public static int string7f10014a = 2131755338;
    public static int string7f10004f = 2131755087;
    public static int string7f10014b = 2131755339;
    public static int string7f100050 = 2131755088;
    /**
     * Receives minutes / 525600 for ages of 525600 minutes and more, so the value is at least 1.
     */
    public static int stringTimeYears = 2131755345;
    public static int string7f100051 = 2131755089;
    /**
     * copyItem shows this in a short Toast when "copy_message" is true or unset, before its gate
     * decides whether a copy happens.
     */
    public static int stringCopyMessage = 2131755346;
    public static int string7f100052 = 2131755090;
    public static int string7f100156 = 2131755350;
    public static int string7f100053 = 2131755091;
    public static int string7f100159 = 2131755353;
    public static int string7f100054 = 2131755092;
    public static int string7f10015a = 2131755354;
    public static int string7f100055 = 2131755093;
    public static int string7f10015b = 2131755355;
    public static int string7f100056 = 2131755094;
    public static int string7f10015c = 2131755356;
    public static int string7f100057 = 2131755095;
    public static int string7f100161 = 2131755361;
    public static int string7f100058 = 2131755096;
    public static int string7f100162 = 2131755362;
    public static int string7f100059 = 2131755097;
    public static int string7f100163 = 2131755363;
    public static int string7f10005a = 2131755098;
    public static int string7f100165 = 2131755365;
    public static int string7f10005b = 2131755099;
    public static int string7f100166 = 2131755366;
    public static int string7f10005c = 2131755100;
    public static int string7f100167 = 2131755367;
    public static int string7f10005d = 2131755101;
    public static int string7f100168 = 2131755368;
    public static int string7f10005e = 2131755102;
    public static int string7f100169 = 2131755369;
    public static int string7f10001d = 2131755037;
    public static int string7f10005f = 2131755103;
    public static int string7f100173 = 2131755379;
    public static int string7f10002c = 2131755052;
    public static int string7f100060 = 2131755104;
    public static int string7f100175 = 2131755381;
    public static int string7f10002d = 2131755053;
    public static int string7f100061 = 2131755105;
    public static int string7f100176 = 2131755382;
    public static int string7f10002e = 2131755054;
    public static int string7f100062 = 2131755106;
    public static int string7f10017b = 2131755387;
    public static int string7f10002f = 2131755055;
    public static int string7f100063 = 2131755107;
    public static int string7f100030 = 2131755056;
    public static int string7f100064 = 2131755108;
    public static int string7f100031 = 2131755057;
    /**
     * createNotification reads this as the user-visible channel name on every call, so a changed
     * locale updates the name when the channel is registered again.
     */
    public static int stringChannelName = 2131755118;
    public static int string7f100032 = 2131755058;
    /**
     * Set as the channel description on every call to createNotification.
     */
    public static int stringChannelDescription = 2131755119;
    public static int string7f100033 = 2131755059;
    /**
     * Content title of the builder, resolved in the locale of the context passed to
     * createNotification.
     */
    public static int stringNotifTitle = 2131755120;
    public static int string7f100034 = 2131755060;
    /**
     * Content text of the builder, resolved the same way as stringNotifTitle.
     */
    public static int stringNotifText = 2131755121;
    public static int string7f100035 = 2131755061;
    public static int string7f1000b1 = 2131755185;
    public static int string7f100036 = 2131755062;
    public static int string7f1000b2 = 2131755186;
    public static int string7f100037 = 2131755063;
    public static int string7f1000b4 = 2131755188;
    public static int string7f100038 = 2131755064;
    public static int string7f100107 = 2131755271;
    public static int string7f100039 = 2131755065;
    public static int string7f100108 = 2131755272;
    public static int string7f10003a = 2131755066;
    public static int string7f100125 = 2131755301;
    public static int string7f10003b = 2131755067;
    public static int string7f100126 = 2131755302;
    public static int string7f10003c = 2131755068;
    public static int string7f100127 = 2131755303;
    public static int string7f10003d = 2131755069;
    public static int string7f100128 = 2131755304;
    public static int string7f10003e = 2131755070;
    public static int string7f10012a = 2131755306;
    public static int string7f10003f = 2131755071;
    public static int string7f10012d = 2131755309;
    public static int string7f100040 = 2131755072;
    public static int string7f10012e = 2131755310;
    public static int string7f100041 = 2131755073;
    public static int string7f100134 = 2131755316;
    public static int string7f100042 = 2131755074;
    public static int string7f100135 = 2131755317;
    public static int string7f100043 = 2131755075;
    public static int string7f100136 = 2131755318;
    public static int string7f100044 = 2131755076;
    public static int string7f100137 = 2131755319;
    /**
     * copyLabel1 to copyLabel57 run without gaps, interleaved with other groups; the order of
     * declaration only sets the static initialization order, and no field here depends on another.
     */
    public static int copyLabel1 = R.string.copy_label1;
    public static int copyLabel2 = R.string.copy_label2;
    public static int copyLabel3 = R.string.copy_label3;
    public static int copyLabel4 = R.string.copy_label4;
    public static int copyLabel5 = R.string.copy_label5;
    public static int copyLabel6 = R.string.copy_label6;
    public static int copyLabel7 = R.string.copy_label7;
    public static int copyLabel8 = R.string.copy_label8;
    public static int copyLabel9 = R.string.copy_label9;
    /**
     * The option groups start at different numbers: autoDeleteOption runs from 0 to 4, while
     * historyOption runs from 1 to 3 and textLines from 1 to 4.
     */
    public static int autoDeleteOption0 = R.string.auto_delete_option0;
    public static int copyLabel10 = R.string.copy_label10;
    public static int autoDeleteOption1 = R.string.auto_delete_option1;
    public static int copyLabel11 = R.string.copy_label11;
    public static int autoDeleteOption2 = R.string.auto_delete_option2;
    public static int copyLabel12 = R.string.copy_label12;
    public static int autoDeleteOption3 = R.string.auto_delete_option3;
    public static int copyLabel13 = R.string.copy_label13;
    public static int autoDeleteOption4 = R.string.auto_delete_option4;
    public static int copyLabel14 = R.string.copy_label14;
    public static int clipEmptyText = R.string.clip_empty_text;
    public static int copyLabel15 = R.string.copy_label15;
    /**
     * clipNotificationTitle is a separate entry from stringNotifTitle, which is what
     * createNotification uses for its title.
     */
    public static int clipNotificationTitle = R.string.clip_notification_title;
    public static int copyLabel16 = R.string.copy_label16;
    public static int favoritesDeleteMessage = R.string.favorites_delete_message;
    public static int copyLabel17 = R.string.copy_label17;
    public static int favoritesDeleteTitle = R.string.favorites_delete_title;
    public static int copyLabel18 = R.string.copy_label18;
    public static int favoritesDeleted = R.string.favorites_deleted;
    public static int copyLabel19 = R.string.copy_label19;
    public static int historyDeleteMessage = R.string.history_delete_message;
    public static int copyLabel20 = R.string.copy_label20;
    public static int historyDeleteTitle = R.string.history_delete_title;
    public static int copyLabel21 = R.string.copy_label21;
    public static int historyDeleted = R.string.history_deleted;
    public static int copyLabel22 = R.string.copy_label22;
    public static int historyOption1 = R.string.history_option1;
    public static int copyLabel23 = R.string.copy_label23;
    public static int historyOption2 = R.string.history_option2;
    public static int copyLabel24 = R.string.copy_label24;
    public static int historyOption3 = R.string.history_option3;
    public static int copyLabel25 = R.string.copy_label25;
    /**
     * phantomChannelDescription and phantomChannelName form a second pair of channel strings next
     * to stringChannelName and stringChannelDescription; createNotification reads only the latter
     * pair.
     */
    public static int phantomChannelDescription = R.string.phantom_channel_description;
    public static int copyLabel26 = R.string.copy_label26;
    public static int phantomChannelName = R.string.phantom_channel_name;
    public static int copyLabel27 = R.string.copy_label27;
    public static int phantomNotificationText = R.string.phantom_notification_text;
    public static int copyLabel28 = R.string.copy_label28;
    public static int phantomNotificationTitle = R.string.phantom_notification_title;
    public static int copyLabel29 = R.string.copy_label29;
    /**
     * positionLeft and positionRight form a pair, interleaved with the copyLabel entries.
     */
    public static int positionLeft = R.string.position_left;
    public static int copyLabel30 = R.string.copy_label30;
    public static int positionRight = R.string.position_right;
    public static int copyLabel31 = R.string.copy_label31;
    public static int textLines1 = R.string.text_lines1;
    public static int copyLabel32 = R.string.copy_label32;
    public static int textLines2 = R.string.text_lines2;
    public static int copyLabel33 = R.string.copy_label33;
    public static int textLines3 = R.string.text_lines3;
    public static int copyLabel34 = R.string.copy_label34;
    public static int textLines4 = R.string.text_lines4;
    public static int copyLabel35 = R.string.copy_label35;
    public static int copyLabel36 = R.string.copy_label36;
    public static int copyLabel37 = R.string.copy_label37;
    public static int copyLabel38 = R.string.copy_label38;
    public static int copyLabel39 = R.string.copy_label39;
    public static int copyLabel40 = R.string.copy_label40;
    public static int copyLabel41 = R.string.copy_label41;
    public static int copyLabel42 = R.string.copy_label42;
    public static int copyLabel43 = R.string.copy_label43;
    public static int copyLabel44 = R.string.copy_label44;
    public static int copyLabel45 = R.string.copy_label45;
    public static int copyLabel46 = R.string.copy_label46;
    public static int copyLabel47 = R.string.copy_label47;
    public static int copyLabel48 = R.string.copy_label48;
    public static int copyLabel49 = R.string.copy_label49;
    public static int copyLabel50 = R.string.copy_label50;
    public static int copyLabel51 = R.string.copy_label51;
    public static int copyLabel52 = R.string.copy_label52;
    public static int copyLabel53 = R.string.copy_label53;
    public static int copyLabel54 = R.string.copy_label54;
    public static int copyLabel55 = R.string.copy_label55;
    public static int copyLabel56 = R.string.copy_label56;
    public static int copyLabel57 = R.string.copy_label57;
    /**
     * Import and export each have a success and a failure string, declared in that order.
     */
    public static int importSuccess = R.string.import_success;
    public static int importFailed = R.string.import_failed;
    public static int exportSuccess = R.string.export_success;
    public static int exportFailed = R.string.export_failed;
    /**
     * permissionDenied and permissionSettingsMessage sit next to the three permission descriptions
     * below them.
     */
    public static int permissionDenied = R.string.permission_denied;
    public static int permissionSettingsMessage = R.string.permission_settings_message;
    public static int notificationDesc = R.string.notification_desc;
    public static int overlayDesc = R.string.overlay_desc;
    public static int accessDesc = R.string.access_desc;
    public static int movedToMemoMessage = R.string.moved_to_memo_message;
    public static int deletedMessage = R.string.deleted_message;
    public static int markedMessage = R.string.marked_message;
    public static int unmarkedMessage = R.string.unmarked_message;
    /**
     * These three use snake_case names unlike the camelCase fields around them; code must refer to
     * them by exactly these spellings.
     */
    public static int memo_deleted = R.string.memo_deleted;
    public static int memo_pinned = R.string.memo_pinned;
    public static int memo_unpinned = R.string.memo_unpinned;
    /**
     * alreadyExists and duplicateMemoMessage are separate entries even though both concern an
     * existing item.
     */
    public static int alreadyExists = R.string.already_exists;
    public static int duplicateMemoMessage = R.string.duplicate_memo_message;
    /**
     * Last field; like every other entry here it is a public static int with no final modifier.
     */
    public static int shareChooserTitle = R.string.share_chooser_title;
}
