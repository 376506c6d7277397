/*
 * Gives screens that extend this activity a push-to-talk voice flow, login and navigation
 * shortcuts, and a recovery path for a Bluetooth remote. A recording cycle starts from a broadcast
 * or the start and stop buttons: startRecording and stopRecording send numbered RECORDER_COMMAND
 * intents to RecorderService, and the finish broadcast leads to sendAudio, which posts the
 * captured PCM file to a speech endpoint. The recognized text is mapped first to a command index
 * and then to a VoiceCommand, which onVoiceCommand acts on and subclasses can extend. The
 * mIsRecording flag gates the whole cycle: startRecording sets it, and only the finish or
 * exception broadcast clears it. Once more than one empty-audio reply is counted, playEmptyAudio
 * disconnects the remote named by DEVICE_NAME, and the ACL-disconnect broadcast reconnects it.
 */
package com.dorvidor.sinzartv.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioRecord;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.dorvidor.bean.UserModel;
import com.dorvidor.language.LangManager;
import com.dorvidor.net.RetrofitHelper;
import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.audio.MovieDetailAudioController;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.dialog.LoginDialogNew;
import com.dorvidor.sinzartv.dialog.LoginDialogNew2;
import com.dorvidor.sinzartv.fragment.HistoryFragment;
import com.dorvidor.sinzartv.fragment.PurchaseHistoryFragment;
import com.dorvidor.sinzartv.model.ModelUtils;
import com.dorvidor.sinzartv.service.RecorderService;
import com.dorvidor.sinzartv.utils.MyLogger;
import com.dorvidor.sinzartv.utils.ThreadPoolManager;
import com.dorvidor.sinzartv.view.WaveView;
import com.dorvidor.sinzartv.voice.OnVoiceCommandListener;
import com.dorvidor.sinzartv.voice.VoiceCommand;
import com.dorvidor.widget.CustomToast;
import com.dorvidor.widget.dialog.LoadingDialog;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Subclasses can override isChatAct and the chat hooks to take the recognized text themselves, and
 * onVoiceCommand to act on more VoiceCommand values than the two handled here. Several branches of
 * the command dispatch test this instance against VipPayActivity3, SearchActivity, MainActivityNew
 * or CalendarActivity, so the same phrase can do different things on different screens.
 */
public class RecorderActivity extends BaseActivityKt implements View.OnClickListener, OnVoiceCommandListener {
    private static final String TAG = RecorderActivity.class.getSimpleName();

	public static final String BUNDLE_KEY_MOVIE_ID = "movie_id";
	public static final String BUNDLE_KEY_MOVIE_MAX_SET = "movie_max_set";
	public static final String BUNDLE_KEY_MOVIE_PAY_ALL = "movie_pay_all";
	public static final String BUNDLE_KEY_MOVIE_PRICE = "movie_price";
	public static final String BUNDLE_KEY_NEED_FINISH_AFTER_PAY = "need_finish_after_pay";
	public static final String BUNDLE_KEY_SET_INDEX = "set_index";

	/**
	 * Used only in the WAV header written by rawToWave; the byte rate there is derived as 16000 ×
	 * 2 = 32000 bytes per second for 16-bit mono.
	 */
	public static final int SAMPLE_RATE = 16000;
	AudioRecord mRecorder;
	private File mRecording;
	private static final String AUDIO_DIR_NAME = "record";
	/**
	 * Compared case-insensitively with Bluetooth device names, both when picking the remote to
	 * disconnect in the profile listener and when deciding which disconnect broadcast should lead
	 * to a reconnect.
	 */
	private static final String DEVICE_NAME = "hbg_rc";
	private short[] mBuffer;

	private RecorderActivity.VoiceReceiver voiceReceiver;
	private RecorderActivity.BluetoothReceiver bluetoothReceiver;
	/**
	 * These actions are registered with RECEIVER_EXPORTED, so broadcasts from other apps can also
	 * start and stop recording.
	 */
	protected static final String VOICE_ACTION_START = "com.record.voicesearchstart";
	protected static final String VOICE_ACTION_STOP = "com.record.voicesearchstop";
	public static final String VOICE_ACTION_FINISH_RECORDING = "com.dorvidor.sinzartv.action.FINISH_RECORDING";
	public static final String VOICE_ACTION_EXCEPTION_RECORDING = "com.dorvidor.sinzartv.action.EXCEPTION_RECORDING";

	@BindView(R.id.voiceLayout)
	View voiceLayout;
	@BindView(R.id.waveLayout)
	View waveLayout;
	@BindView(R.id.waveView)
	WaveView waveView;
	@BindView(R.id.voice_status_text)
	TextView voiceStatusText;
	/**
	 * Created lazily by playEmptyAudio to play the retry clip and reused for later prompts;
	 * onDestroy releases it.
	 */
	private VideoView audioView;
	private MovieDetailAudioController audioController;
	/**
	 * Shown by stopRecording only on the wave-view path; dismissed by the network callbacks or by
	 * exceptionRecording.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * True from startRecording until a finish or exception broadcast arrives. stopRecording does
	 * not clear it, so a start request between stop and that reply is ignored.
	 */
	private boolean mIsRecording = false;
	/**
	 * Keeps register and unregister paired across onPause and onResume; unregistering a receiver
	 * that is not registered throws IllegalArgumentException, and registering twice would deliver
	 * each broadcast twice.
	 */
	private boolean voiceReceiverRegistered = false;
	private Handler Handler = new Handler();

	/**
	 * When false, startRecording skips the wave animation and stopRecording sends the stop command
	 * at once, with no loading dialog.
	 */
	private boolean showWaveView = true;//是否显示波动的画面

	protected LoginDialogNew2 loginDialogNew2;

	//蓝牙遥控器部分
	private static final int INPUT_DEVICE = 4;
	private InputStream inputStream;
	private OutputStream outputStream;
	private BluetoothAdapter bluetoothAdapter;
	private BluetoothProfile bluetoothProfileProxy;
	private BluetoothDevice mDevice;

	/**
	 * Counts empty-audio replies handled by playEmptyAudio. A recognized result (status 0) resets
	 * it to 0, and so does each reflective connect or disconnect that does not throw.
	 */
	private int emptyAudioCounter = 0;

    /**
     * Receives the profile proxy requested in playEmptyAudio. It keeps the proxy for later connect
     * and disconnect calls, then disconnects the first connected device whose name matches
     * DEVICE_NAME. The proxy arrives asynchronously, so the first over-limit empty reply takes
     * effect only when this callback runs.
     */
    private BluetoothProfile.ServiceListener profileServiceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            // Other profiles are ignored, so bluetoothProfileProxy only ever holds the proxy for
            // the profile id passed to getProfileProxy.
            if (profile == INPUT_DEVICE) {
                bluetoothProfileProxy = proxy;
                List<BluetoothDevice> devices = proxy.getConnectedDevices();
                if (devices != null && devices.size() > 0) {
                    for (final BluetoothDevice device : devices) {
                        //设备名设置为  hbg_rc
                        if (device.getName().equalsIgnoreCase(DEVICE_NAME)) {
                            mDevice = device;
                            disconnect(mDevice);
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {

        }
    };
	/**
	 * Only asks for the microphone permission here. If it is denied, __initVoice never runs,
	 * voiceReceiver stays null, onResume registers nothing and onDestroy has no Bluetooth receiver
	 * to unregister.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the voice part (__initVoice) starts from the answer to this request (onRequestPermissionsResult, 10003)
		androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.RECORD_AUDIO}, 10003);
	}


	/**
	 * Reconnects the remote after it drops. Only a disconnect of a device named DEVICE_NAME leads
	 * to connect, and only after playEmptyAudio has fetched bluetoothAdapter; connect itself also
	 * does nothing until the profile proxy has arrived. Other disconnects are ignored.
	 */
	private class BluetoothReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
				case BluetoothDevice.ACTION_ACL_DISCONNECTED:
					//蓝牙设备已断开连接
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					if (device != null) {
						if(device.getName().equalsIgnoreCase(DEVICE_NAME)){
							//设备名设置为  hbg_rc
							if(bluetoothAdapter != null){
								mDevice = device;
								connect(mDevice);
							}
						}
					}
					break;
			}
		}
	}


    /**
     * Checks only the first result, which belongs to RECORD_AUDIO because that is the only
     * permission requested; an empty result array, as from a cancelled request, skips setup.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10003) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                __initVoice();
            }
        }
    }

    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Runs once, after the permission is granted. It registers voiceReceiver and marks it
	 * registered so onPause can pair the unregister, creates the audio folder, and registers the
	 * Bluetooth disconnect receiver for the life of the activity (onDestroy removes it). Then it
	 * reveals the voice layout if this screen has one.
	 */
	private void __initVoice() {
        initRecorder();
        voiceReceiver = new VoiceReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(VOICE_ACTION_START);
        filter.addAction(VOICE_ACTION_STOP);
        //选识结果完成
        filter.addAction(VOICE_ACTION_FINISH_RECORDING);
        filter.addAction(VOICE_ACTION_EXCEPTION_RECORDING);
        ContextCompat.registerReceiver(this, voiceReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
        voiceReceiverRegistered = true;

        RecorderService.createAudioFolder();

        // 注册蓝牙广播接收器
		IntentFilter bluetoothfilter = new IntentFilter();
		bluetoothfilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		bluetoothReceiver = new BluetoothReceiver();
		registerReceiver(bluetoothReceiver, bluetoothfilter);


        // Looked up by id rather than through the bound field, so layouts without a voice section
        // pass through without error.
        if (findViewById(R.id.voiceLayout) != null) {
            findViewById(R.id.voiceLayout).setVisibility(View.VISIBLE);
        }
        if (voiceStatusText != null) {
            voiceStatusText.setTextDirection(LangManager.getInstance().getTextDirection());
        }
    }

	@Optional
	@OnClick({R.id.start, R.id.stop})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.start:
				startRecording();
				break;
			case R.id.stop:
				stopRecording();
				break;
		}
	}

	/**
	 * Stops voice broadcasts while the screen is in the background; the Bluetooth receiver stays
	 * registered until onDestroy.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (voiceReceiver != null && voiceReceiverRegistered) {
			unregisterReceiver(voiceReceiver);
			voiceReceiverRegistered = false;
		}
	}

	/**
	 * Re-registers with the same four actions used in __initVoice. Before the permission is
	 * granted voiceReceiver is null and nothing is registered. The audio folder is recreated on
	 * every resume, whether or not voice is set up.
	 */
	@Override
	protected void onResume() {
		if (voiceReceiver != null && !voiceReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(VOICE_ACTION_START);
            filter.addAction(VOICE_ACTION_STOP);
            //选识结果完成
            filter.addAction(VOICE_ACTION_FINISH_RECORDING);
            filter.addAction(VOICE_ACTION_EXCEPTION_RECORDING);
            ContextCompat.registerReceiver(this, voiceReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
            voiceReceiverRegistered = true;
		}
		RecorderService.createAudioFolder();
		super.onResume();
	}

	/**
	 * Does nothing when this screen already is a VipPayActivity3, so a voice command there does
	 * not stack a second copy on top.
	 */
	public void goUser() {
		if (this instanceof VipPayActivity3) {
			return;
		}
		startActivity(new Intent(this, VipPayActivity3.class));
	}

	@Override
	public void goLogin() {
		goLogin(null, null, true, false, false);
	}

	public void goLogin(LoginDialogNew.OnLoginListener onLoginListener) {
		goLogin(onLoginListener, null, true, false, false);
	}

	/**
	 * The second argument goes into the fifth, fromResetPwd, parameter of the full overload while
	 * myCancelable stays true; passing true therefore also skips the logged-in check and marks the
	 * dialog as coming from another login.
	 */
	public void goLogin(LoginDialogNew.OnLoginListener onLoginListener, Boolean cancelable) {
		goLogin(onLoginListener, null, true, false, cancelable);
	}

	public void goLogin(DialogInterface.OnDismissListener onDismissListener) {
		goLogin(null, onDismissListener, true, false, false);
	}

	public void goLogin(LoginDialogNew.OnLoginListener onLoginListener, DialogInterface.OnDismissListener onDismissListener, Boolean myCancelable) {
		goLogin(onLoginListener, onDismissListener, myCancelable, false, false);
	}

	public void goLogin(LoginDialogNew.OnLoginListener onLoginListener, DialogInterface.OnDismissListener onDismissListener, Boolean myCancelable, Boolean fromUsbGift) {
		goLogin(onLoginListener, onDismissListener, myCancelable, fromUsbGift, false);
	}

	/**
	 * Shows at most one login dialog. It returns early when the activity is going away, when a
	 * dialog is already showing, or, unless fromResetPwd is true, when a user with is_temporary 0
	 * is logged in. A logged-in temporary user (is_temporary 1) still gets the dialog, flagged as
	 * a box activation. fromResetPwd also forces the dialog to be cancelable.
	 */
	public void goLogin(LoginDialogNew.OnLoginListener onLoginListener, DialogInterface.OnDismissListener onDismissListener, Boolean myCancelable, Boolean fromUsbGift, Boolean fromResetPwd) {
		if (isFinishing() || isDestroyed()) {
			return;
		}
		if (!fromResetPwd) {
			if (ModelUtils.getInstance().isLogin() && ModelUtils.getInstance().getUser().is_temporary == 0) {
				return;
			}
		}
		if (loginDialogNew2 != null && loginDialogNew2.isShowing()) {
			return;
		}

		// A new dialog replaces the old reference each time; the check above guarantees the old
		// one is not showing.
		loginDialogNew2 = new LoginDialogNew2(this);
		loginDialogNew2.setMyCancelable(myCancelable || fromResetPwd);
		loginDialogNew2.setMyOnDismissListener(onDismissListener);
		loginDialogNew2.setFromUSBGift(fromUsbGift);
		loginDialogNew2.setFromOtherLogin(fromResetPwd);
		UserModel user = ModelUtils.getInstance().getUser();
		loginDialogNew2.setFromBoxActivate(user != null && user.is_temporary == 1);
		loginDialogNew2.setOnLoginListener(onLoginListener);
        loginDialogNew2.show();
	}

	/**
	 * 清理图片缓存
	 */
	public void clearFrescoCache() {
		// Clears only Fresco's in-memory caches; any exception from the pipeline is swallowed, so
		// a failure never blocks the navigation that follows.
		try {
			ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
		} catch (Exception e) {
		}
	}

	/**
	 * When logged out, the collect page is opened from the login listener callback rather than at
	 * once, so it follows the login dialog instead of opening under it.
	 */
	public void goCollect(int movieType) {
		if (!ModelUtils.getInstance().isLogin()) {
			goLogin(() -> {
				_goCollect(movieType);
			});
		} else {
			_goCollect(movieType);
		}
	}

	public void goSubscribe(int movieType) {
		if (!ModelUtils.getInstance().isLogin()) {
			goLogin(() -> {
				_goSubscribePlay(movieType);
			});
		} else {
			_goSubscribePlay(movieType);
		}
	}

	/**
	 * Opens FrameActivity hosting HistoryFragment, named by class in bk_f_cls, with page_type and
	 * movie_type in the extras bundle. Below API 21 the image memory cache is cleared first,
	 * before another image-heavy screen opens.
	 */
	private void _goSubscribePlay(int movieType) {
		if (android.os.Build.VERSION.SDK_INT < 21) {
			clearFrescoCache();
		}
		Intent intent = new Intent(this, FrameActivity.class);
		intent.putExtra("bk_f_cls", HistoryFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putString("page_type", "muxtari");
		bundle.putInt("movie_type", movieType);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void goPurchaseList(int bkType) {
		if (!ModelUtils.getInstance().isLogin()) {
			goLogin(() -> {
				_goPurchaseList(bkType);
			});
		} else {
			_goPurchaseList(bkType);
		}
	}

	/**
	 * Same pattern as the subscribe page, hosting PurchaseHistoryFragment; it also passes this
	 * task's id as task_id and the caller's type as bk_type.
	 */
	private void _goPurchaseList(int bkType) {
		if (android.os.Build.VERSION.SDK_INT < 21) {
			clearFrescoCache();
		}
		Intent intent = new Intent(this, FrameActivity.class);
		intent.putExtra("bk_f_cls", PurchaseHistoryFragment.class.getName());
		intent.putExtra("task_id", getTaskId());
		Bundle bundle = new Bundle();
		bundle.putInt("bk_type", bkType);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void goWeather() {
		startActivity(new Intent(this, WeatherActivity.class));
	}

	/**
	 * Opens CollectActivityNew with the movie type in bk_mt, clearing the image memory cache first
	 * below API 21 as the other page openers do.
	 */
	private void _goCollect(int movieType) {
		if (android.os.Build.VERSION.SDK_INT < 21) {
			clearFrescoCache();
		}
		Intent intent = new Intent(this, CollectActivityNew.class);
		intent.putExtra("bk_mt", movieType);
		startActivity(intent);
	}

	/**
	 * Handles a reply with status 4016 on non-chat screens: shows a retry toast, plays a
	 * language-specific retry clip and counts the event. If the clip is still playing from an
	 * earlier reply, it only releases the controller and returns without counting. When the count
	 * passes 1 it drops the remote: it fetches the default adapter, then either requests the
	 * profile proxy, whose listener disconnects, or disconnects at once if the proxy is already
	 * cached.
	 */
	private void playEmptyAudio() {
		if (isFinishing() || isDestroyed()) {
			return;
		}

		CustomToast.makeText(this, LangManager.getString(R.string.voice_retry_text), Toast.LENGTH_SHORT).show();
		if (audioView != null && audioView.isPlaying()) {
			audioController.release();
			return;
		}

		// Built once and reused; the controller is attached to both the player and its audio view
		// before the first play.
		if (audioView == null) {
			audioView = new VideoView(this);
			audioController = new MovieDetailAudioController(this);
			audioController.setAudioView(audioView);
			audioView.setVideoController(audioController);
			AndroidMediaPlayerFactory androidMediaPlayerFactory = new AndroidMediaPlayerFactory();
			audioView.setPlayerFactory(androidMediaPlayerFactory);
		}

		AssetManager manager = this.getResources().getAssets();
		AssetFileDescriptor afd = null;
		try {
			// For a LangManager lang value L the asset path is audio/voice_retry_L.mp3. A missing
			// asset only prints the stack trace and leaves afd null, which is still handed to the
			// player.
			afd = manager.openFd("audio/voice_retry_" + LangManager.getInstance().lang + ".mp3");
		} catch (IOException e) {
			e.printStackTrace();
		}
		audioView.setAssetFileDescriptor(afd);
		try {
			// Replays from position 0; if replay throws, a plain start from 0 is tried instead.
			audioView.replay(0, true);
		} catch (Exception e) {
			audioView.start(0);
		}
		emptyAudioCounter++;
		// Counted replies 1, 2, 3… reach this branch from the second one on. A successful connect
		// or disconnect resets the counter to 0; a reflective call that throws leaves it, so the
		// next counted reply tries again.
		if (emptyAudioCounter > 1) {
			//获取遥控器的蓝牙代理后断开连接
			if (bluetoothAdapter == null) {
				bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			}
			// Devices without Bluetooth return no adapter, and the remote handling is skipped
			// entirely.
			if (bluetoothAdapter == null) {
				return;
			}
			if (bluetoothProfileProxy == null) {
				// Asynchronous: the disconnect happens in profileServiceListener once the proxy is
				// delivered, not in this call.
				bluetoothAdapter.getProfileProxy(RecorderActivity.this, profileServiceListener, INPUT_DEVICE);
			} else {
				disconnect(mDevice);
			}
		}
	}

	// 连接到指定的设备
	private void connect(BluetoothDevice device) {
		if (bluetoothProfileProxy != null && device != null) {
			try {
				Method connect = bluetoothProfileProxy.getClass().getMethod("connect", BluetoothDevice.class);
				connect.setAccessible(true);
				connect.invoke(bluetoothProfileProxy, device);
				Log.e(TAG, "遥控器重新连接");
				emptyAudioCounter = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 断开与外围设备的连接
	private void disconnect(BluetoothDevice device) {
		if (bluetoothProfileProxy != null && device != null) {
			try {
				Method disconnect = bluetoothProfileProxy.getClass().getMethod("disconnect", BluetoothDevice.class);
				disconnect.invoke(bluetoothProfileProxy, device);
				Log.e(TAG, "遥控器取消连接");
				emptyAudioCounter = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void playTestAudio1(String lang) {
	}

	private void playTestAudio2(String lang) {
	}

	/**
	 * Starts one recording cycle. The flag is set before anything else, so repeated start
	 * broadcasts are ignored until finish or exception clears it. Then it starts the listening
	 * dots, sends command 1 to RecorderService, and either hands over to chatStartRecording or
	 * shows the wave layout. The wave animation starts 200 ms later and its volume is set to 50
	 * another 200 ms after that; each step checks that the activity is still alive, since it runs
	 * from the handler.
	 */
	private void startRecording() {
		// ignore already started.
		if (mIsRecording) {
			return;
		}
		mIsRecording = true;

		onVoiceStart();
		Intent intent = new Intent(RecorderActivity.this, RecorderService.class);
		intent.putExtra("RECORDER_COMMAND", 1);
		startService(intent);

		if (isChatAct()) {
			Log.d(TAG, "isChatAct is true");
			chatStartRecording();
			return;
		}

		// Assumes voiceLayout is bound whenever waveLayout is; it is brought to the front so the
		// wave overlays the screen's other content.
		if (waveLayout != null && showWaveView) {
			voiceLayout.bringToFront();
			waveLayout.setVisibility(View.VISIBLE);

			if (waveView == null) {
				Log.d(TAG, "waveView is null");
				return;
			}
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isFinishing() || isDestroyed()) {
						return;
					}
					Log.d(TAG, "startAnim");
					waveView.startAnim();
					handler.postDelayed(new Runnable() {
						public void run() {
							if (isFinishing() || isDestroyed()) {
								return;
							}
							if (waveView == null) {
								return;
							}
							waveView.setVolume(50);
						}
					}, 200);
				}
			}, 200);
		} else {
			Log.d(TAG, "waveLayout is null");
		}
	}

	public void setShowWaveView(boolean showWaveView) {
		this.showWaveView = showWaveView;
	}

	/**
	 * Ends capture but not the cycle, because mIsRecording stays true until a finish or exception
	 * broadcast. Chat screens and screens with showWaveView false send command 2 at once.
	 * Otherwise the wave is hidden, the loading dialog is shown and command 2 is sent 700 ms
	 * later. The dialog is then dismissed by the network callbacks or by exceptionRecording.
	 */
	private void stopRecording() {
		if (isFinishing()) {
			return;
		}
		if (!mIsRecording) {
			return;
		}

		// Stops the listening dots; the status text keeps its last frame.
		onVoiceStop();
		if (isChatAct()) {
			chatStopRecording();
			//发送停止录制的Intent
			sendServiceStop();
			return;
		}

		if (!showWaveView) {
			//发送停止录制的Intent
			sendServiceStop();
			return;
		}

		if (waveLayout != null && waveLayout.isShown()) {
			waveLayout.setVisibility(View.GONE);
			if (waveView != null) {
				waveView.stopAnim();
			}
		}
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
		handler.postDelayed(new Runnable() {
			public void run() {
				//发送停止录制的Intent
				sendServiceStop();
			}
		}, 700);
	}

	/**
	 * Command 2 pairs with the command 1 sent by startRecording; both use the RECORDER_COMMAND
	 * extra on a startService intent.
	 */
	private void sendServiceStop() {
		Intent intent = new Intent(RecorderActivity.this, RecorderService.class);
		intent.putExtra("RECORDER_COMMAND", 2);
		startService(intent);
	}

	/**
	 * Clears the flag before the upload, so a new cycle can start while sendAudio's request is
	 * still in flight.
	 */
	private void finishRecording() {
		if (isFinishing()) {
			return;
		}
		mIsRecording = false;
		sendAudio();
	}

	/**
	 * Ends the cycle without an upload and undoes the visible parts of stopRecording: the loading
	 * dialog and the wave layout.
	 */
	private void exceptionRecording() {
		if (isFinishing()) {
			return;
		}
		mIsRecording = false;
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (waveLayout != null && waveLayout.isShown()) {
			waveLayout.setVisibility(View.GONE);
			if (waveView != null) {
				waveView.stopAnim();
			}
		}
	}

	protected void initVoiceRec(String lang) {
	}

	protected void chatSendRecordingGetStrResult(String result) {
	}

	protected void chatStartRecording() {
	}

	protected void chatStopRecording() {
	}

	/**
	 * With the default false, every chat branch in startRecording, stopRecording and sendAudio is
	 * skipped and the recognized text goes through the command dispatch instead.
	 */
	protected boolean isChatAct() {
		return false;
	}

	/**
	 * Maps each of the four registered actions to its recording method; any other action is
	 * ignored.
	 */
	class VoiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "接受广播：" + intent.getAction());
			String action = intent.getAction();
			if (action.equals(RecorderActivity.VOICE_ACTION_START)) {
				startRecording();
			} else if (action.equals(RecorderActivity.VOICE_ACTION_STOP)) {
				stopRecording();
			} else if (action.equals(RecorderActivity.VOICE_ACTION_FINISH_RECORDING)) {
				finishRecording();
			} else if (action.equals(RecorderActivity.VOICE_ACTION_EXCEPTION_RECORDING)) {
				exceptionRecording();
			}
		}
	}

	/**
	 * Removes every queued handler task (wave steps, the delayed stop, the dots and pending
	 * network UI posts) before releasing views, so none of them runs on a torn-down screen. The
	 * voice receiver is not unregistered here because onPause, which runs first, already did. The
	 * profile proxy is closed on a pool thread, which then sleeps 2 s, keeping that pool thread
	 * busy.
	 */
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		dotRun = null;
		if (audioView != null) {
			audioView.release();
		}
		audioView = null;
		if (waveView != null) {
			waveView.stopAnim();
			waveView.destroyDrawingCache();
		}
		waveView = null;

		if (loginDialogNew2 != null && loginDialogNew2.isShowing()) {
			loginDialogNew2.dismiss();
		}
		loginDialogNew2 = null;
		//蓝牙遥控器相关
		if (bluetoothReceiver != null) {
			unregisterReceiver(bluetoothReceiver);
		}
		bluetoothReceiver = null;
		profileServiceListener = null;
		if (bluetoothProfileProxy != null) {
			// Copied into locals because the fields are nulled right after, while the pool task
			// runs later.
			final BluetoothAdapter adapter = bluetoothAdapter;
			final BluetoothProfile proxy = bluetoothProfileProxy;
			ThreadPoolManager.ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
				@Override
				public void run() {
					if (adapter != null) {
						adapter.closeProfileProxy(INPUT_DEVICE, proxy);
					}
					bluetoothProfileProxy = null;
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});
		}
		bluetoothAdapter = null;

		super.onDestroy();
	}

	/**
	 * Handler for all delayed and cross-thread UI work here. It is created while the activity is
	 * constructed, which is on the main thread, so posted tasks run on the main looper.
	 */
	private Handler handler = new Handler();

	/**
	 * Spawns a thread that reads from mRecorder into mBuffer while mIsRecording is true and writes
	 * each sample with writeShort, which is big-endian; rawToWave expects that byte order. The
	 * flag is checked only between reads. The output stream is closed in finally.
	 */
	private void startBufferedWrite(final File file) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				DataOutputStream output = null;
				try {
					output = new DataOutputStream(new BufferedOutputStream(
							new FileOutputStream(file)));
					while (mIsRecording) {
						int readSize = mRecorder.read(mBuffer, 0, mBuffer.length);
						for (int i = 0; i < readSize; i++) {
							// A sample 0x1234 is stored as the bytes 0x12, 0x34.
							output.writeShort(mBuffer[i]);
							final short f = mBuffer[i];
							final short f2 = mBuffer[i];
						}
					}
				} catch (IOException e) {
					Log.d(TAG, e.getMessage());
					e.printStackTrace();
				} finally {
					if (output != null) {
						try {
							output.close();
						} catch (IOException e) {
							Log.d(TAG, e.getMessage());
							e.printStackTrace();
						}
					}

				}
			}
		}).start();
	}

	/**
	 * Turns the big-endian PCM file into a 16 kHz mono 16-bit WAV. The whole raw file is read into
	 * memory and then deleted, and a 44-byte header is written before the samples. Example: one
	 * second of audio is 32000 bytes, so ChunkSize is 32036, ByteRate 32000 and Subchunk2Size
	 * 32000.
	 */
	private void rawToWave(final File rawFile, final File waveFile) throws IOException {
		byte[] rawData = new byte[(int) rawFile.length()];
		DataInputStream input = null;
		try {
			input = new DataInputStream(new FileInputStream(rawFile));
			input.read(rawData);
		} finally {
			if (input != null) {
				input.close();
				try {
					// Runs in finally once the stream was opened, so the raw file is removed even
					// when the read throws.
					rawFile.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		DataOutputStream output = null;
		try {
			output = new DataOutputStream(new FileOutputStream(waveFile));
			// WAVE header
			writeString(output, "RIFF"); // ChunkID
			// 36 is the 44-byte header minus the 8 bytes of "RIFF" and this size field.
			writeInt(output, 36 + rawData.length); // ChunkSize
			writeString(output, "WAVE"); // Format
			writeString(output, "fmt "); // Subchunk1ID
			writeInt(output, 16); // Subchunk1Size
			writeShort(output, (short) 1); // PCM Format
			writeShort(output, (short) 1); // NumChannels
			writeInt(output, SAMPLE_RATE); // SampleRate
			writeInt(output, SAMPLE_RATE * 2); // ByteRate
			writeShort(output, (short) 2); // BlockAlign
			writeShort(output, (short) 16); // BitsPerSample
			writeString(output, "data"); // Subchunk2ID
			writeInt(output, rawData.length); // Subchunk2Size
			// Audio data (conversion big endian -> little endian)
			short[] shorts = new short[rawData.length / 2];
			// Worked example: raw bytes 0x12, 0x34 (big-endian 0x1234) are read little-endian as
			// 0x3412, and putShort on the default big-endian buffer writes 0x34, 0x12, which is
			// 0x1234 in the little-endian order WAV uses.
			ByteBuffer.wrap(rawData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
			ByteBuffer bytes = ByteBuffer.allocate(shorts.length * 2);
			for (short s : shorts) {
				bytes.putShort(s);
			}
			output.write(bytes.array());
		} finally {
			if (output != null) {
				output.close();
			}
		}
	}

	/**
	 * getFile("pcm") gives <audio root>/record/out_mic.pcm; the fixed name means each recording
	 * overwrites the previous one.
	 */
	private File getFile(String suffix) {
		return new File(RecorderService.getAudioRootDir(), "/" + AUDIO_DIR_NAME + "/out_mic." + suffix);
	}

	private void initRecorder() {
	}

	/**
	 * DataOutputStream.write(int) keeps only the low 8 bits, so shifting by 0, 8, 16 and 24 emits
	 * little-endian bytes: 16000 (0x3E80) becomes 0x80, 0x3E, 0x00, 0x00.
	 */
	private void writeInt(final DataOutputStream output, final int value) throws IOException {
		output.write(value >> 0);
		output.write(value >> 8);
		output.write(value >> 16);
		output.write(value >> 24);
	}

	/**
	 * Little-endian like writeInt: 16 becomes 0x10, 0x00.
	 */
	private void writeShort(final DataOutputStream output, final short value) throws IOException {
		output.write(value >> 0);
		output.write(value >> 8);
	}

	/**
	 * Writes only the low byte of each char, which suits four-letter ASCII tags such as "RIFF" and
	 * "fmt ".
	 */
	private void writeString(final DataOutputStream output, final String value) throws IOException {
		for (int i = 0; i < value.length(); i++) {
			output.write(value.charAt(i));
		}
	}

	/**
	 * Uploads out_mic.pcm as a multipart form to the speech endpoint and acts on the JSON reply on
	 * the handler's main thread. The parameters sit in a TreeMap, so they are signed and then sent
	 * in key order. For signing, file holds the file length in bytes (for example "64000" for a
	 * 64000-byte file). It is then removed and replaced by the real file part, and sign is added
	 * as its own field.
	 */
	private void sendAudio() {
		final File file = getFile("pcm");

		TreeMap<String, String> params = new TreeMap<>();
		params.put("timeStamp", String.valueOf(System.currentTimeMillis()));
		params.put("appId", "1100001");
		params.put("from", getFrom());
		params.put("userType", "0");
		params.put("path", "i0");
		params.put("file", String.valueOf(file.length())); //计算校验和时文件替换为文件长度
		// makeAdilSign sees timeStamp, appId, from, userType, path and file; the form then carries
		// every one of them except file as text, plus sign.
		String sign = ModelUtils.getInstance().makeAdilSign(params);
		params.remove("file");

		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.addFormDataPart(entry.getKey(), entry.getValue());
		}
		builder.addFormDataPart("sign", sign);
		builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
		MultipartBody body = builder.build();
		// The base URL comes from Constants per context; the path is fixed.
		Request request = new Request.Builder().url(Constants.getBaseServerUrl(RecorderActivity.this) + "/translate/v2/asr/nosymbol").post(body).build();
		// new call
		Call call = RetrofitHelper.mOkHttpClient.newCall(request);
		// 请求加入调度
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				if (!isFinishing() && !isDestroyed()) {
					if (isChatAct()) {
						chatSendRecordingGetStrResult("");
					}
					try {
						file.delete();
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					if (isFinishing() || isDestroyed()) {
						return;
					}
					handler.post(() -> {
						if (!isFinishing() && !isDestroyed()) {
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}
						}
					});
				}
			}

			@Override
			public void onResponse(Call call, Response response) {
				if (isFinishing() || isDestroyed()) {
					response.close();
					return;
				}
				try {
					file.delete();
				} catch (Exception ee) {
					ee.printStackTrace();
				}
				String body;
				try {
					body = response.body().string();
				} catch (IOException e) {
					MyLogger.printStr(e.toString());
					body = "";
				}
				final String voiceInfo = body;
				handler.post(() -> {
					if (isFinishing() || isDestroyed()) {
						return;
					}
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					try {
						JSONObject voiceInfoJson = new JSONObject(voiceInfo);
						final int status = voiceInfoJson.optInt("status");
						// Chat screens get an empty string; other screens get the retry prompt and
						// the remote-recovery counting in playEmptyAudio.
						if (status == 4016) { //空音频
							if (isChatAct()) {
								chatSendRecordingGetStrResult("");
								return;
							}
							playEmptyAudio();
							return;
						} else if (status == 0) { //有效结果
							// A recognized result resets the empty-audio count, so only
							// consecutive empty replies lead to a disconnect.
							emptyAudioCounter = 0;
							JSONObject resultJson = voiceInfoJson.optJSONObject("result");
							// A result without src gives an empty string, which matches no phrase
							// and ends in the default search branch.
							String resultStr = resultJson.optString("src", "");

							if (isChatAct()) {
								chatSendRecordingGetStrResult(resultStr);
								return;
							}

							// 识别文本先映射为命令序号, 再按序号分组执行
							int commandIndex;
							// Matching uses the trimmed, lower-cased text, so " VIP " matches the
							// vip case (95). The original resultStr is what TAB_CHANGE,
							// PERFORM_CLICK and W_SEARCH receive. Text that matches no case gets
							// -1, which the second switch treats as a search.
							switch (resultStr.trim().toLowerCase()) {
								// The index decides the action through the range it falls in
								// within the second switch, not through its position in this
								// table; a new phrase needs an index inside the range of the
								// action it should trigger.
								case "\u0628\u0627\u0644\u0649\u0644\u0627\u0631":
									commandIndex = 62;
									break;
								case "\u4eca\u65e5\u6309\u94ae\u7ec4":
									commandIndex = 85;
									break;
								case "\u0626\u0648\u0646 \u0626\u0649\u0643\u0643\u0649\u0646\u0686\u0649\u0633\u0649\u0646\u0649":
									commandIndex = 201;
									break;
								case "\u0626\u0648\u0646 \u0626\u0627\u0644\u062a\u06d5":
									commandIndex = 228;
									break;
								case "\u0626\u0648\u0646 \u0626\u0649\u0643\u0643\u0649":
									commandIndex = 196;
									break;
								case "\u0626\u0648\u0646 \u0628\u0649\u0631\u0646\u0649":
									commandIndex = 192;
									break;
								case "\u0626\u0648\u0646 \u0626\u06c8\u0686\u0646\u0649":
									commandIndex = 208;
									break;
								case "\u0626\u0648\u0646 \u0628\u06d5\u0634\u0646\u0649":
									commandIndex = 224;
									break;
								case "\u0626\u0648\u0646 \u062a\u06c6\u062a\u0646\u0649":
									commandIndex = 216;
									break;
								case "\u0626\u0648\u0646 \u064a\u06d5\u062a\u062a\u0649\u0646\u0686\u0649\u0633\u0649":
									commandIndex = 238;
									break;
								case "\u0626\u0648\u0646 \u064a\u06d5\u062a\u062a\u0649\u0646\u0686\u0649\u0646\u0649":
									commandIndex = 239;
									break;
								case "\u0643\u06c6\u0631\u06af\u06d5\u0646\u0644\u0649\u0631\u0649\u0645 \u062a\u0649\u0632\u0649\u0645\u0644\u0649\u0643\u0649":
									commandIndex = 92;
									break;
								case "\u0626\u0648\u0646 \u064a\u06d5\u062a\u062a\u06d5":
									commandIndex = 236;
									break;
								case "\u0626\u0648\u0646 \u0633\u06d5\u0643\u0643\u0649\u0632":
									commandIndex = 244;
									break;
								case "\u0626\u0627\u0644\u062f\u0649\u0646\u0642\u0649 \u0628\u06d5\u062a":
									commandIndex = 272;
									break;
								case "\u064a\u06d5\u062a\u062a\u0649\u0646\u0686\u0649":
									commandIndex = 157;
									break;
								case "\u0642\u0627\u064a\u062a\u0649\u0645\u06d5\u0646":
									commandIndex = 26;
									break;
								case "\u064a\u06d5\u062a\u062a\u0649\u0646\u0686\u0649\u0633\u0649\u0646\u0649":
									commandIndex = 161;
									break;
								case "\u0626\u0648\u0646 \u0626\u06c8\u0686\u0649\u0646\u0686\u0649\u0633\u0649":
									commandIndex = 207;
									break;
								case "\u0626\u0648\u0646 \u0626\u06c8\u0686\u0649\u0646\u0686\u0649\u0646\u0649":
									commandIndex = 206;
									break;
								case "\u062a\u06c6\u062a\u0649\u0646\u0686\u0649\u0633\u0649\u0646\u0649":
									commandIndex = 137;
									break;
								case "\u062a\u0648\u0642\u0642\u06c7\u0632\u0646\u0649":
									commandIndex = 177;
									break;
								case "\u0626\u0649\u0643\u0643\u0649\u0646\u0686\u0649\u0633\u0649":
									commandIndex = 120;
									break;
								case "\u0626\u0649\u0643\u0643\u0649\u0646\u0686\u0649\u0646\u0649":
									commandIndex = 119;
									break;
								case "\u0626\u0627\u0644\u062f\u0649\u0646\u0642\u0649 \u0628\u06c6\u0644\u06c8\u0645":
									commandIndex = 12;
									break;
								case "\u0626\u0627\u0644\u062f\u0649\u0646\u0642\u0649 \u0642\u0627\u0646\u0627\u0644":
									commandIndex = 271;
									break;
								case "\u0626\u0627\u0644\u062f\u0649\u0646\u0642\u0649 \u0642\u0649\u0633\u0649\u0645":
									commandIndex = 10;
									break;
								case "\u0628\u06d5\u0634\u0649\u0646\u0686\u0649":
									commandIndex = 141;
									break;
								case "\u0628\u06d5\u0634\u0649\u0646\u0686\u0649\u0646\u0633\u0649\u0646\u0649":
									commandIndex = 145;
									break;
								case "\u0626\u0648\u0646 \u0628\u0649\u0631\u0649\u0646\u0686\u0649\u0633\u0649":
									commandIndex = 191;
									break;
								case "\u0626\u0648\u0646 \u0628\u0649\u0631\u0649\u0646\u0686\u0649\u0646\u0649":
									commandIndex = 193;
									break;
								case "\u0626\u0648\u0646 \u0628\u06d5\u0634\u0649\u0646\u0686\u0649":
									commandIndex = 221;
									break;
								case "\u0626\u0648\u0646 \u0628\u0649\u0631\u0649\u0646\u0686\u0649\u0633\u0649\u0646\u0649":
									commandIndex = 190;
									break;
								case "\u064a\u06d5\u062a\u062a\u0649\u0646\u0649":
									commandIndex = 160;
									break;
								case "\u5207\u6362\u64ad\u653e\u5668":
									commandIndex = 81;
									break;
								case "\u0626\u0648\u0646 \u064a\u06d5\u062a\u062a\u0649\u0646\u0686\u0649\u0633\u0649\u0646\u0649":
									commandIndex = 241;
									break;
								case "\u064a\u0649\u06af\u0649\u0631\u0645\u0649\u0646\u0686\u0649\u0633\u0649":
									commandIndex = 263;
									break;
								case "\u064a\u0649\u06af\u0649\u0631\u0645\u0649\u0646\u0686\u0649\u0646\u0649":
									commandIndex = 262;
									break;
								case "\u0628\u06d5\u0634\u0649\u0646\u0686\u0649\u0633\u0649":
									commandIndex = 142;
									break;
								case "\u0628\u06d5\u0634\u0649\u0646\u0686\u0649\u0646\u0649":
									commandIndex = 143;
									break;
								case "\u062a\u06c6\u062a\u0649\u0646\u0686\u0649\u0633\u0649":
									commandIndex = 135;
									break;
								case "\u062a\u06c6\u062a\u0649\u0646\u0686\u0649\u0646\u0649":
									commandIndex = 134;
									break;
								case "\u0633\u06d5\u0643\u0643\u0649\u0632\u0649\u0646\u0686\u0649\u0633\u0649":
									commandIndex = 167;
									break;
								case "\u0633\u06d5\u0643\u0643\u0649\u0632\u0649\u0646\u0686\u0649\u0646\u0649":
									commandIndex = 166;
									break;
								case "\u0626\u0648\u0646 \u064a\u06d5\u062a\u062a\u0649\u0646\u0649":
									commandIndex = 240;
									break;
								case "\u0643\u06c6\u0631\u06af\u06d5\u0646\u0644\u0649\u0631\u0649\u0645":
									commandIndex = 30;
									break;
								case "\u0628\u0649\u0631\u0649\u0646\u0686\u0649":
									commandIndex = 109;
									break;
								case "\u067e\u06d5\u0633\u0649\u0644\u0644\u0649\u0643":
									commandIndex = 66;
									break;
								case "\u064a\u06d5\u0643\u0634\u06d5\u0646\u0628\u06d5":
									commandIndex = 74;
									break;
								case "\u0626\u0648\u0646 \u0628\u0649\u0631\u0649\u0646\u0686\u0649":
									commandIndex = 189;
									break;
								case "\u067e\u0631\u0648\u06af\u0631\u0627\u0645\u0645\u0627":
									commandIndex = 61;
									break;
								case "\u6700\u8fd1\u64ad\u653e\u6309\u94ae\u7ec4":
									commandIndex = 84;
									break;
								case "\u064a\u06d5\u062a\u062a\u0649\u0646\u0686\u0649\u0633\u0649":
									commandIndex = 158;
									break;
								case "\u064a\u06d5\u062a\u062a\u0649\u0646\u0686\u0649\u0646\u0649":
									commandIndex = 159;
									break;
								case "\u062a\u0649\u0632\u0649\u0645\u0644\u0649\u0643\u0649\u0645":
									commandIndex = 33;
									break;
								case "\u0643\u06d0\u064a\u0649\u0646\u0643\u0649 \u0628\u06d5\u062a":
									commandIndex = 267;
									break;
								case "\u0626\u0648\u0646 \u0626\u0627\u0644\u062a\u0649\u0646\u0686\u0649":
									commandIndex = 229;
									break;
								case "\u064a\u0649\u06af\u0649\u0631\u0645\u06d5":
									commandIndex = 260;
									break;
								case "vip \u0626\u0627\u0686\u0649\u0645\u06d5\u0646":
									commandIndex = 96;
									break;
								case "\u0626\u0648\u0646 \u0633\u06d5\u0643\u0643\u0649\u0632\u0649\u0646\u0686\u0649\u0646\u0649":
									commandIndex = 246;
									break;
								case "\u0626\u0648\u0646 \u0626\u0649\u0643\u0643\u0649\u0646\u0686\u0649":
									commandIndex = 197;
									break;
								case "\u0645\u06c7\u0642\u06d5\u062f\u062f\u0649\u0645\u0649\u062f\u0649\u0646 \u0626\u0627\u062a\u0644\u0649\u0633\u06c7\u0646":
									commandIndex = 91;
									break;
								case "\u0626\u0627\u064a\u0644\u0649\u0642":
									commandIndex = 65;
									break;
								case "\u0633\u0649\u0633\u062a\u06d0\u0645\u0627 \u062a\u06d5\u06ad\u0634\u0649\u0643\u0649":
									commandIndex = 90;
									break;
								case "\u0628\u0627\u0631\u0644\u0649\u0642":
									commandIndex = 58;
									break;
								case "\u0686\u0648\u06ad \u0626\u06d0\u0643\u0631\u0627\u0646":
									commandIndex = 278;
									break;
								case "\u062a\u0648\u062e\u062a\u0627\u062a":
									commandIndex = 15;
									break;
								case "\u062a\u0648\u0642\u0642\u06c7\u0632":
									commandIndex = 172;
									break;
								case "\u0626\u06d5\u06ad\u0644\u06d5\u0631":
									commandIndex = 35;
									break;
								case "\u062a\u06d0\u0632\u0644\u06d5\u062a\u0645\u06d5 \u06cb\u0627\u0642\u062a\u0649":
									commandIndex = 88;
									break;
								case "\u0626\u0648\u0646 \u062a\u0648\u0642\u0642\u06c7\u0686\u0649\u0646\u0686\u0649":
									commandIndex = 253;
									break;
								case "\u0626\u0648\u0646 \u0633\u06d5\u0643\u0643\u0649\u0632\u0649\u0646\u0686\u0649":
									commandIndex = 245;
									break;
								case "\u067e\u06d5\u064a\u0634\u06d5\u0646\u0628\u06d5":
									commandIndex = 71;
									break;
								case "\u062a\u06c8\u0631\u0644\u06d5\u0631":
									commandIndex = 37;
									break;
								case "\u062a\u06d5\u06ad\u0634\u06d5\u0643":
									commandIndex = 101;
									break;
								case "\u064a\u0649\u06af\u0649\u0631\u0645\u0649\u0646\u0686\u0649":
									commandIndex = 261;
									break;
								case "\u0646\u06d5\u0634\u0649\u0631\u0649\u0646\u0649 \u064a\u06d0\u06ad\u0649\u0644\u0627\u064a\u0645\u06d5\u0646":
									commandIndex = 86;
									break;
								case "\u0626\u0648\u0646 \u0626\u06c8\u0686\u0649\u0646\u0686\u0649\u0633\u0649\u0646\u0649":
									commandIndex = 209;
									break;
								case "\u0626\u0648\u0646 \u0626\u0627\u0644\u062a\u0649\u0646\u0686\u0649\u0633\u0649":
									commandIndex = 231;
									break;
								case "\u0626\u0648\u0646 \u0626\u0627\u0644\u062a\u0649\u0646\u0686\u0649\u0646\u0649":
									commandIndex = 230;
									break;
								case "\u0633\u06d5\u0643\u0643\u0649\u0632":
									commandIndex = 164;
									break;
								case "\u062a\u06c6\u062a\u0649\u0646\u0686\u0649":
									commandIndex = 133;
									break;
								case "\u064a\u0649\u06af\u0649\u0631\u0645\u0649\u0646\u0649":
									commandIndex = 264;
									break;
								case "1\u53f7":
									commandIndex = 107;
									break;
								case "2\u53f7":
									commandIndex = 115;
									break;
								case "3\u53f7":
									commandIndex = 123;
									break;
								case "4\u53f7":
									commandIndex = 131;
									break;
								case "5\u53f7":
									commandIndex = 139;
									break;
								case "6\u53f7":
									commandIndex = 147;
									break;
								case "7\u53f7":
									commandIndex = 155;
									break;
								case "8\u53f7":
									commandIndex = 163;
									break;
								case "9\u53f7":
									commandIndex = 171;
									break;
								case "10\u53f7":
									commandIndex = 179;
									break;
								case "11\u53f7":
									commandIndex = 187;
									break;
								case "12\u53f7":
									commandIndex = 195;
									break;
								case "13\u53f7":
									commandIndex = 203;
									break;
								case "14\u53f7":
									commandIndex = 211;
									break;
								case "15\u53f7":
									commandIndex = 219;
									break;
								case "16\u53f7":
									commandIndex = 227;
									break;
								case "17\u53f7":
									commandIndex = 235;
									break;
								case "18\u53f7":
									commandIndex = 243;
									break;
								case "19\u53f7":
									commandIndex = 251;
									break;
								case "20\u53f7":
									commandIndex = 259;
									break;
								// Both this and the multi-word vip entry (96) fall in the 94–98
								// range, so they act alike.
								case "vip":
									commandIndex = 95;
									break;
								case "\u4eca\u5929":
									commandIndex = 104;
									break;
								case "\u5168\u5c4f":
									commandIndex = 280;
									break;
								case "\u5206\u7c7b":
									commandIndex = 36;
									break;
								case "\u5168\u90e8":
									commandIndex = 40;
									break;
								case "\u52a8\u6f2b":
									commandIndex = 49;
									break;
								case "\u5c11\u513f":
									commandIndex = 44;
									break;
								case "\u6211\u7684":
									commandIndex = 100;
									break;
								case "\u64ad\u653e":
									commandIndex = 4;
									break;
								case "\u641c\u7d22":
									commandIndex = 38;
									break;
								case "\u6628\u5929":
									commandIndex = 50;
									break;
								case "\u6682\u505c":
									commandIndex = 13;
									break;
								case "\u6536\u85cf":
									commandIndex = 76;
									break;
								case "\u672c\u5468":
									commandIndex = 45;
									break;
								case "\u672c\u5b63":
									commandIndex = 47;
									break;
								case "\u672c\u5e74":
									commandIndex = 48;
									break;
								case "\u672c\u6708":
									commandIndex = 46;
									break;
								case "\u70ed\u64ad":
									commandIndex = 34;
									break;
								case "\u7247\u5355":
									commandIndex = 31;
									break;
								case "\u7535\u5f71":
									commandIndex = 41;
									break;
								case "\u767b\u51fa":
									commandIndex = 21;
									break;
								case "\u767b\u5f55":
									commandIndex = 18;
									break;
								case "\u8282\u76ee":
									commandIndex = 43;
									break;
								case "\u8bbe\u7f6e":
									commandIndex = 99;
									break;
								case "\u8fd4\u56de":
									commandIndex = 25;
									break;
								case "\u9000\u51fa":
									commandIndex = 22;
									break;
								case "\u0626\u0648\u0646":
									commandIndex = 180;
									break;
								case "\u0628\u0649\u0631":
									commandIndex = 108;
									break;
								case "\u0626\u06c8\u0686":
									commandIndex = 124;
									break;
								case "\u0628\u06d5\u0634":
									commandIndex = 140;
									break;
								case "\u062a\u06c6\u062a":
									commandIndex = 132;
									break;
								case "\u0642\u0648\u064a":
									commandIndex = 1;
									break;
								case "\u0645\u06d5\u0646":
									commandIndex = 103;
									break;
								case "\u0626\u0648\u0646 \u062a\u06c6\u062a\u0649\u0646\u0686\u0649":
									commandIndex = 213;
									break;
								case "\u062a\u06c8\u0646\u06c8\u06af\u06c8\u0646":
									commandIndex = 75;
									break;
								case "\u4e0a\u4e00\u4e2a":
									commandIndex = 273;
									break;
								case "\u4e0b\u4e00\u4e2a":
									commandIndex = 268;
									break;
								case "\u4e0a\u4e00\u90e8":
									commandIndex = 11;
									break;
								case "\u4e0b\u4e00\u90e8":
									commandIndex = 7;
									break;
								case "\u4e0a\u4e00\u96c6":
									commandIndex = 9;
									break;
								case "\u4e0a\u4e00\u9875":
									commandIndex = 274;
									break;
								case "\u4e0b\u4e00\u96c6":
									commandIndex = 5;
									break;
								case "\u4e0b\u4e00\u9875":
									commandIndex = 269;
									break;
								case "\u661f\u671f\u4e00":
									commandIndex = 51;
									break;
								case "\u661f\u671f\u4e09":
									commandIndex = 53;
									break;
								case "\u661f\u671f\u4e8c":
									commandIndex = 52;
									break;
								case "\u661f\u671f\u4e94":
									commandIndex = 55;
									break;
								case "\u661f\u671f\u516d":
									commandIndex = 56;
									break;
								case "\u661f\u671f\u56db":
									commandIndex = 54;
									break;
								case "\u661f\u671f\u5929":
									commandIndex = 57;
									break;
								case "\u7535\u89c6\u5267":
									commandIndex = 42;
									break;
								case "\u7b2c2\u4e2a":
									commandIndex = 114;
									break;
								case "\u7b2c3\u4e2a":
									commandIndex = 122;
									break;
								case "\u7b2c4\u4e2a":
									commandIndex = 130;
									break;
								case "\u7b2c5\u4e2a":
									commandIndex = 138;
									break;
								case "\u7b2c6\u4e2a":
									commandIndex = 146;
									break;
								case "\u7b2c7\u4e2a":
									commandIndex = 154;
									break;
								case "\u7b2c8\u4e2a":
									commandIndex = 162;
									break;
								case "\u7b2c9\u4e2a":
									commandIndex = 170;
									break;
								case "\u7b2c\u4e00\u4e2a":
									commandIndex = 106;
									break;
								case "\u0626\u0648\u0646 \u0633\u06d5\u0643\u0643\u0649\u0632\u0649\u0646\u0686\u0649\u0633\u0649\u0646\u0649":
									commandIndex = 249;
									break;
								case "\u0626\u06d5\u0632\u0627":
									commandIndex = 98;
									break;
								case "\u062c\u06c8\u0645\u06d5":
									commandIndex = 72;
									break;
								case "\u0642\u0627\u064a\u062a":
									commandIndex = 27;
									break;
								case "\u0642\u0648\u064a\u06d5":
									commandIndex = 2;
									break;
								case "\u0643\u0649\u0646\u0648":
									commandIndex = 59;
									break;
								case "\u0626\u0648\u0646 \u0633\u06d5\u0643\u0643\u0649\u0632\u0646\u0649":
									commandIndex = 248;
									break;
								case "\u0626\u0648\u0646 \u0628\u06d5\u0634\u0649\u0646\u0686\u0649\u0633\u0649\u0646\u0649":
									commandIndex = 225;
									break;
								case "\u0686\u0627\u0631\u0634\u06d5\u0646\u0628\u06d5":
									commandIndex = 70;
									break;
								case "\u062a\u0648\u0642\u0642\u06c7\u0632\u0649\u0646\u0686\u0649\u0633\u0649":
									commandIndex = 174;
									break;
								case "\u062a\u0648\u0642\u0642\u06c7\u0632\u0649\u0646\u0686\u0649\u0646\u0649":
									commandIndex = 175;
									break;
								case "\u062f\u06c8\u0634\u06d5\u0646\u0628\u06d5":
									commandIndex = 68;
									break;
								case "\u0643\u0627\u0631\u062a\u0648\u0646":
									commandIndex = 63;
									break;
								case "\u0642\u0648\u064a\u063a\u0649\u0646":
									commandIndex = 3;
									break;
								case "\u067e\u06c8\u062a\u06c8\u0646 \u0626\u06d0\u0643\u0631\u0627\u0646":
									commandIndex = 276;
									break;
								case "\u062a\u0649\u0644 \u0626\u0627\u0644\u0645\u0627\u0634\u062a\u06c7\u0631\u0649\u0645\u06d5\u0646":
									commandIndex = 87;
									break;
								case "\u0626\u0648\u0646\u0649\u0646\u0686\u0649\u0633\u0649":
									commandIndex = 182;
									break;
								case "\u0626\u0648\u0646\u0649\u0646\u0686\u0649\u0646\u0649":
									commandIndex = 183;
									break;
								case "\u067e\u06c8\u062a\u06c8\u0646 \u0626\u06d0\u0643\u0631\u0627\u0646 \u06be\u0627\u0644\u0649\u062a\u0649":
									commandIndex = 277;
									break;
								case "\u0626\u0648\u0646 \u062a\u06c6\u062a\u0649\u0646\u0686\u0649\u0633\u0649\u0646\u0649":
									commandIndex = 217;
									break;
								case "\u0642\u0648\u064a\u063a\u06c7\u0686 \u062a\u0627\u0644\u0644\u0627\u064a\u0645\u06d5\u0646":
									commandIndex = 89;
									break;
								case "\u062a\u0648\u0642\u06c7\u06c7\u0632\u0649\u0646\u0686\u0649\u0633\u0649\u0646\u0649":
									commandIndex = 176;
									break;
								case "\u06cb\u0627\u0642\u0649\u062a\u0644\u0649\u0642 \u062a\u0648\u062e\u062a\u0649\u062a\u0649\u0645\u06d5\u0646":
									commandIndex = 17;
									break;
								case "\u064a\u0649\u0644\u0644\u0649\u0642":
									commandIndex = 67;
									break;
								case "\u0626\u0627\u0644\u062a\u0649\u0646\u0649":
									commandIndex = 152;
									break;
								case "\u0642\u0648\u0634\u0649\u0645\u06d5\u0646":
									commandIndex = 77;
									break;
								case "\u064a\u0649\u06af\u0649\u0631\u0645\u0649\u0646\u0686\u0649\u0633\u0649\u0646\u0649":
									commandIndex = 265;
									break;
								case "\u0642\u0648\u064a\u0649\u0645\u06d5\u0646":
									commandIndex = 0;
									break;
								case "\u0626\u0648\u0646 \u0628\u06d5\u0634\u0649\u0646\u0686\u0649\u0633\u0649":
									commandIndex = 223;
									break;
								case "\u0626\u0648\u0646 \u0628\u06d5\u0634\u0649\u0646\u0686\u0649\u0646\u0649":
									commandIndex = 222;
									break;
								case "\u062a\u0648\u0642\u0642\u06c7\u0632\u0649\u0646\u0686\u0649":
									commandIndex = 173;
									break;
								case "\u0626\u0648\u0646 \u062a\u06c6\u062a\u0649\u0646\u0686\u0649\u0633\u0649":
									commandIndex = 214;
									break;
								case "\u0626\u0648\u0646 \u062a\u06c6\u062a\u0649\u0646\u0686\u0649\u0646\u0649":
									commandIndex = 215;
									break;
								case "\u0626\u0648\u0646 \u062a\u0648\u0642\u0642\u06c7\u0632\u0649\u0646\u0686\u0649\u0633\u0649":
									commandIndex = 254;
									break;
								case "\u0626\u0648\u0646 \u0626\u0627\u0644\u062a\u0649\u0646\u0649":
									commandIndex = 232;
									break;
								case "\u0626\u0627\u0644\u062a\u0649\u0646\u0686\u0649\u0633\u0649\u0646\u0649":
									commandIndex = 153;
									break;
								case "\u0633\u06d5\u0643\u0643\u0649\u0632\u0649\u0646\u0686\u0649":
									commandIndex = 165;
									break;
								case "\u5168\u5c4f\u6a21\u5f0f":
									commandIndex = 279;
									break;
								case "\u5207\u6362\u8bed\u8a00":
									commandIndex = 79;
									break;
								case "\u062a\u0649\u064a\u0627\u062a\u0649\u0631":
									commandIndex = 60;
									break;
								case "\u5f00\u901a\u4f1a\u5458":
									commandIndex = 94;
									break;
								case "\u0626\u0648\u0646 \u064a\u06d5\u062a\u062a\u0649\u0646\u0686\u0649":
									commandIndex = 237;
									break;
								case "\u5feb\u8fdb\u957f\u5ea6":
									commandIndex = 80;
									break;
								case "\u0626\u0649\u0632\u062f\u06d5\u064a\u0645\u06d5\u0646":
									commandIndex = 39;
									break;
								case "\u6211\u7684\u6536\u85cf":
									commandIndex = 32;
									break;
								case "\u66f4\u65b0\u7248\u672c":
									commandIndex = 78;
									break;
								case "\u0626\u06c8\u0686\u0649\u0646\u0686\u0649":
									commandIndex = 125;
									break;
								case "\u6700\u8fd1\u64ad\u653e":
									commandIndex = 28;
									break;
								case "\u0626\u0627\u0644\u062a\u0649\u0646\u0686\u0649":
									commandIndex = 149;
									break;
								case "\u062a\u0648\u062e\u062a\u0649\u062a\u0649\u0645\u06d5\u0646":
									commandIndex = 14;
									break;
								case "\u0626\u0627\u0644\u062a\u0649\u0646\u0686\u0649\u0633\u0649":
									commandIndex = 150;
									break;
								case "\u0626\u0627\u0644\u062a\u0649\u0646\u0686\u0649\u0646\u0649":
									commandIndex = 151;
									break;
								case "\u0626\u0648\u0646 \u0626\u06c8\u0686\u0649\u0646\u0686\u0649":
									commandIndex = 205;
									break;
								case "\u0626\u06c8\u0686\u0649\u0646\u0686\u0649\u0633\u0649":
									commandIndex = 127;
									break;
								case "\u0626\u06c8\u0686\u0649\u0646\u0686\u0649\u0646\u0649":
									commandIndex = 126;
									break;
								case "\u06be\u06d5\u067e\u062a\u0649\u0644\u0649\u0643":
									commandIndex = 64;
									break;
								case "\u0686\u06d0\u0643\u0649\u0646\u0649\u0645\u06d5\u0646":
									commandIndex = 24;
									break;
								case "\u7b2c10\u4e2a":
									commandIndex = 178;
									break;
								case "\u7b2c11\u4e2a":
									commandIndex = 186;
									break;
								case "\u7b2c12\u4e2a":
									commandIndex = 194;
									break;
								case "\u7b2c13\u4e2a":
									commandIndex = 202;
									break;
								case "\u7b2c14\u4e2a":
									commandIndex = 210;
									break;
								case "\u7b2c15\u4e2a":
									commandIndex = 218;
									break;
								case "\u7b2c16\u4e2a":
									commandIndex = 226;
									break;
								case "\u7b2c17\u4e2a":
									commandIndex = 234;
									break;
								case "\u7b2c18\u4e2a":
									commandIndex = 242;
									break;
								case "\u7b2c19\u4e2a":
									commandIndex = 250;
									break;
								case "\u7b2c20\u4e2a":
									commandIndex = 258;
									break;
								case "\u0626\u0649\u0643\u0643\u0649\u0646\u0686\u0649":
									commandIndex = 117;
									break;
								case "\u0626\u0648\u0646 \u062a\u0648\u0642\u0642\u06c7\u0632\u0646\u0649":
									commandIndex = 256;
									break;
								case "\u0626\u0648\u0646 \u0626\u0627\u0644\u062a\u0649\u0646\u0686\u0649\u0633\u0649\u0646\u0649":
									commandIndex = 233;
									break;
								case "\u7cfb\u7edf\u8bbe\u7f6e":
									commandIndex = 82;
									break;
								case "\u0628\u0649\u0631\u0649\u0646\u0686\u0649\u0633\u0649\u0646\u0649":
									commandIndex = 110;
									break;
								case "\u89c2\u770b\u8bb0\u5f55":
									commandIndex = 29;
									break;
								case "\u0628\u0649\u0631\u0649\u0646\u0686\u0649\u0633\u0649":
									commandIndex = 112;
									break;
								case "\u0628\u0649\u0631\u0649\u0646\u0686\u0649\u0646\u0649":
									commandIndex = 113;
									break;
								case "\u0626\u0627\u0644\u0649\u064a \u0626\u06d5\u0632\u0627":
									commandIndex = 97;
									break;
								case "\u0626\u0648\u0646\u0649\u0646\u0686\u0649\u0633\u0649\u0646\u0649":
									commandIndex = 185;
									break;
								case "\u0626\u0648\u0646 \u0628\u0649\u0631":
									commandIndex = 188;
									break;
								case "\u0626\u0648\u0646 \u0626\u06c8\u0686":
									commandIndex = 204;
									break;
								case "\u0626\u0648\u0646 \u0628\u06d5\u0634":
									commandIndex = 220;
									break;
								case "\u0626\u0648\u0646 \u062a\u06c6\u062a":
									commandIndex = 212;
									break;
								case "\u0643\u0649\u0631\u0649\u0645\u06d5\u0646":
									commandIndex = 19;
									break;
								case "\u0626\u0648\u0646\u0649\u0646\u0686\u0649":
									commandIndex = 181;
									break;
								case "\u0626\u0649\u0643\u0643\u0649\u0646\u0649":
									commandIndex = 121;
									break;
								case "\u0643\u06d0\u064a\u0649\u0646\u0643\u0649 \u0628\u06c6\u0644\u06c8\u0645":
									commandIndex = 8;
									break;
								case "\u0626\u0648\u0646 \u0626\u0649\u0643\u0643\u0649\u0646\u0649":
									commandIndex = 200;
									break;
								case "\u8df3\u8fc7\u7247\u5934\u7247\u5c3e":
									commandIndex = 83;
									break;
								case "\u0626\u0627\u0644\u062a\u06d5":
									commandIndex = 148;
									break;
								case "\u0643\u06d0\u064a\u0649\u0646\u0643\u0649 \u0642\u0627\u0646\u0627\u0644":
									commandIndex = 266;
									break;
								case "\u0626\u0648\u0646\u0646\u0649":
									commandIndex = 184;
									break;
								case "\u0626\u0649\u0643\u0643\u0649":
									commandIndex = 116;
									break;
								case "\u0643\u06d0\u064a\u0649\u0646\u0643\u0649 \u0642\u0649\u0633\u0649\u0645":
									commandIndex = 6;
									break;
								case "\u0628\u0649\u0631\u0646\u0649":
									commandIndex = 111;
									break;
								case "\u062a\u0648\u062e\u062a\u0627":
									commandIndex = 16;
									break;
								case "\u0626\u06c8\u0686\u0646\u0649":
									commandIndex = 128;
									break;
								case "\u0628\u06c8\u06af\u06c8\u0646":
									commandIndex = 105;
									break;
								case "\u0628\u06d5\u0634\u0646\u0649":
									commandIndex = 144;
									break;
								case "\u062a\u06c6\u062a\u0646\u0649":
									commandIndex = 136;
									break;
								case "\u0634\u06d5\u0646\u0628\u06d5":
									commandIndex = 73;
									break;
								case "\u0645\u06d0\u0646\u0649\u06ad":
									commandIndex = 102;
									break;
								case "\u064a\u06d5\u062a\u062a\u06d5":
									commandIndex = 156;
									break;
								case "\u062a\u0649\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u0645\u06d5\u0646":
									commandIndex = 20;
									break;
								case "\u0686\u06d0\u0643\u0649\u0646":
									commandIndex = 23;
									break;
								case "\u0628\u06c8\u06af\u06c8\u0646 \u062a\u0649\u0632\u0649\u0645\u0644\u0649\u0643\u0649":
									commandIndex = 93;
									break;
								case "\u0626\u0648\u0646 \u0633\u0649\u0643\u0643\u0649\u0632\u0649\u0646\u0686\u0649\u0633\u0649":
									commandIndex = 247;
									break;
								case "\u0626\u0648\u0646 \u0626\u0649\u0643\u0643\u0649\u0646\u0686\u0649\u0633\u0649":
									commandIndex = 199;
									break;
								case "\u0626\u0648\u0646 \u0626\u0649\u0643\u0643\u0649\u0646\u0686\u0649\u0646\u0649":
									commandIndex = 198;
									break;
								case "\u0633\u06d5\u0643\u0643\u0649\u0632\u0649\u0646\u0686\u0649\u0633\u0649\u0646\u0649":
									commandIndex = 169;
									break;
								case "\u0633\u06d5\u0643\u0643\u0649\u0632\u0646\u0649":
									commandIndex = 168;
									break;
								case "\u0626\u0649\u0643\u0643\u0649\u0646\u0686\u0649\u0633\u0649\u0646\u0649":
									commandIndex = 118;
									break;
								case "\u4e0a\u4e00\u4e2a\u9891\u9053":
									commandIndex = 275;
									break;
								case "\u4e0b\u4e00\u4e2a\u9891\u9053":
									commandIndex = 270;
									break;
								case "\u0626\u0648\u0646 \u062a\u0648\u0642\u0642\u06c7\u0632\u06c7\u0646\u0686\u0649\u0633\u0649\u0646\u0649":
									commandIndex = 257;
									break;
								case "\u0626\u0648\u0646 \u062a\u0648\u0642\u0642\u06c7\u0632":
									commandIndex = 252;
									break;
								case "\u0633\u06d5\u064a\u0634\u06d5\u0646\u0628\u06d5":
									commandIndex = 69;
									break;
								case "\u0626\u0648\u0646 \u062a\u0648\u0642\u0642\u06c7\u0686\u0649\u0646\u0686\u0649\u0646\u0649":
									commandIndex = 255;
									break;
								case "\u0626\u06c8\u0686\u0649\u0646\u0686\u0649\u0633\u0649\u0646\u0649":
									commandIndex = 129;
									break;
								default:
									commandIndex = -1;
									break;
							}
							// 部分分组在条件不满足时会继续执行下一分组
							switch (commandIndex) {
								// Indexes 0–17 map directly to play, next/previous set or part,
								// and pause.
								case 0:
								case 1:
								case 2:
								case 3:
								case 4:
									onVoiceCommand(VoiceCommand.PLAY, null);
									break;
								case 5:
								case 6:
									onVoiceCommand(VoiceCommand.NEXT_SET, null);
									break;
								case 7:
								case 8:
									onVoiceCommand(VoiceCommand.NEXT_PART, null);
									break;
								case 9:
								case 10:
									onVoiceCommand(VoiceCommand.PREV_SET, null);
									break;
								case 11:
								case 12:
									onVoiceCommand(VoiceCommand.PREV_PART, null);
									break;
								case 13:
								case 14:
								case 15:
								case 16:
								case 17:
									onVoiceCommand(VoiceCommand.PAUSE, null);
									break;
								case 18:
								case 19:
								case 20:
									// Outside VipPayActivity3, a logged-out user gets the login
									// dialog instead of LOGIN; a logged-in user, or any user on
									// VipPayActivity3, gets LOGIN.
									if (!(RecorderActivity.this instanceof VipPayActivity3) && !ModelUtils.getInstance().isLogin()) {
										goLogin();
										break;
									}
									onVoiceCommand(VoiceCommand.LOGIN, null);
									break;
								case 21:
								case 22:
									// On VipPayActivity3, indexes 21–24 all give LOGOUT. Elsewhere
									// 21 and 22 fall through into the 23–24 group, whose identical
									// check also fails, so any index from 21 to 24 sends BACK
									// twice.
									if (RecorderActivity.this instanceof VipPayActivity3) {
										onVoiceCommand(VoiceCommand.LOGOUT, null);
										break;
									}
								case 23:
								case 24:
									if (RecorderActivity.this instanceof VipPayActivity3) {
										onVoiceCommand(VoiceCommand.LOGOUT, null);
										break;
									}
									onVoiceCommand(VoiceCommand.BACK, null);
									onVoiceCommand(VoiceCommand.BACK, null);
									break;
								case 25:
								case 26:
								case 27:
									// Indexes 25–27 send a single BACK, which the base
									// onVoiceCommand turns into onBackPressed.
									onVoiceCommand(VoiceCommand.BACK, null);
									break;
								case 28:
								case 29:
								case 30:
								case 31:
								case 32:
								case 33:
									// Indexes 28–33 trigger nothing in this dispatch.
									break;
								case 34:
								case 35:
									onVoiceCommand(VoiceCommand.W_RANKED, null);
									break;
								case 36:
								case 37:
									onVoiceCommand(VoiceCommand.W_CATS, null);
									break;
								case 38:
								case 39:
									// Indexes 38–39 pass the literal "empty" as params, which
									// W_SEARCH puts into the keyword extra.
									onVoiceCommand(VoiceCommand.W_SEARCH, "empty");
									break;
								case 40:
								case 41:
								case 42:
								case 43:
								case 44:
								case 45:
								case 46:
								case 47:
								case 48:
								case 49:
								case 50:
								case 51:
								case 52:
								case 53:
								case 54:
								case 55:
								case 56:
								case 57:
								case 58:
								case 59:
								case 60:
								case 61:
								case 62:
								case 63:
								case 64:
								case 65:
								case 66:
								case 67:
								case 68:
								case 69:
								case 70:
								case 71:
								case 72:
								case 73:
								case 74:
								case 75:
									// The original, untrimmed recognized text goes along so the
									// handling screen can pick the tab by name.
									onVoiceCommand(VoiceCommand.TAB_CHANGE, resultStr);
									break;
								case 76:
								case 77:
									onVoiceCommand(VoiceCommand.ADD_COLLECTION, null);
									break;
								case 78:
								case 79:
								case 80:
								case 81:
								case 82:
								case 83:
								case 84:
								case 85:
								case 86:
								case 87:
								case 88:
								case 89:
								case 90:
								case 91:
								case 92:
								case 93:
									// Like TAB_CHANGE, PERFORM_CLICK gets the recognized text so
									// the handling screen can find what to click by name.
									onVoiceCommand(VoiceCommand.PERFORM_CLICK, resultStr);
									break;
								case 94:
								case 95:
								case 96:
								case 97:
								case 98:
									// Outside SearchActivity, 94–98 give W_VIP. In SearchActivity
									// this group and 99–103 fall through their failing checks into
									// 104 and beyond; unless the screen is also a MainActivityNew
									// or CalendarActivity, they end at PLAY_FROM_NUM 1 in the 106
									// group.
									if (!(RecorderActivity.this instanceof SearchActivity)) {
										onVoiceCommand(VoiceCommand.W_VIP, null);
										break;
									}
								case 99:
								case 100:
								case 101:
								case 102:
								case 103:
									// Outside SearchActivity, 99–103 open the user page through
									// goUser.
									if (!(RecorderActivity.this instanceof SearchActivity)) {
										goUser();
										break;
									}
								case 104:
								case 105:
									// Indexes 104–105 give W_TODAY on MainActivityNew and
									// TAB_CHANGE on CalendarActivity; on other screens they fall
									// into the numbered groups below.
									if (RecorderActivity.this instanceof MainActivityNew) {
										onVoiceCommand(VoiceCommand.W_TODAY, null);
										break;
									}
									if (RecorderActivity.this instanceof CalendarActivity) {
										onVoiceCommand(VoiceCommand.TAB_CHANGE, resultStr);
										break;
									}
								case 106:
								case 107:
								case 108:
								case 109:
								case 110:
								case 111:
								case 112:
								case 113:
									// Indexes 106–265 come in blocks of eight, and block k sends
									// PLAY_FROM_NUM k in SearchActivity: 150 lies in the sixth
									// block (146–153) and gives 6. Outside SearchActivity every
									// check fails and control falls all the way to 266, so any
									// index from 104 to 265 not caught earlier sends NEXT_PAGE.
									if (RecorderActivity.this instanceof SearchActivity) {
										onVoiceCommand(VoiceCommand.PLAY_FROM_NUM, 1);
										break;
									}
								case 114:
								case 115:
								case 116:
								case 117:
								case 118:
								case 119:
								case 120:
								case 121:
									if (RecorderActivity.this instanceof SearchActivity) {
										onVoiceCommand(VoiceCommand.PLAY_FROM_NUM, 2);
										break;
									}
								case 122:
								case 123:
								case 124:
								case 125:
								case 126:
								case 127:
								case 128:
								case 129:
									if (RecorderActivity.this instanceof SearchActivity) {
										onVoiceCommand(VoiceCommand.PLAY_FROM_NUM, 3);
										break;
									}
								case 130:
								case 131:
								case 132:
								case 133:
								case 134:
								case 135:
								case 136:
								case 137:
									if (RecorderActivity.this instanceof SearchActivity) {
										onVoiceCommand(VoiceCommand.PLAY_FROM_NUM, 4);
										break;
									}
								case 138:
								case 139:
								case 140:
								case 141:
								case 142:
								case 143:
								case 144:
								case 145:
									if (RecorderActivity.this instanceof SearchActivity) {
										onVoiceCommand(VoiceCommand.PLAY_FROM_NUM, 5);
										break;
									}
								case 146:
								case 147:
								case 148:
								case 149:
								case 150:
								case 151:
								case 152:
								case 153:
									if (RecorderActivity.this instanceof SearchActivity) {
										onVoiceCommand(VoiceCommand.PLAY_FROM_NUM, 6);
										break;
									}
								case 154:
								case 155:
								case 156:
								case 157:
								case 158:
								case 159:
								case 160:
								case 161:
									if (RecorderActivity.this instanceof SearchActivity) {
										onVoiceCommand(VoiceCommand.PLAY_FROM_NUM, 7);
										break;
									}
								case 162:
								case 163:
								case 164:
								case 165:
								case 166:
								case 167:
								case 168:
								case 169:
									if (RecorderActivity.this instanceof SearchActivity) {
										onVoiceCommand(VoiceCommand.PLAY_FROM_NUM, 8);
										break;
									}
								case 170:
								case 171:
								case 172:
								case 173:
								case 174:
								case 175:
								case 176:
								case 177:
									if (RecorderActivity.this instanceof SearchActivity) {
										onVoiceCommand(VoiceCommand.PLAY_FROM_NUM, 9);
										break;
									}
								case 178:
								case 179:
								case 180:
								case 181:
								case 182:
								case 183:
								case 184:
								case 185:
									if (RecorderActivity.this instanceof SearchActivity) {
										onVoiceCommand(VoiceCommand.PLAY_FROM_NUM, 10);
										break;
									}
								case 186:
								case 187:
								case 188:
								case 189:
								case 190:
								case 191:
								case 192:
								case 193:
									if (RecorderActivity.this instanceof SearchActivity) {
										onVoiceCommand(VoiceCommand.PLAY_FROM_NUM, 11);
										break;
									}
								case 194:
								case 195:
								case 196:
								case 197:
								case 198:
								case 199:
								case 200:
								case 201:
									if (RecorderActivity.this instanceof SearchActivity) {
										onVoiceCommand(VoiceCommand.PLAY_FROM_NUM, 12);
										break;
									}
								case 202:
								case 203:
								case 204:
								case 205:
								case 206:
								case 207:
								case 208:
								case 209:
									if (RecorderActivity.this instanceof SearchActivity) {
										onVoiceCommand(VoiceCommand.PLAY_FROM_NUM, 13);
										break;
									}
								case 210:
								case 211:
								case 212:
								case 213:
								case 214:
								case 215:
								case 216:
								case 217:
									if (RecorderActivity.this instanceof SearchActivity) {
										onVoiceCommand(VoiceCommand.PLAY_FROM_NUM, 14);
										break;
									}
								case 218:
								case 219:
								case 220:
								case 221:
								case 222:
								case 223:
								case 224:
								case 225:
									if (RecorderActivity.this instanceof SearchActivity) {
										onVoiceCommand(VoiceCommand.PLAY_FROM_NUM, 15);
										break;
									}
								case 226:
								case 227:
								case 228:
								case 229:
								case 230:
								case 231:
								case 232:
								case 233:
									if (RecorderActivity.this instanceof SearchActivity) {
										onVoiceCommand(VoiceCommand.PLAY_FROM_NUM, 16);
										break;
									}
								case 234:
								case 235:
								case 236:
								case 237:
								case 238:
								case 239:
								case 240:
								case 241:
									if (RecorderActivity.this instanceof SearchActivity) {
										onVoiceCommand(VoiceCommand.PLAY_FROM_NUM, 17);
										break;
									}
								case 242:
								case 243:
								case 244:
								case 245:
								case 246:
								case 247:
								case 248:
								case 249:
									if (RecorderActivity.this instanceof SearchActivity) {
										onVoiceCommand(VoiceCommand.PLAY_FROM_NUM, 18);
										break;
									}
								case 250:
								case 251:
								case 252:
								case 253:
								case 254:
								case 255:
								case 256:
								case 257:
									if (RecorderActivity.this instanceof SearchActivity) {
										onVoiceCommand(VoiceCommand.PLAY_FROM_NUM, 19);
										break;
									}
								case 258:
								case 259:
								case 260:
								case 261:
								case 262:
								case 263:
								case 264:
								case 265:
									if (RecorderActivity.this instanceof SearchActivity) {
										onVoiceCommand(VoiceCommand.PLAY_FROM_NUM, 20);
										break;
									}
								case 266:
								case 267:
								case 268:
								case 269:
								case 270:
									// Reached directly by 266–270 and as the end point of the
									// fall-through chain above.
									onVoiceCommand(VoiceCommand.NEXT_PAGE, null);
									break;
								case 271:
								case 272:
								case 273:
								case 274:
								case 275:
									// Indexes 271–275 send PREV_PAGE; nothing falls into this
									// group, since the group above ends with break.
									onVoiceCommand(VoiceCommand.PREV_PAGE, null);
									break;
								case 276:
								case 277:
								case 278:
								case 279:
								case 280:
									// Indexes 276–280 send FULL_SCREEN_MODE.
									onVoiceCommand(VoiceCommand.FULL_SCREEN_MODE, null);
									break;
								default:
									// Only index -1, text that matched no phrase, reaches here;
									// the raw text becomes the search keyword.
									onVoiceCommand(VoiceCommand.W_SEARCH, resultStr);// 搜索
									break;
							}
						} else {
							// Any status other than 0 or 4016 shows its code in a toast; chat
							// screens then also get an empty string and return before logging.
							CustomToast.makeText(RecorderActivity.this, "Error[code: " + status + "]", Toast.LENGTH_LONG).show();
							if (isChatAct()) {
								chatSendRecordingGetStrResult("");
								return;
							}
						}
						// Logs the reply for every path that did not return early.
						MyLogger.printJson(voiceInfoJson.toString());
					} catch (JSONException e) {
						// Covers an unparsable body, including the empty string set when reading
						// the body failed; only chat screens are told, while other screens just
						// log.
						MyLogger.printStr(e.toString());
						if (isChatAct()) {
							chatSendRecordingGetStrResult("");
						}
					}
				});
			}
		});
	}

	/**
	 * Sent as the from form field and included in the signature; the default is the current
	 * language code.
	 */
	protected String getFrom() {
		return LangManager.getInstance().lang;
	}

	/**
	 * The base handling covers only W_SEARCH and BACK. W_SEARCH opens SearchActivity without
	 * animation, adding the keyword only when params is a String. Other actions, including the
	 * other VoiceCommand values sendAudio sends, do nothing here unless a subclass overrides this
	 * method.
	 */
	@Override
	public void onVoiceCommand(int action, Object params) {
		if (isFinishing() || isDestroyed()) {
			return;
		}

		switch (action) {
			case VoiceCommand.W_SEARCH:
				//搜索
				Intent searchActivity = new Intent(this, SearchActivity.class);
				if (params != null && params instanceof String) {
					searchActivity.putExtra(SearchActivity.BUNDLE_KEY_KEYWORD, (String) params);
				}
				searchActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(searchActivity);
				break;
			case VoiceCommand.BACK:
				//返回
				onBackPressed();
				break;
		}
	}

	/**
	 * Resets dot so each session's text starts with no dots, then runs dotRun at once.
	 */
	protected void onVoiceStart() {
		if (voiceStatusText != null) {
			voiceStatusText.setTextDirection(LangManager.getInstance().getTextDirection());
		}
		dot = 0;
		handler.post(dotRun);
	}

	/**
	 * Stops the dot animation; the status text keeps whatever frame it showed last.
	 */
	protected void onVoiceStop() {
		handler.removeCallbacks(dotRun);
	}

	/**
	 * Frame counter for dotRun; it stays between 0 and 3 when read, because dotRun resets it on
	 * reaching 4.
	 */
	int dot = 0;
	/**
	 * Every 500 ms appends 0–3 dots to the listening string. dot runs 0, 1, 2, 3 and then resets,
	 * giving "", ".", "..", "..." and "" again. It removes itself when the status view is missing,
	 * and is removed by onVoiceStop and onDestroy.
	 */
	private Runnable dotRun = new Runnable() {
		@Override
		public void run() {
			if (voiceStatusText == null) {
				handler.removeCallbacks(this);
				return;
			}
			// dot reaches 4 after the "..." frame, and the cycle restarts with no dots.
			if (dot == 4) {
				dot = 0;
			}
			String dotStr;
			switch (dot) {
				case 1: {
					dotStr = ".";
					break;
				}
				case 2: {
					dotStr = "..";
					break;
				}
				case 3: {
					dotStr = "...";
					break;
				}
				default: {
					dotStr = "";
					break;
				}
			}

			voiceStatusText.setText(new StringBuilder(LangManager.getString(R.string.voice_listening)).append(dotStr));
			dot++;
			// Reposts itself, so the loop runs until one of the removals stops it.
			handler.postDelayed(this, 500);
		}
	};
}
