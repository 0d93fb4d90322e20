/*
 * Login screen where the user types a name and password, picks a region from a wheel dialog, then
 * signs in. Text watchers copy the field text into userNameStr and passwordStr and enable the
 * login button only while both are non-empty. The region list is fetched on the first tap of the
 * region field and kept in domainInfos. Confirming a region sets areaStr and stores that region's
 * url in preferences under "domain". The login button refuses to send until areaStr is set, and a
 * successful LoginRequest opens MainActivity.
 */
package com.zenravik.android.view.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.common.util.ToolsPreferences;
import com.zenravik.android.model.DomainInfo;
import com.zenravik.android.request.DomainListRequest;
import com.zenravik.android.request.LoginRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.view.customview.WheelViewDialog;
import com.zenravik.android.view.wheelview.OnWheelChangedListener;
import com.zenravik.android.view.wheelview.WheelView;
import com.norvoria.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity {

    private EditText userNameEt;
    private EditText passwordEt;
    private TextView areaTv;
    private Button loginBtn;
    /**
     * Null until the first successful fetch; later taps reuse it without another request.
     */
    private List<DomainInfo> domainInfos;
    /**
     * Kept across dialog openings, so the wheel reopens at the last position; it changes with
     * every wheel move, even if the dialog is then cancelled.
     */
    private int selectedIndex = 0;
    private String userNameStr = "";
    private String passwordStr = "";
    /**
     * Empty until a region is confirmed; the login button checks it.
     */
    private String areaStr = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_layout;
    }

    @Override
    protected void setupView() {
        userNameEt = (EditText) findViewById(R.id.activity_login_layout_username_et);
        passwordEt = (EditText) findViewById(R.id.activity_login_layout_password_et);
        areaTv = (TextView) findViewById(R.id.activity_login_layout_select_area_tv);
        loginBtn = (Button) findViewById(R.id.activity_login_layout_login_btn);
    }

    @Override
    protected void initialized() {
        userNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit rechecks both cached strings, so clearing either field disables the
                // button again.
                userNameStr = s.toString();
                if (userNameStr.length() > 0 && passwordStr.length() > 0) {
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordStr = s.toString();
                if (passwordStr.length() > 0 && userNameStr.length() > 0) {
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        areaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed fetch leaves domainInfos null, so the next tap tries again.
                if (domainInfos == null) {
                    new DomainListRequest(LoginActivity.this, new RequestListener() {
                        @Override
                        public void successBack(Object obj) {
                            // A null result leaves domainInfos null, so initWeelDilog shows
                            // nothing and the next tap fetches again.
                            domainInfos = (List<DomainInfo>) obj;
                            initWeelDilog();
                        }

                        @Override
                        public void failBack(Object obj) {

                        }
                    });
                } else {
                    initWeelDilog();
                }
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(areaStr)) {
                    Tools.showToast("请先选择地区",false);
                } else {
                    // Only the user name and password are passed; the chosen region is stored in
                    // preferences, not sent here.
                    new LoginRequest(LoginActivity.this, userNameStr, passwordStr, new RequestListener() {
                        @Override
                        public void successBack(Object obj) {
                            startActivity(MainActivity.class, true, ANIM_RIGHT_TO_LEFT);
                        }

                        @Override
                        public void failBack(Object obj) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the names and urls as parallel lists in the same order, so one selectedIndex picks
     * both. An empty or null list shows no dialog.
     */
    private void initWeelDilog() {
        if (domainInfos != null && domainInfos.size() > 0) {
            List<String> areas = new ArrayList<String>();
            final List<String> domains = new ArrayList<String>();
            for (int i = 0; i < domainInfos.size(); i++) {
                DomainInfo domainInfo = domainInfos.get(i);
                String areaName = domainInfo.getName();
                areas.add(areaName);
                String areaDomain = domainInfo.getUrl();
                domains.add(areaDomain);
            }
            final String[] items = areas.toArray(new String[areas.size()]);

            final WheelViewDialog wheelViewDialog = new WheelViewDialog(this, items, selectedIndex, new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    selectedIndex = newValue;
                }
            });
            wheelViewDialog.setCanceledOnTouchOutside(true);
            wheelViewDialog.setCertainOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With selectedIndex 2, the third name is shown and the third url is stored.
                    areaStr = items[selectedIndex];
                    areaTv.setText("您选择了：" + areaStr);
                    String domain = domains.get(selectedIndex);
                    ToolsPreferences.setPreferences("domain", domain);
                    wheelViewDialog.dismiss();
                }
            });
            wheelViewDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back cancels the dialog and consumes the key, leaving areaStr and the stored
                    // domain unchanged.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        wheelViewDialog.cancel();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
