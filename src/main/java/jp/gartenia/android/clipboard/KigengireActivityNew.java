/*
 * A title-less host activity shows a single dialog fragment that offers two choices: open the
 * store listing for this package, or start BoardService2. Picking either button, or cancelling the
 * dialog, ends the host activity. The fragment reaches its host through a static field rather than
 * through getActivity(), so that field must be set before any button is pressed.
 */
package jp.gartenia.android.clipboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.gc.materialdesign.views.LayoutRipple;

public class KigengireActivityNew extends FragmentActivity{

	/**
	 * Holds the live instance so the fragment's click and cancel handlers can start the service
	 * and finish it.
	 */
	static KigengireActivityNew activity;

	@Override
	protected void onCreate(Bundle b) {
    	super.onCreate(b);
		requestWindowFeature(1);
		activity=this;
		// On a re-creation the fragment manager brings the dialog back by itself.
		if (b == null) {
			try {
				new ProDialogFragment().show(getSupportFragmentManager(), "dialog");
			}catch(Exception e) {e.getStackTrace();}
		}
	}
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the field only when it still points here, so a newer instance's reference
        // survives an older one's destruction.
        if (activity == this) activity = null;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStop() {
        super.onStop();
    }
	
	@SuppressLint("ValidFragment")
	public static class ProDialogFragment extends DialogFragment{
		/**
		 * Looked up from the dialog_pro layout each time onCreateDialog runs.
		 */
		TextView proText1,proText2;
		LayoutRipple marketButton,serviceButton;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Dialog dialog = new Dialog (getActivity());
			dialog.getWindow().requestFeature (1);
			dialog.getWindow().setFlags (1024, 1024);
			// The layout must be set before the findViewById calls below, which search this
			// dialog's content.
			dialog.setContentView (R.layout.dialog_pro);
			dialog.getWindow().setBackgroundDrawable( new ColorDrawable(0));

			try {
				// Outside touches no longer dismiss the dialog, but the back key still cancels it,
				// which leads to onCancel below.
				dialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
				e.getStackTrace();
			}
			marketButton=(LayoutRipple)dialog.findViewById(R.id.button1);
			marketButton.setRippleSpeed(120);
			serviceButton=(LayoutRipple)dialog.findViewById(R.id.button2);
			serviceButton.setRippleSpeed(120);
			proText1=(TextView)dialog.findViewById(R.id.pro_text1);
			proText2=(TextView)dialog.findViewById(R.id.pro_text2);
			try {
				String text1=getString(R.string.pro1);
				text1=text1+getString(R.string.pro5);
				// Each text joins two strings and wraps a third in a blue font tag before HTML
				// parsing; LinkMovementMethod makes any links in the result clickable.
				text1=text1+"<font color=#1E88E5>"+getString(R.string.pro3)+"</font>";
				MovementMethod method1=LinkMovementMethod.getInstance();
				proText1.setMovementMethod(method1);
				Spanned s1=Html.fromHtml(text1);
				proText1.setText(s1);
			}catch(Exception e) {
				e.getStackTrace();
			}
			try {
				String text2=getString(R.string.pro0);
				text2=text2+getString(R.string.pro6);
				text2=text2+"<font color=#1E88E5>"+getString(R.string.pro4)+"</font>";
				MovementMethod method2=LinkMovementMethod.getInstance();
				proText2.setMovementMethod(method2);
				Spanned s2=Html.fromHtml(text2);
				proText2.setText(s2);
			}catch(Exception e) {
				e.getStackTrace();
			}
            marketButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Uri uri = Uri.parse("market://details?id=jp.gartenia.android.clipboard");
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        // The host activity finishes straight after, so the store screen is
                        // started in its own task; a failed start is caught and the activity still
                        // finishes.
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(it);
                    } catch (Exception e) {
						e.getStackTrace();
                    }
					activity.finish();
                }
            });
			serviceButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startService(new Intent(activity,BoardService2.class));
					activity.finish();
				}
			});
			return dialog;
		}
		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancelling acts like the service button: it starts BoardService2 and closes the
			// activity.
			super.onCancel(dialog);
            activity.startService(new Intent(activity,BoardService2.class));
			activity.finish();
		}
	}

}
