/*
 * Holds shared string values as mutable static fields of one singleton: log and error messages,
 * storage keys, SQL statements, database names and fragments for building text. Each field is a
 * @JvmField var, so Java code reads and writes it directly with no getter. Any assignment changes
 * the value that every later reader in the process sees.
 */
package app.strings

object SharedStringConstants {
  @JvmField var logMissingMethodName: String = "logMissingMethod"

  /**
   * Three separate fields hold the empty string: this one, blankString and emptyString. They are
   * independent, so reassigning one leaves the others unchanged.
   */
  @JvmField var emptyText: String = ""

  @JvmField var readOnlyCollectionMessage: String = "Operation is not supported for read-only collection"

  @JvmField var SUBTRACT_OPERATION: String = "SUBTRACT"

  @JvmField var pragmaPageSizeQuery: String = "PRAGMA page_size"

  @JvmField var identifierKey: String = "identifier"

  @JvmField var migiSelectStr: String = "migi_select_str"

  @JvmField var editedTextKey: String = "hensyuugo_text"

  @JvmField var numberExtra: String = "number"

  @JvmField var scValue: String = "sc"

  @JvmField var utf8Charset: String = "UTF-8"

  @JvmField var versionSuffix: String = "_v"

  @JvmField var DYNAMITE_MODULE: String = "DynamiteModule"

  @JvmField var nullManufacturerMessage: String = "Null manufacturer"

  @JvmField var leftKey: String = "left"

  @JvmField var everyValue: String = "every"

  @JvmField var fileKey: String = "file"

  @JvmField var resumeBeforeInvokeMessage: String = "call to 'resume' before 'invoke' with coroutine"

  @JvmField var httpsCastErrorMessage: String = "null cannot be cast to non-null type javax.net.ssl.HttpsURLConnection"

  @JvmField var outputKey: String = "output"

  @JvmField var viewRegistryStateKey: String = "android:view_registry_state"

  @JvmField var stringType: String = "STRING"

  @JvmField var cachedSettingsMessage: String = "Returning cached settings."

  @JvmField var backgroundLabel: String = "background"

  /**
   * Starts with a newline so that, when appended to a message, the session part begins on its own
   * line.
   */
  @JvmField var forSessionPrefix: String = "\nfor session "

  @JvmField var duplicateSessionStartLogMessage: String = "Not logging duplicate session_start_with_rollout event"

  @JvmField var linearLayoutCompatClassName: String = "androidx.appcompat.widget.LinearLayoutCompat"

  @JvmField var blankString: String = ""

  @JvmField var startTimeKey: String = "start-time"

  /**
   * SQLite rejects this statement if the apps table already has the column, so it succeeds only
   * once per database. Existing rows get NULL in the new column.
   */
  @JvmField var addAdidReportingColumnSql: String = "ALTER TABLE apps ADD COLUMN adid_reporting_enabled INTEGER;"

  @JvmField var crashlyticsBuildIdMissingMessage: String = "The Crashlytics build ID is missing. This occurs when the Crashlytics Gradle plugin is missing from your app's build configuration. Please review the Firebase Crashlytics onboarding instructions at https://firebase.google.com/docs/crashlytics/get-started?platform=android#add-plugin"

  @JvmField var spaceString: String = " "

  @JvmField var attachChildErrorMessage: String = "Called attach on a child which is not detached: "

  /**
   * Has the same text as backgroundLabel and backgroundOption but is a separate field, so each can
   * be reassigned without affecting the others.
   */
  @JvmField var backgroundValue: String = "background"

  @JvmField var accelerateValue: String = "accelerate"

  @JvmField var keyName: String = "key"

  @JvmField var appInstanceIdErrorMessage: String = "Failed to get app instance id"

  @JvmField var emptyString: String = ""

  /**
   * Begins with a comma and a space so it can follow an earlier field in a concatenated
   * description, for example "..., osData=" followed by the value.
   */
  @JvmField var osDataLabel: String = ", osData="

  @JvmField var backgroundOption: String = "background"

  @JvmField var firebaseAppKey: String = "firebaseApp"

  /**
   * On an empty queue table SQLite still returns one row, and its value is NULL.
   */
  @JvmField var maxBundleEndTimestampQuery: String = "select max(bundle_end_timestamp) from queue"

  @JvmField var atIndexPrefix: String = "at index "

  @JvmField var memoDatabaseName: String = "memo.db"

  /**
   * Starts with a slash so it can be appended directly to a directory path: "dir" plus this gives
   * "dir/databases/memo.db". memoDatabaseName holds only the file name.
   */
  @JvmField var memoDatabasePath: String = "/databases/memo.db"

  @JvmField var clipDatabaseName: String = "clip.db"

  @JvmField var savedViewStateLabel: String = "mSavedViewState="

  /**
   * The two leading spaces indent this label when it is appended to multi-line dump text.
   */
  @JvmField var needMenuInvalidateLabel: String = "  mNeedMenuInvalidate="

  @JvmField var fragmentManagerClassName: String = "FragmentManager"

  /**
   * Spaces on both sides let it sit between a value and the default it falls back to.
   */
  @JvmField var tooSmallDefaultingMessage: String = " too small; defaulting to "

  @JvmField var waiterEbPrefix: String = "WaiterEB("

  @JvmField var createFromFamiliesMethodName: String = "createFromFamiliesWithDefault"

  @JvmField var unknownFragmentPermissionMessage: String = "Permission request result delivered for unknown Fragment "

  @JvmField var miscLabelOne: String = "zzar"

  @JvmField var viewParentPrefix: String = "ViewParent "

  @JvmField var boxBackgroundModePrefix: String = "The current box background mode "

  @JvmField var usedDatesLabel: String = ", usedDates="

  @JvmField var preferencesSuffix: String = "_preferences"

  @JvmField var internalAppMetadataKey: String = "internal.appMetadata"

  @JvmField var appCompatSpinnerClassName: String = "AppCompatSpinner"

  @JvmField var storageConsentSupportVersionKey: String = "measurement.service.storage_consent_support_version"

  @JvmField var appInstanceIdKey: String = "app_instance_id"
}
