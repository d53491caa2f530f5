/*
 * Backs up and restores the app's SQLite database file memo.db by copying its bytes between the
 * app's databases directory and a shared-storage item that is found or created through MediaStore.
 * The import and export buttons first run checkPermissions, which sets permission_ok; on Android Q
 * and later it is always set, and below Q it depends on WRITE_EXTERNAL_STORAGE being granted. A
 * single-thread executor then copies the file and posts the result back through a Handler to show
 * a toast. If the MediaStore import fails, a document picker opens instead, and the picked file is
 * copied on the UI thread. The importing and exporting flags keep runs from overlapping, and the
 * close button and back key both start BoardService2.
 */
package jp.gartenia.android.clipboard;

import labels.strings.ColumnNames;

import paths.strings.LogSeparators;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.gc.materialdesign.views.LayoutRipple;

import app.clipboard.res.ViewIds;
import app.clipboard.res.LayoutIds;
import app.clipboard.res.StringIds;
import app.clipboard.res.ClipDbHelper;
import app.strings.SharedStringConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dialogs.strings.DialogTexts;

public class ImportActivity extends AppCompatActivity
{
	ClipDbHelper dbHelper;
	/**
	 * Static and shared by every copy routine; each routine reopens it through a fresh
	 * ClipDbHelper and closes it before returning.
	 */
	static SQLiteDatabase database;

	LayoutRipple importButton;
	TextView importLabel;
	LayoutRipple closeButton;
	LayoutRipple exportButton;
	TextView exportLabel;
	String[] requestedPermissions;
	/**
	 * Once set to true, nothing here sets it back to false, so later taps skip the whole
	 * permission check.
	 */
	boolean permission_ok = false;
	boolean write_permission = false;
	boolean show_permission_setting_dialog = false;
	/**
	 * Counts the permissions to request; it only ever reaches 1, because WRITE_EXTERNAL_STORAGE is
	 * the only permission requested.
	 */
	int permission_num = 0;
	/**
	 * 1-based slot of the write permission in requestedPermissions; when it is requested, this and
	 * permission_num are both 1, so it lands at index 0.
	 */
	int write_permiss_num = 0;
	private final int REQUEST_PERMISSION = 100;
	/**
	 * Set by the click handlers and cleared by the result methods on the UI thread, so a tap while
	 * a copy runs is ignored.
	 */
	boolean importing = false;
	boolean exporting = false;
	boolean import_success = true;
	boolean export_success = true;
	private SharedPreferences prefs = null;
    
    static void launchAppSettings( ImportActivity activity ) {
        activity.openAppSettings( );
    }
    // インポートバックグラウンド処理
    private void startImportInBackground() {
        // Built on the thread that calls this method, which is the click handler's UI thread, so
        // posted results can show toasts.
        final Handler handler = new Handler();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            importFromMediaStore(handler);
        });
        // shutdown still lets the task already submitted run to the end; its thread then exits,
        // and each run gets a fresh executor.
        executor.shutdown();
    }

    // エクスポートバックグラウンド処理
    private void startExportInBackground() {
        final Handler handler = new Handler();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            exportToMediaStore(handler);
        });
        executor.shutdown();
    }

    // バックアップからデータベースを復元する。
    private void restoreDatabaseFromUri(Uri uri) {
  		  
        // Runs on the UI thread from onActivityResult and copies the document the user picked over
        // memo.db.
        InputStream backupFileStream = null;
        OutputStream outputStream = null;
        import_success = true;

        try {
            // Opening a writable database first makes the helper open the database before the file
            // is replaced.
            dbHelper = new ClipDbHelper(getApplicationContext());
            database = dbHelper.getWritableDatabase();

            backupFileStream = getContentResolver().openInputStream(uri);
            String filePath = getApplicationInfo().dataDir + "/databases/memo.db";
            File databaseFile = new File(filePath);

            if (!databaseFile.exists()) {
                databaseFile.getParentFile().mkdirs();
                databaseFile.createNewFile();
            }

            // The connection is closed before FileOutputStream truncates the file, so no open
            // handle reads the file while it is being rewritten.
            database.close();

            outputStream = new FileOutputStream(databaseFile);
            byte[] buffer = new byte[1024];
            int length;

            // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the loop.
            while ((length = backupFileStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            database = dbHelper.getWritableDatabase();
        } catch (Exception e) {
        	import_success = false;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
                if (backupFileStream != null) {
                    backupFileStream.close();
                }
            } catch (IOException e) {
                import_success = false;
            }
            // Closed on every path, so no open handle is left on memo.db for the next import to
            // overwrite.
            if (database != null && database.isOpen()) database.close();
        }
        // Any exception during opening, copying or closing leaves import_success false, so only
        // the failure toast is shown. importing was already cleared by showImportResult before the
        // picker opened.
        if (import_success) {

            importing = false;
            Toast.makeText(this, getString(StringIds.importSuccess), Toast.LENGTH_SHORT).show();
        }
        else
        {
          Toast.makeText(this, getString(StringIds.importFailed) ,Toast.LENGTH_SHORT).show();
        }
        
    }

    // インポート結果を表示する。
    private void showImportResult() {
        // Runs on the UI thread through the Handler that importFromMediaStore posts to.
        importing = false;

        try  {
        	
            if (!import_success )
            {
                // A failed MediaStore import, caused by no row named memo.db or a copy error,
                // falls back to letting the user pick the backup file by hand.
                openDocumentPicker();
            }
            if ( import_success )
            {
            
                Toast.makeText(this, getString(StringIds.importSuccess), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e) {
    		e.getStackTrace();
        }
    }

    // インポートMediaStore処理メソッド
    private void importFromMediaStore(Handler handler) { 
  		  
        // Runs on the executor thread, so it shows no UI itself and only records import_success
        // for showImportResult.
        String databaseName = "memo.db";
        InputStream in = null;
        OutputStream outputStream = null;
       import_success = true;
        importing = true;

        try {

            dbHelper = new ClipDbHelper(getApplicationContext());
            database = dbHelper.getWritableDatabase();

            String[] selectionArgs = {databaseName};
            ContentResolver resolver = getContentResolver();

            // Passing a null projection returns all columns. Only the first row whose display name
            // is memo.db is used, even if several match.
            Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"), null,
                    MediaStore.MediaColumns.DISPLAY_NAME + "=?", selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
                // The content URI is the external Files collection with the row's _ID appended as
                // a path segment.
                Uri uri = Uri.withAppendedPath(
                        MediaStore.Files.getContentUri("external"),
                        cursor.getString(columnIndex)
                );
                in = resolver.openInputStream(uri);
            } else {
            	import_success = false;
            }
            // The cursor is closed on both branches before any copying begins.
            if (cursor != null) cursor.close();

            // バックアップが見つかった場合のみデータベースを上書きする。
            if (import_success) {
            String filePath = getApplicationInfo().dataDir + "/databases/memo.db";
            File databaseFile = new File(filePath);

            if (!databaseFile.exists()) {
                databaseFile.getParentFile().mkdirs();
                databaseFile.createNewFile();
            }

            // The connection is closed before truncating the file, the same as in
            // restoreDatabaseFromUri.
            database.close();

            outputStream = new FileOutputStream(databaseFile);
            byte[] buffer = new byte[1024];
            int length;

            while ((length = in.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            }
        } catch (Exception e) {
        	import_success=false;

        } finally {
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }

                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            	import_success = false;
            }
            if (database != null && database.isOpen()) database.close();
        }

        // The result is always posted, whether the import succeeded or failed, so importing is
        // always cleared on the UI thread.
        handler.post(() -> showImportResult());
    }

    // エクスポート結果を表示する。
    private void showExportResult() {
        exporting = false;

        try {

            if (!export_success) {
                Toast.makeText(this, getString(StringIds.exportFailed), Toast.LENGTH_SHORT).show();
            }
            
            if (export_success) {
                Toast.makeText(this, getString(StringIds.exportSuccess), Toast.LENGTH_SHORT).show();
            }
        }  catch (Exception e) {
    		e.getStackTrace();
        }
    }

    // エクスポートMediaStore
    private void exportToMediaStore(Handler handler) {
        // Runs on the executor thread and writes memo.db into the Documents area of shared
        // storage, creating or reusing one MediaStore item.
        String databaseName = "memo.db";
        OutputStream outputStream = null;
        export_success = true;
        exporting = true;
        FileInputStream dataStream = null;
        try {
            dbHelper = new ClipDbHelper(getApplicationContext());
            // The readable database is opened only so it can be closed again once the raw file has
            // been copied.
            database = dbHelper.getReadableDatabase();
         try
         {
        	// The file is read directly from the app data directory plus the path held in
        	// SharedStringConstants.memoDatabasePath.
        	String filePath = getApplicationInfo().dataDir + SharedStringConstants.memoDatabasePath;
            dataStream = new FileInputStream(filePath);
            ContentResolver resolver = getContentResolver();

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, databaseName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream");

            // From Q on, RELATIVE_PATH places the new item under Documents. Below Q, the absolute
            // path goes in the DATA column, so the public Documents folder must exist first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS);
            } else {
                File documentsFolder = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()
                );
                if (!documentsFolder.exists()) {
                    if (!documentsFolder.mkdirs()) {
                        throw new IOException("Failed to create Documents folder.");
                    }
                }
                // The file name part comes from LogSeparators.documentsFileSuffix, appended to the
                // Documents folder path.
                values.put(MediaStore.MediaColumns.DATA, documentsFolder.getAbsolutePath() + LogSeparators.documentsFileSuffix);
            }

            Uri insertedUri;
            String[] projection = {MediaStore.MediaColumns._ID};
            String selection = MediaStore.MediaColumns.DISPLAY_NAME + "=?";
            String[] selectionArgs = {databaseName};
            // Looks for an item already named memo.db so that repeated exports reuse it instead of
            // adding a duplicate.
            Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"), projection, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
                long id = cursor.getLong(idIndex);
                // An existing row is reused by id, and in that case the prepared values are not
                // applied.
                insertedUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id);
                cursor.close();
            } else {
                if (cursor != null) cursor.close();
                // Only when no row matches is a new item inserted with the display name, MIME type
                // and location; a null result counts as a failure.
                insertedUri = resolver.insert(MediaStore.Files.getContentUri("external"), values);
                if (insertedUri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }
            }

            outputStream = resolver.openOutputStream(insertedUri);

            if (outputStream != null) {
                byte[] buffer = new byte[1024];
                int bytesRead;
                // Same 1024-byte chunk copy as the import, from the database file into the
                // MediaStore item.
                while ((bytesRead = dataStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            } else {
                throw new IOException("Failed to open MediaStore output stream.");
            }

            database.close();
         }
            catch (Exception e)
           	 {
        	   export_success=false;
        	   
           	 }
         finally {        	  
            // If the output stream was opened, it is closed together with the input, and any close
            // error marks the export failed. Otherwise only the input file is closed, if it was
            // opened.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                    dataStream.close();
                } catch (Exception e) {
                	export_success = false;
                }
            } else if (dataStream != null) {
                try {
                    dataStream.close();
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
            if (database != null && database.isOpen()) database.close();

 }

        } catch (Exception e) {
        	export_success=false;
        	e.getStackTrace();
        }
        // The result is always posted, so exporting is cleared on the UI thread in every case.
        handler.post(() -> showExportResult());
    }
    
    // サービス開始と自身を終了する。
  	private void startBoardServiceAndFinish(View view) {
  	
		// Restarts BoardService2 before closing this screen; onBackPressed does the same.
		this.startService(new Intent(getApplicationContext(),
			      BoardService2.class));  	
  	
  		finish();  
    }
    // インポートを処理する。
  	private void onImportClicked( View view ) {
  	 	{
  	 	    // Below Q, the first tap may only start a permission request or show the settings
  	 	    // dialog, leaving permission_ok false. onRequestPermissionsResult sets it but starts
  	 	    // nothing, so the user has to tap again after granting.
  	 	    checkPermissions();
  		if (permission_ok )
  		{
  	   	       if (!importing ) {
  	   	           // Set at the tap, so a second tap before the worker starts runs no second import.
  	   	           importing = true;
    	    		   startImportInBackground();
  	   	         }
  		}
  		
  	 	}
  	}
   // エクスポートを処理する。
  	private void onExportClicked(View view ) {
	 	{
	 	    
	 	    checkPermissions();
	 		if (permission_ok )
	 		{		Log.v("log_check","permission_ok == true");
	 	
	 			if ( !exporting )	
	 			{
	 			    // Set at the tap for the same reason as importing in onImportClicked.
	 			    exporting = true;
	 	    		   startExportInBackground();
	 	         }
	 		}
	 	}
	}
	// アプリの詳細設定画面を開き、自身を終了する。
	private void openAppSettings( ) {
        // Opens this package's details screen in system settings, addressed by a package: URI, so
        // the user can grant the permission there.
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        final Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
       try {
      finish();
       }
       catch ( Exception e ){
   		e.getStackTrace();
       }
    }
	/**
	 * Request code 1 is matched in onActivityResult. The octet-stream type is the same MIME type
	 * the export writes.
	 */
	private void openDocumentPicker( ) { 	
	        
	        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
	        intent.addCategory(Intent.CATEGORY_OPENABLE);
	        intent.setType("application/octet-stream");
	        startActivityForResult(intent, 1);
	}
      
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		     super.onActivityResult(requestCode, resultCode, resultData);
		     // Only a successful pick that comes back with data restores the database; a cancelled
		     // picker does nothing.
		     if (requestCode == 1 && resultCode == Activity.RESULT_OK) {	 
		         Uri uri = null;
		         if (resultData != null) {
		             uri = resultData.getData();
		        	 restoreDatabaseFromUri(uri);
		         }
		     }	    
	 }
	 // 書き込み権限を要求する。
	 private void requestWritePermission( ) {
	  	    
	    	// Sized by permission_num, which is 1 when the write permission is missing. For
	    	// example, permission_num = 1 and write_permiss_num = 1 put the permission at index 0.
	    	requestedPermissions = new String[permission_num];    	  	
		    if (!write_permission) {
		    requestedPermissions[write_permiss_num-1] = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
	        }
		    
		         try {	
		    	         ActivityCompat.requestPermissions(ImportActivity.this, requestedPermissions, REQUEST_PERMISSION); 
		    } catch (Exception e) {
		    	e.getStackTrace();
		    } 
	 }	    
	@Override
	protected void onCreate(final Bundle savedInstanceState) {	  	
		    super.onCreate(savedInstanceState);	    
		 	setContentView(LayoutIds.activityImport);
		 	// The "swipe" preferences hold the syokai_permission_zumi flag, which records that a
		 	// permission request has already been made.
		 	prefs = getSharedPreferences("swipe", MODE_PRIVATE);  	
		 	importButton = findViewById(ViewIds.importButton);
	        importLabel= findViewById(ViewIds.importLabel);
	        importButton.setRippleSpeed(120);
	        exportButton = findViewById(ViewIds.exportButton);
	        exportLabel= findViewById(ViewIds.exportLabel);
	        exportButton.setRippleSpeed(120);
	        closeButton = findViewById(ViewIds.closeButton);
	        closeButton.setRippleSpeed(120);
	 	    importLabel.setText(ColumnNames.labelText);
	 	    exportLabel.setText(ColumnNames.labelText);
        closeButton.setOnClickListener(s -> startBoardServiceAndFinish( s ));
        importButton.setOnClickListener(s -> onImportClicked( s ));
      exportButton.setOnClickListener(s -> onExportClicked( s));

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.startService(new Intent(getApplicationContext(),
			      BoardService2.class));
	 }
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		if (requestCode == REQUEST_PERMISSION) {		
	    	SharedPreferences.Editor editor = prefs.edit();
	    	// Recording the flag routes later checks through the rationale and settings-dialog
	    	// branches of checkPermissions instead of the first-request branch.
	    	editor.putBoolean("syokai_permission_zumi", true);
	    	editor.apply();

		  // If the request was interrupted, grantResults can be empty. The index exception is then
		  // caught, and write_permission keeps its earlier value.
		  for (int i = 0; i < permission_num; i++) {
			  
				  try {
				if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				      if (permissions[i].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {               
				      	  write_permission = true;
                    }                 
				}
				else {
				      if (permissions[i].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {                
					      write_permission = false;
                  }                 
				}
				  }
				  catch ( Exception e ){
			      		e.getStackTrace();
			      }

		  }

				  try {
				   // permission_ok is only ever raised here, never cleared, so a denial just shows
				   // the toast and the next tap checks again.
				   if (!write_permission) {                          
            			//権限が取得できなかった  
            			Toast toast = Toast.makeText(getApplicationContext(),getString(StringIds.permissionDenied), Toast.LENGTH_LONG);
            			toast.show();
        			}  
				   else {
           			permission_ok = true;       			
    	   			}
				  }
				  catch ( Exception e ){
			      		e.getStackTrace();
			      }	    	
	   }
		 }
	@Override
	public void onResume() {
		super.onResume();
		
	}
	@Override
	public void onStop() {
		super.onStop();
	}
		// 許可を確認しユーザーに確認のダイアログ表示する。
	   public void checkPermissions() {	
		  
		   // Q and later skip the whole check, because the export and import go through MediaStore
		   // and permission_ok is set unconditionally.
		   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
		    	permission_ok= true;
		    }
	    	if (!permission_ok ) {
	    	permission_num = 0;
	    	write_permiss_num = 0;

	    	// First check (flag not set): request the permission if missing, otherwise accept,
	    	// then return.
	    	if (!prefs.getBoolean("syokai_permission_zumi", false )) {   		
		        if (this.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                   write_permission = false;
                   write_permiss_num = ++permission_num;     
	            }
	        	else {
	            	write_permission = true;	            	
	            }	    	
	        	 if ( !write_permission ) {
		            requestWritePermission();
	    	   	         } 
	    	   	 else {
	    	   	     permission_ok = true;
	    	   	 }
	    	        return;
	             }
	    	// Later checks: if the permission is missing and a rationale should be shown, request
	    	// again. If it is missing with no rationale, which happens after a denial with "don't
	    	// ask again", the settings dialog is flagged instead.
	    	if (prefs.getBoolean("syokai_permission_zumi", false )) {
		    	if (this.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				   if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				            write_permission = false;
				            write_permiss_num = ++permission_num;
				      }
					else {
			          show_permission_setting_dialog = true;						
					}         
			        }
			       	else {
				            write_permission = true;
			                   }
		        }
		   
		        if (prefs.getBoolean("syokai_permission_zumi", false )) {
		    	if (show_permission_setting_dialog ) 
		    	{
		    	    new AlertDialog.Builder(this)
		      	    	  	.setMessage(getString(StringIds.permissionSettingsMessage) ) 
		      		   		.setPositiveButton(DialogTexts.positiveButton, null)
		      		   		      .setOnDismissListener(new DialogInterface.OnDismissListener()  
		      		   		      {
		      		   		    	  
		      		   		    	  @Override  
		      		   		    	  public void onDismiss(DialogInterface dialog) 
		      		   		    	  {
		      		   		    		     // Dismissing the dialog in any way opens the app
		      		   		    		     // settings screen and finishes this activity.
		      		   		    		     ImportActivity.launchAppSettings(ImportActivity.this);	      		   		                      	    
		      		   		              }
		      		   		      }
		      		   		     )
	  	  		  .create()  	  	   	  
	  	  		  .show();	 
		                    return;
	      }}
	    	
	        // Reached when a later check found the permission granted or requestable. A request
	        // leaves permission_ok false until onRequestPermissionsResult runs.
	        if (!write_permission) {
	            	requestWritePermission();    	       	        
	        }
	    
		    else {
	         permission_ok = true;
	    	   }
	    }	
	 } 
}
