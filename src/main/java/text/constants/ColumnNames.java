package text.constants;

public class ColumnNames {

    public static String permission = "android.permission.POST_NOTIFICATIONS";
}
