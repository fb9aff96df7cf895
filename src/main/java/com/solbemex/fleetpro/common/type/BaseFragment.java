/*
 * Base fragment offering message, progress and dialog helpers plus an optional result callback.
 * Toasts and progress messages are posted through the host activity's runOnUiThread. The two alert
 * helpers build a MyAlertDialogFragment and show it through the fragment manager under the tag
 * "dialog". The inner ProgressAlert and MyAlertDialogFragment keep their text in argument bundles
 * that onCreateDialog reads back. MyAlertDialogFragment's button listeners are plain fields set by
 * its factory.
 */
package com.solbemex.fleetpro.common.type;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solbemex.fleetpro.common.R;

public class BaseFragment extends Fragment {

	/**
	 * Set by the one-argument constructor or setCallback; it stays null after the no-argument
	 * constructor unless set later.
	 */
	public FragmentCallback callback;

	/**
	 * Filled from getView() on the first findCachedView call and cleared in onDestroyView, so a
	 * recreated view is looked up afresh.
	 */
	protected View rootView;
	/**
	 * Holds the alert most recently created by showDialogMessage or showTwoButtonDialog; each call
	 * replaces it.
	 */
	DialogFragment dialogFragment;
	ProgressAlert progressAlert;

	public interface FragmentCallback {

		void onResult(int success);

	}

	public BaseFragment(FragmentCallback callback) {
		this.callback = callback;
	}

	/**
	 * The platform recreates fragments through a public no-argument constructor, so a fragment
	 * rebuilt that way starts with no callback.
	 */
	public BaseFragment() {

	}

	public void setCallback(FragmentCallback callback) {

		this.callback = callback;
	}

	public void showTimedMessage(String message, int duration) {
		// Requires an attached fragment, because getActivity() returns null after detach; of these
		// helpers, only dismissProgress checks for that.
		getActivity().runOnUiThread(
				new ShowFragmentToastTask(this, message, duration));
	}

	public void showMessageWithIcon(int iconResourceId, int duration) {

		getActivity().runOnUiThread(
				new ShowFragmentResourceToastTask(this, iconResourceId,
						duration));
	}

	protected void showMessageResource(int resourceId) {
		showMessage(getString(resourceId));
	}

	public void showMessage(String message) {
		// Any progress or dialog is closed first, then the message is shown as a dialog on the UI
		// thread.
		dismissProgress();
		getActivity().runOnUiThread(new ShowFragmentMessageDialogTask(this, message));
	}

	/*
	 * @param message String displayed in dialog
	 */
	protected void showDialogMessage(String title, String message) {
		dismissProgress();

		// createDialog makes the fragment non-cancelable, so this dialog closes only through its
		// OK button.
		dialogFragment = 
				MyAlertDialogFragment.createDialog(title,message);
		   dialogFragment.show(getFragmentManager(), "dialog");
	}

	
	/*
	 * @param listener callback to fire on pos/neg buttons Enables caller to
	 * handle appropriately both options
	 */
	public void showTwoButtonDialog(String title,
			String message,
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		dismissProgress();

	   // Unlike createDialog, this path leaves the fragment cancelable, so the back key can close
	   // it without either listener firing.
	   dialogFragment = 
		MyAlertDialogFragment.createDialogWithListeners(title,
				                                        message, 
				                                        positiveListener, 
				                                        negativeListener);
	   dialogFragment.show(getFragmentManager(), "dialog");
	}
	
	/*
	 * @param listener callback to fire on pos/neg buttons Enables caller to
	 * handle appropriately both options
	 */
	protected void showTwoButtonDialogResource(int title, int message,
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		showTwoButtonDialog(getString(title), getString(message),
				positiveListener, negativeListener);
	}

	protected void showEnableableMessageResource(int resourceId,
			boolean enableCancel) {
		showEnableableMessage(getString(resourceId), enableCancel);
	}

	protected void showEnableableMessage(String message, boolean enableCancel) {
		dismissProgress();
		getActivity().runOnUiThread(
				new ShowFragmentProgressTask(this, message, enableCancel));
	}

	public void dismissProgress() {
		// Does nothing when the fragment has no activity.
		if (getActivity() != null)
			getActivity().runOnUiThread(new DismissFragmentDialogsTask(this));
	}

	/**
	 * getView() is null before onCreateView has returned a view, so calling this too early makes
	 * findViewById fail on a null root.
	 */
	public View findCachedView(int resourceId) {
		if (rootView == null) {

			rootView = getView();
		}

		return rootView.findViewById(resourceId);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the cache keeps findCachedView from returning views of the destroyed layout
		// once a new view is created.
		rootView = null;
	}

	public static class ProgressAlert extends DialogFragment {
		/**
		 * The message and cancel flag travel in the argument Bundle, so onCreateDialog can read
		 * them back when the platform rebuilds the dialog.
		 */
		public static ProgressAlert newInstance(String message,
				boolean enableCancel) {
			ProgressAlert frag = new ProgressAlert();
			Bundle args = new Bundle();
			args.putString("msg", message);
			args.putBoolean("enablecancel", enableCancel);
			frag.setArguments(args);
			return frag;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			String message = getArguments().getString("msg");
			boolean enableCancel = getArguments().getBoolean("enablecancel");

			ProgressDialog progress = new ProgressDialog(getActivity());
			progress.setMessage(message);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Touching outside never closes it; only the back key can, and only when enableCancel
			// was true.
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(enableCancel);
			return progress;
		}
	}

	public static class MyAlertDialogFragment extends DialogFragment {

		/**
		 * These listeners live only in fields, not in the arguments, so a dialog rebuilt by the
		 * platform comes back without them.
		 */
		private DialogInterface.OnClickListener positiveListener = null;
		private DialogInterface.OnClickListener negativeListener = null;
		
		public static DialogFragment createMessageDialog(String message) {
			return createDialog(null, message);
		}
		
		public static DialogFragment createDialog(String title, String message) {
			MyAlertDialogFragment frag = new MyAlertDialogFragment();
			frag.setCancelable(false);
			Bundle args = new Bundle();
			
			// When title is null no key is written, so getString returns null in onCreateDialog
			// and the dialog gets no title.
			if (title!=null)
				args.putString("title", title);
			
			args.putString("msg", message);
			frag.setArguments(args);
			return frag;
		}

		public static DialogFragment createDialogWithListeners(String title, String message, DialogInterface.OnClickListener positiveAction, 
				DialogInterface.OnClickListener cancelAction) {
			MyAlertDialogFragment frag = new MyAlertDialogFragment();
			Bundle args = new Bundle();
			
			if (title!=null)
				args.putString("title", title);
			
			args.putString("msg", message);
			frag.setArguments(args);
			
			  frag.positiveListener = positiveAction;
			  frag.negativeListener = cancelAction;
			
			return frag;
		}

		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			String title = getArguments().getString("title");
			String message = getArguments().getString("msg");
			AlertDialog.Builder builder;
			
			// With no positive listener, one OK button is shown and given the negative listener.
			// For example, createDialog leaves both null, so OK only closes the dialog. With a
			// positive listener, the dialog gets No and Yes buttons.
			if (positiveListener==null)
			       builder = new AlertDialog.Builder(
							getActivity())
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton(R.string.ok, negativeListener);
			else 
				   builder = new AlertDialog.Builder(
							getActivity())
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setNegativeButton(R.string.NO, negativeListener)
						.setPositiveButton(R.string.yes, positiveListener);

			// Title and message are applied to the built dialog rather than to the builder; a null
			// title leaves the dialog untitled.
			AlertDialog ad=builder.create();

			if(title!=null)
				ad.setTitle(title);
			
			ad.setMessage(message);

			return ad;
		}
	}
}
