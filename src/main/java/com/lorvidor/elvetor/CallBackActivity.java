/*
 * Entry point for external launches. Links with one custom scheme open a single video; links with
 * another scheme carry a push payload inside the intent URI; any other intent is read as already
 * carrying push extras. The payload is parsed into extras, and the "action" extra then chooses the
 * destination: the main feed with a message screen, one video, the splash screen, or a category
 * feed. Each push launch is first reported to the start tracker and the event log. Video launches
 * fetch the video over the API and finish only when the request completes; the other branches
 * finish right away.
 */
package com.lorvidor.elvetor;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import retrofit2.Call;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.param.log.NotificationEvent;
import com.lorvidor.elvetor.param.log.PushCategoryClick;
import com.lorvidor.elvetor.param.log.PushMsgClick;
import com.lorvidor.elvetor.param.log.PushVideoClick;
import com.lorvidor.elvetor.param.log.PushVideoError;
import com.lorvidor.elvetor.param.log.SideNotice;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.util.AppLifecycleMonitor;
import com.lorvidor.elvetor.util.AppStartTracker;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;

public class CallBackActivity extends BaseActivity {

	/**
	 * Video id parsed from the vid query parameter of an H5 link.
	 */
	long videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("k9527", getIntent().toString());
        setContentView(R.layout.activity_callback);


		Intent intent = getIntent();

		String scheme = intent.getScheme();

		// The H5 branch never reaches the push handling or the finish at the end of onCreate;
		// handleH5Launch finishes the activity itself.
		if ("lazyrp".equals(scheme)) {
			handleH5Launch(intent);
		} else {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if ("lazypush".equals(scheme)) {
				// the push payload is carried in the intent URI; copy its fields into extras
				String str = getIntent().toUri(Intent.URI_INTENT_SCHEME);
				Log.i("kin", str);
				if (!TextUtils.isEmpty(str)){
					if (str.contains("open_one_video")){
						// Takes the text from "action=" up to the "@@" marker. For example,
						// action=open_one_video&vid=12&push_from=mi&x&push_id=7 splits on & into
						// five parts. substring(4) drops "vid=", substring(10) drops "push_from="
						// and substring(8) drops "push_id=".
						String action = str.substring(str.indexOf("action="), str.indexOf("@@"));
						String[] params = action.split("&");
						if (params != null && params.length == 5){
							intent.putExtra("vid", params[1].substring(4));
							intent.putExtra("push_from",parsePushChannel(params[2].substring(10)));
							intent.putExtra("push_id", params[4].substring(8));

							Log.i("kin","vid=    | " + params[1].substring(4) + " | push_id = " + params[4].substring(8));


						}else {
							// Fallback layout: vid runs from "vid=" up to the next &, and push_id
							// from after "push_id=" up to the "@@" marker.
							String id = str.substring(str.indexOf("vid="), str.indexOf("@@"));
							String vid = id.substring(4, id.indexOf("&"));
							String push_id = id.substring(id.indexOf("push_id=") + 8);
							Log.i("kin","vid=    | " + vid + " | push_id = " + push_id);
							intent.putExtra("vid", vid);
							intent.putExtra("push_id", push_id);
						}

						intent.putExtra("action","open_one_video");
					}else if (str.contains("open_msg")){
						// 11 is the length of "message_id=". For message pushes the channel is
						// always set to the default channel.
						String id = str.substring(str.indexOf("message_id="), str.indexOf("@@"));
						String msg_id = id.substring(11, id.indexOf("&"));
						intent.putExtra("push_from",Constants.PushChannel.UMeng);

						String push_id = id.substring(id.indexOf("push_id=") + 8);
						Log.i("kin","msg_id=    | " + msg_id + " | push_id = " + push_id);
						intent.putExtra("action","open_msg");
						intent.putExtra("message_id", msg_id);
						intent.putExtra("push_id", push_id);
					}else if (str.contains("open_category")){
						String action = str.substring(str.indexOf("action="), str.indexOf("@@"));
						String[] params = action.split("&");
						// Category payloads must have exactly five &-separated fields, otherwise
						// the activity quits. substring(12) drops "category_id=".
						if (params == null || params.length != 5) {
							finish();
							return;
						}
						intent.putExtra("action","open_category");
						intent.putExtra("category_id", params[1].substring(12));
						intent.putExtra("push_id", params[4].substring(8));
						intent.putExtra("push_from",parsePushChannel(params[2].substring(10)));

					}
				}
			}


			String action = intent.getStringExtra("action");
			Bundle bun = intent.getExtras();
			// push_from defaults to the default channel, but it becomes null when extras exist
			// without that key. The null check below then keeps the default.
			Object pushFromObj = Constants.PushChannel.UMeng;
			if (bun != null) {
				pushFromObj = bun.get("push_from");
			}
			Constants.PushChannel pushChannel = Constants.PushChannel.UMeng;

			// With no action, nothing is started and the activity simply finishes.
			if (!TextUtils.isEmpty(action)) {
				if (pushFromObj != null) {
					// The cast relies on push_from holding a Constants.PushChannel, which is what
					// the parsing above stores.
					pushChannel = (Constants.PushChannel) pushFromObj;
				}

				AppStartTracker.getInstance()
						.reportAppStart(context, Constants.LaunchSource.Push, System.currentTimeMillis());
				AppLifecycleMonitor.getInstance().setSuppressExit(true);
				LogReporter.getInstance(context).logEvent(new NotificationEvent(context));

				if ("open_msg".equals(action)) {
					LogReporter.getInstance(this).logEvent(new SideNotice(Constants.EntryType.Push));
					LogReporter.getInstance(this).logEvent(
							new PushMsgClick(intent.getStringExtra("message_id"),
									intent.getStringExtra("push_id"), pushChannel));
					Intent msgIntent = new Intent(this, UserMsgActivity.class);

					Intent mainFeedIntent = new Intent(this, MainFeedActivity.class);
					// The message screen is not started directly; it travels as an intent extra
					// named "goto".
					mainFeedIntent.putExtra("goto", msgIntent);

					startActivities(new Intent[]{mainFeedIntent});
				} else if ("open_one_video".equals(action)) {
					String vid = intent.getStringExtra("vid");
					// videoId stays 0 when vid is empty or not all digits, and the request is
					// still sent with id 0.
					long videoId = 0L;
					try {
						if (!TextUtils.isEmpty(vid) && TextUtils.isDigitsOnly(vid)) {
							videoId = Long.parseLong(vid);
							// The notification id is the video id truncated to int, so this
							// cancels the notification posted under that id.
							notificationManager.cancel((int) videoId);
						}
						loadVideo(videoId, pushChannel, intent.getStringExtra("push_id"));
						// the video request finishes this activity when it returns
						return;
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
						return;
					}


				} else if ("open_index".equals(action)) {
					startActivity(new Intent(this, SplashScreenActivity.class));
				} else if ("open_category".equals(action)){
					try {
						String category_id = intent.getStringExtra("category_id");
						LogReporter.getInstance(this).logEvent(new PushCategoryClick(category_id,intent.getStringExtra("push_id"), pushChannel));
						Log.i("category_push_0",category_id);
						if (!TextUtils.isEmpty(category_id) && TextUtils.isDigitsOnly(category_id)){
							// Category ids double as notification ids. A non-numeric id falls
							// through to the final finish without opening anything.
							int catId = Integer.parseInt(category_id);
							notificationManager.cancel(catId);
							Log.i("category_push_1",category_id);
							openCategoryFeed(catId);

						}
					}catch (Exception e){
						ThrowableExtension.printStackTrace(e);
					}

				} else {
					startActivity(new Intent(this, SplashScreenActivity.class));
				}

			}

			finish();
		}

    }

	private void handleH5Launch(Intent intent) {
		AppStartTracker.getInstance().reportAppStart(context, Constants.LaunchSource.H5, System.currentTimeMillis());
		AppLifecycleMonitor.getInstance().setSuppressExit(true);
		LogReporter.getInstance(context).logEvent(new NotificationEvent(context));

		Uri uri = intent.getData();

		if (uri != null) {
			try {
				// A missing vid makes getQueryParameter return null, so toString throws and the
				// activity finishes. A non-numeric value ends the same way.
				videoId = Long.parseLong(uri.getQueryParameter("vid").toString());
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				finish();
				return;
			}
		} else {
			finish();
			return;
		}


		loadVideo(videoId,Constants.PushChannel.H5,intent.getStringExtra("push_id"));



	}

	/**
	 * Fetches one video by id. Whichever callback runs ends in openVideoFeed, so the activity
	 * moves on to the main feed once the request completes.
	 */
	private void loadVideo(long videoId, Constants.PushChannel channel, String pushId){

		VideoOneReq req = new VideoOneReq(videoId);
		String jsonString = new Gson().toJson(req);
		Call<BaseRsp> rsp = apiClient.getApi().getVideoOne(jsonString);
		RspCall rspCall = new RspCall(VideoData.class) {
			public void handleResponse(RealRsp<VideoData> response) {
				VideoData video = response.data;
				if(video == null){
					// A response without data is turned into an ApiException with code "shark", so
					// it is logged and handled on the same path as a server error.
					ApiClient.ApiException exception = new ApiClient.ApiException("1");
					exception.code = "shark";
					onError(exception);
				}else {
					// H5 launches skip the push click event. The event records "float" when the
					// launch intent has a "custom" extra and "notice" otherwise.
					if(channel != Constants.PushChannel.H5) {
						LogReporter.getInstance(CallBackActivity.this).logEvent(
								new PushVideoClick(video, pushId,
										(getIntent().getStringExtra("custom") == null ? "notice" : "float"),
										channel));
					}
					openVideoFeed(video);

				}
			}

			@Override
			public void onReturn(Object o) {
				handleResponse((RealRsp<VideoData>) o);
			}

			@Override
			public void onError(Throwable throwable) {
				// Only an ApiException carries a code, so other throwables, such as network
				// failures, are not logged here.
				if(throwable instanceof ApiClient.ApiException){
					String code = ((ApiClient.ApiException) throwable).code;
					LogReporter.getInstance(context).logEvent(new PushVideoError("" + videoId, code, pushId, channel));
				}
				// Still opens the main feed, only without a video.
				openVideoFeed(null);
			}
		};
		apiClient.sendRequest(rsp, rspCall);
	}

	/**
	 * The category id is sent as an int extra, together with from=category.
	 */
	private void openCategoryFeed(int category_id){
		Intent intent = new Intent(this, MainFeedActivity.class);
		intent.putExtra("from", "category");
		intent.putExtra("category_id", category_id);
		Log.i("category_push_2",String.valueOf(category_id));
		startActivity(intent);
		finish();
	}

	private void openVideoFeed(VideoData data) {
		Intent intent = new Intent(this, MainFeedActivity.class);
		intent.putExtra("from", "h5");
		if (data != null) {
			// Marks the video as push-originated before it is put into the intent.
			data.setIsPush(true);
			intent.putExtra("video", data);
		}

		startActivity(intent);
		finish();
	}

	/**
	 * Maps two-letter channel codes to channels. Unknown codes fall back to the default channel.
	 */
	private Constants.PushChannel parsePushChannel(String channel){
		switch (channel){
			case "um":
				return Constants.PushChannel.UMeng;
			case "mi":
				return Constants.PushChannel.Xiaomi;
			case "hw":
				return Constants.PushChannel.Huawei;
			case "op":
				return Constants.PushChannel.Oppo;
			default:
				return Constants.PushChannel.UMeng;
		}
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
