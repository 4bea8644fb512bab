/*
 * Registers an owner with a phone number and an SMS code. The code button checks the number, calls
 * the "getcode" service and starts a one-second countdown that keeps the button disabled. The
 * submit button checks again and calls the "login" service. Both requests go through
 * ConnectService with this activity as the callback, so their results arrive in netBack, which
 * tells them apart by response class. A location client runs alongside, and each fix writes
 * Constants.latitude/longitude and the saved city, which the register request then sends. A
 * "000000" login code saves the login data, sets up the chat account and replaces this screen with
 * the home screen.
 */
package com.sydenex.renovation.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sydenex.renovation.BaseApplication;
import com.sydenex.renovation.R;
import com.sydenex.renovation.bean.IdentifyCodeResponse;
import com.sydenex.renovation.bean.LoginDoc;
import com.sydenex.renovation.bean.LoginResponse;
import com.sydenex.renovation.constant.Constants;
import com.sydenex.renovation.constant.Global;
import com.sydenex.renovation.network.ConnectService;
import com.sydenex.renovation.tools.GeneralUtils;
import com.sydenex.renovation.tools.NetLoadingDialog;
import com.sydenex.renovation.tools.ToastUtil;
import com.sydenex.renovation.tools.chat.ChatLoginTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 业主注册
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneNum;
    private EditText code;

    private Button getCodeBtn;
    /**
     * Created anew on each code request, and cancelled by the handler when the countdown ends and
     * again by onDestroy.
     */
    private Timer timer;
    /**
     * Seconds left on the code countdown. Each tick shows the value and then lowers it, and at 0
     * the next tick resets it to 60. With ticks every second from the click, the first tick shows
     * 60, the sixtieth shows 1 and leaves 0, and the sixty-first re-enables the button. netBack
     * sets it to 0 to end the countdown early.
     */
    private int time = 60;
    /**
     * Created after init and initView. The submit path shows it, and netBack dismisses it.
     */
    private NetLoadingDialog dialog;

    // 定位相关
    private LocationClient mLocationClient;
    MyLocationListener mMyLocationListener;
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "bd09ll";
    // location
    private BDLocation mLocation = null;
    TextView te;
    private final String TAG = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);

        // init must run before initView, because initView starts mLocationClient and init is where
        // that client is created, given its listener and configured.
        init();
        initView();

        dialog = new NetLoadingDialog(this);
    }

    private void init() {
        // Built on the application instance rather than on this activity. The listener registered
        // here is unregistered in onDestroy.
        mLocationClient = new LocationClient(BaseApplication.sInstance);
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);

        InitLocation();
    }

    private void initView() {
        findViewById(R.id.title_back_layout).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText("业主注册");

        phoneNum = (EditText) findViewById(R.id.username);
        code = (EditText) findViewById(R.id.code);
        getCodeBtn = (Button) findViewById(R.id.get_code_btn);
        Button submit = (Button) findViewById(R.id.submit);

        getCodeBtn.setOnClickListener(this);
        submit.setOnClickListener(this);

        // onRestart starts it again. Each fix writes Constants.latitude/longitude, which
        // reqRegister() sends, so submitting before the first fix sends whatever Constants held
        // then.
        mLocationClient.start();
    }

    /**
     * 设置定位参数
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(tempMode);// tempMode：Hight_Accuracy
        option.setCoorType(tempcoor);// tempcoor：bd09ll
        // A span under 1000 ms asks for one fix each time the client starts, not a repeated one.
        option.setScanSpan(800);
        // Address details are requested so that the fix can carry the city the listener saves
        // through Global.saveCity.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * 验证码
     */
    private void reqIdentifyCode() {
        Map<String, String> param = new HashMap<String, String>();
        // The number goes out as typed, without trimming. onClick has already checked it with
        // isTel before this runs.
        param.put("phone", phoneNum.getText().toString());
        param.put("type", "0");
        ConnectService.instance().connectServiceReturnResponse(this, param,
                this, IdentifyCodeResponse.class, "getcode");
    }

    /**
     * 登录请求
     */
    private void reqRegister() {
        Map<String, String> param = new HashMap<String, String>();
        // The phone field serves as the username here, and after success it also supplies both
        // arguments to completeChatAccount. Only the code is trimmed.
        param.put("username", phoneNum.getText().toString());
        param.put("code", code.getText().toString().trim());
        param.put("system", "0");
        param.put("version", GeneralUtils.getVersionName(this));
        param.put("imei", GeneralUtils.getDeviceId(this));
        // The coordinates are read from the shared Constants fields rather than from mLocation, so
        // they hold whatever was last written to them.
        param.put("lat", String.valueOf(Constants.latitude));
        param.put("lng", String.valueOf(Constants.longitude));

        ConnectService.instance().connectServiceReturnResponse(this, param,
                this, LoginResponse.class, "login");
    }

    @Override
    public void netBack(Object ob) {
        // The dialog is dismissed for every response, including the code response, which never
        // showed it.
        if (dialog != null) {
            dialog.dismissDialog();
        }
        if (ob instanceof LoginResponse) {// 登录返回
            LoginResponse login = (LoginResponse) ob;
            // A null or empty retcode counts as a failed request and shows a generic message. Any
            // code other than "000000" shows the server's retinfo instead.
            if (GeneralUtils.isNotNullOrZeroLenght(login.getRetcode())) {
                if ("000000".equals(login.getRetcode())) {
                    LoginDoc logindoc = login.getDoc();
                    Global.saveLoginData(logindoc); // 保存全局变量
                    // The phone number is read again from the field and passed as both the name
                    // and the word.
                    completeChatAccount(phoneNum.getText().toString(), phoneNum.getText().toString());

                    Intent main = new Intent(this, HomeFragmentActivty.class);
                    startActivity(main);

                    // finish takes registration off the back stack, so pressing back on the home
                    // screen does not return here.
                    finish();
                } else {
                    Toast.makeText(this, login.getRetinfo(), Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                ToastUtil.makeText(this, "请求失败，请稍后再试");
            }
        } else if (ob instanceof IdentifyCodeResponse) {
            IdentifyCodeResponse iden = (IdentifyCodeResponse) ob;
            // If the code request returns a null or empty retcode, nothing is shown and the
            // countdown keeps running.
            if (GeneralUtils.isNotNullOrZeroLenght(iden.getRetcode())) {
                if ("000000".equals(iden.getRetcode())) {

                } else {
                    Toast.makeText(this, iden.getRetinfo(), Toast.LENGTH_SHORT).show();
                    time = 0; // 下一次计时即恢复按钮
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_layout:
            finish();
            break;
        case R.id.submit: // 提交按钮
            // The checks run in order: empty number, number format, then empty code. Each failure
            // shows a toast and breaks out before the dialog appears.
            if (GeneralUtils.isNullOrZeroLenght(phoneNum.getText().toString())) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                break;
            }
            if (!GeneralUtils.isTel(phoneNum.getText().toString())) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                break;
            }
            if (GeneralUtils.isNullOrZeroLenght(code.getText().toString())) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                break;
            }

            // The dialog is shown only after all checks pass, and netBack dismisses it.
            dialog.loading(); // 显示正在加载对话框

            reqRegister();

            break;
        case R.id.get_code_btn: // 获取验证码
            if (GeneralUtils.isNullOrZeroLenght(phoneNum.getText().toString())) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                break;
            }
            if (!GeneralUtils.isTel(phoneNum.getText().toString())) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                break;
            }

            // The toast appears as soon as the request goes out, not when the response comes back.
            // A failed response later shows retinfo and ends the countdown.
            reqIdentifyCode();// 发送请求

            // Disabling the button keeps a second click from starting another Timer while this one
            // is still running.
            getCodeBtn.setEnabled(false);
            timer = new Timer();
            // The Timer runs off the main thread, so each tick only posts message 10 to handler,
            // which updates the button on the main thread. The first tick fires at once (delay 0),
            // then one every 1000 ms.
            timer.schedule(new TimerTask() {

                public void run() {
                    Message msg = Message.obtain();
                    msg.what = 10;
                    handler.sendMessage(msg);
                }
            }, 0, 1000);
            Toast.makeText(this, "短信已发送", Toast.LENGTH_SHORT).show();
            break;

        default:
            break;
        }

    }

    /**
     * 用于控制验证码发送
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 10:
                if (time > 0) {
                    getCodeBtn.setText(time + "s后重新获取");
                    getCodeBtn
                            .setBackgroundResource(R.drawable.register_submit_pressed);
                    getCodeBtn.setTextColor(getResources().getColor(
                            R.color.text_616161));
                    time--;
                } else {
                    // Cancelling stops further ticks, and resetting time to 60 makes the next
                    // click start a full countdown.
                    timer.cancel();
                    time = 60;
                    getCodeBtn.setEnabled(true);
                    getCodeBtn
                            .setBackgroundResource(R.drawable.identify_code);
                    getCodeBtn.setText("获取短信验证码");
                    getCodeBtn.setTextColor(getResources().getColor(
                            R.color.text_ff5e00));
                }
                break;
            }
        };
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        mLocationClient.start();
    }

    @Override
    protected void onStop() {
        // Location updates stop here; onRestart starts them again when the activity comes back.
        mLocationClient.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // timer is null if the code button was never used.
        if (timer != null) {
            timer.cancel();
        }

        mLocationClient.unRegisterLocationListener(mMyLocationListener);

        super.onDestroy();
    }

    /**
     * Runs for each fix. It keeps the fix in mLocation, copies its coordinates into Constants and
     * saves its city through Global.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {// 定位回调
            mLocation = location;
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());// 纬度
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());// 经度
            sb.append("\ncity : ");
            sb.append(location.getCity());// 城市

            // These shared fields are what reqRegister sends as lat and lng.
            Constants.latitude = location.getLatitude();
            Constants.longitude = location.getLongitude();

            Global.saveCity(location.getCity());
        }
    }

    /**
     * 完善聊天账号
     */
    private void completeChatAccount(String name, String word) {
        Log.v(TAG, "completeAccount start");
        // The listener only writes the outcome or the error code and message to the log, so a chat
        // failure does not stop the move to the home screen.
        ChatLoginTask chatLoginTask = new ChatLoginTask();
        chatLoginTask
                .setOnLoginFinishListenner(new ChatLoginTask.OnLoginFinishListenner() {

                    @Override
                    public void onLoginSuccess() {
                        Log.v(TAG, "completeAccount success");
                    }

                    @Override
                    public void onLoginFailed(int errCode, String errMsg) {
                        Log.v(TAG, "completeAccount failed:" + errCode
                                + ";message:" + errMsg);
                    }
                });
        chatLoginTask.initChatAccount(name, word);
    }

}
