/*
 * Shows one centered popup notification from an inflated layout, revealing only the text, link and
 * image sections whose arguments are non-empty. The popup lives in a static field shared by all
 * instances, so while it is non-null further calls show nothing. An image URL starts a background
 * download whose bitmap is later placed into that same popup if it still exists and the pack id is
 * unchanged.
 */
package app.clicks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.text.TextBuilder;

import com.lorvario.kilijosiyam.R;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

public class NotificationPopup {

	/**
	 * Shared by all instances; showNotification builds a popup only while this is null, and the
	 * image task reads it when the download completes.
	 */
	public static PopupWindow popup = null;
	/**
	 * Handed to each image task at start; the downloaded image is applied only if this value still
	 * matches when the task finishes.
	 */
	public String currentPackId = "4";

	public void showNotification(Context context, View view, String head1,
			String head2, String imageUrl, String mainMessage, String href1,
			String tips) {

		try {
			if (popup == null) {
				View notificationView = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.popup_notification_genmsg, (ViewGroup) view, false);
				popup = new PopupWindow(notificationView,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				popup.showAtLocation(notificationView, Gravity.CENTER, 0, 0);

				// Each optional section follows this rule: null or empty input leaves the view as
				// the layout defines it, otherwise the view is made visible and filled.
				if (head1 != null && head1.length() > 0) {
					TextView head1TextView = notificationView
							.findViewById(R.id.notification_genmsg_mainhead);
					head1TextView.setVisibility(View.VISIBLE);
					head1TextView.setText(head1);
				}

				if (head2 != null && head2.length() > 0) {
					TextView head2TextView = notificationView
							.findViewById(R.id.notification_genmsg_subhead);
					head2TextView.setVisibility(View.VISIBLE);
					head2TextView.setText(head2);
				}

				if (mainMessage != null && mainMessage.length() > 0) {
					TextView mainMessageTextView = notificationView
							.findViewById(R.id.notification_genmsg_mainmsg);
					mainMessageTextView.setVisibility(View.VISIBLE);
					mainMessageTextView.setText(mainMessage);
				}

				if (tips != null && tips.length() > 0) {
					TextView tipsTextView = notificationView
							.findViewById(R.id.notification_genmsg_tips);
					tipsTextView.setVisibility(View.VISIBLE);
					tipsTextView.setText(tips);
				}

				if (href1 != null && href1.length() > 0) {
					TextView href1TextView = notificationView
							.findViewById(R.id.notification_genmsg_link);
					href1TextView.setVisibility(View.VISIBLE);
					href1TextView.setText(href1);
					href1TextView.setClickable(true);
					href1TextView.setPaintFlags(href1TextView.getPaintFlags()
							| Paint.UNDERLINE_TEXT_FLAG);
					href1TextView.setOnClickListener(new LinkClickListener(
							this, context, href1));
				}

				if (imageUrl != null && imageUrl.length() > 0) {
					RelativeLayout imageContainer = notificationView
							.findViewById(R.id.notification_genmsg_img_container);
					imageContainer.setVisibility(View.VISIBLE);

					// Runs on the thread pool executor rather than the serial default; arguments
					// go in the order URL, context, pack id, matching the casts in doInBackground.
					new ImageLoadTask().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, imageUrl, context,
							currentPackId);
				}

				Button closeButton = notificationView
						.findViewById(R.id.button_genmsg_close);
				closeButton.setOnClickListener(new DismissClickListener(this));

				Button invisibleButton = notificationView
						.findViewById(R.id.notification_genmsg_disposebutton);
				invisibleButton.setOnClickListener(new CloseClickListener(this));
			}

		} catch (Exception e) {
			// The popup is already assigned and shown by now, so a failure here leaves it partly
			// filled and later calls still do nothing.
			e.printStackTrace();
			Toast.makeText(
					context,
					"Error in Generic Notification General Not Popup : "
							+ e.toString(), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Downloads one image off the UI thread, then on the UI thread shows it in the popup or toasts
	 * the failure; RESULTCODE is 1 on success, 2 for an unknown host, 3 for any other error.
	 */
	public class ImageLoadTask extends AsyncTask<Object, Void, Object> {

		public int RESULTCODE = 1;
		public String url = "";
		public Bitmap bitmap = null;
		public Context context = null;
		public String packId = "0";

		@Override
		public void onPreExecute() {

		}

		@Override
		public Object doInBackground(Object... args) {

			try {
				// A wrong argument type, or fewer than three arguments, throws here and is
				// reported as code 3.
				url = (String) args[0];
				context = (Context) args[1];
				this.packId = (String) args[2];

				URL imageUrl = new URL(url);
				URLConnection ucon = imageUrl.openConnection();
				ucon.connect();

				InputStream is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);

				// decodeStream returns null for data it cannot decode, so that case keeps code 1
				// with a null bitmap.
				bitmap = BitmapFactory.decodeStream(bis);
				bis.close();
				is.close();
			} catch (UnknownHostException uhe) {
				uhe.printStackTrace();
				// Caught before the general Exception branch and mapped to the message asking the
				// user to enable internet.
				RESULTCODE = 2;
			} catch (Exception e) {
				e.printStackTrace();
				RESULTCODE = 3;
			}
			return RESULTCODE;
		}

		@Override
		public void onProgressUpdate(Void... progress) {

		}

		@Override
		public void onPostExecute(Object o) {

			Integer resultCode = (Integer) o;

			try {
				if (resultCode == 2) {
					Toast.makeText(
							context,
							"Kindly Enable Internet Connection, in order to fetch Pack Icon..",
							Toast.LENGTH_LONG).show();
				} else if (resultCode == 3) {
					Toast.makeText(context, "Error in fetching Pack Icon..",
							Toast.LENGTH_LONG).show();
				} else {

					// Code 1 with a null bitmap, a changed currentPackId or no popup updates
					// nothing, so the loader stays visible.
					if (bitmap != null
							&& this.packId.equals(currentPackId)
							&& popup != null) {

						ImageView imageView = popup
								.getContentView().findViewById(
										R.id.notification_genmsg_img);

						imageView.setImageBitmap(bitmap);

						ProgressBar imageLoader = popup.getContentView()
								.findViewById(
										R.id.notification_genmsg_img_loader);
						imageLoader.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(
						context,
						TextBuilder
								.newBuilder(
										"Error in getImageBitmapThread for Notification onPostExecute : ")
								.append(e.toString()).toString(),
						Toast.LENGTH_SHORT).show();
			}

		}

	}

}
