package com.syvovio.ipp.activity.account;

import static com.syvovio.ipp.UserSteps.next;
import static com.syvovio.ipp.UserSteps.opens;
import static com.syvovio.ipp.UserSteps.sees;
import static com.syvovio.ipp.UserSteps.smsCode;
import static com.syvovio.ipp.UserSteps.tap;
import static com.syvovio.ipp.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.login.LoginActivity;
import com.syvovio.ipp.utils.AccountUtils;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account screen of a registered user: change the nickname and the password, move the
 * account to a new phone by SMS, and log out. The page's taps reach the screen as the page sends
 * them (myNative.onClikEvent).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        UserSteps.stopCloud();
    }

    private static AccountActivity account() {
        return UserSteps.open(AccountActivity.class, null);
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
    }

    @Test
    public void changesNicknameAndPassword() throws Exception {
        UserSteps.register("13800000021", "secret1", "Cat");
        AccountActivity account = account();
        account.onClikEvent("{\"id\":\"user_nick_name\"}");
        final AccountChangeNickNameActivity nickname = next(account, AccountChangeNickNameActivity.class);
        nickname.onClikEvent("{\"id\":\"nick_name_btn\",\"value\":\"{\\\"nick_name\\\":\\\"D\\\"}\"}");
        sees(nickname.getString(R.string.nickname_least));
        nickname.onClikEvent("{\"id\":\"nick_name_btn\",\"value\":\"{\\\"nick_name\\\":\\\"Dora\\\"}\"}");
        assertTrue(UserSteps.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return nickname.isFinishing();
            }
        }));
        assertEquals("Dora", AccountUtils.getInstance().getUserNickName(nickname));

        account.onClikEvent("{\"id\":\"user_password\"}");
        AccountChangePwdActivity password = next(account, AccountChangePwdActivity.class);
        password.onClikEvent(passwords("secret1", "newpass1", "newpass2"));
        sees(password.getString(R.string.psw_not_match));
        password.onClikEvent(passwords("wrong11", "newpass1", "newpass1"));
        sees("密码不正确");
        password.onClikEvent(passwords("secret1", "newpass1", "newpass1"));
        sees(password.getString(R.string.change_psw_success));
        opens(password, LoginActivity.class);
        UserSteps.login("13800000021", "newpass1");
    }

    @Test
    public void movesToANewPhoneBySmsAndLogsOut() throws Exception {
        UserSteps.register("13800000023", "secret1", "Eve");
        AccountActivity account = account();
        account.onClikEvent("{\"id\":\"user_bind_phone\"}");
        Activity unbind = next(account, AccountUnbindPhoneActivity.class);
        tap(unbind, R.id.sms_send_btn);
        type(unbind, R.id.sms_code, smsCode("13800000023"));
        tap(unbind, R.id.right_text);

        Activity bind = next(unbind, AccountBindNewPhoneActivity.class);
        type(bind, R.id.register_phone, "13800000023");
        tap(bind, R.id.sms_send_btn);
        sees(bind.getString(R.string.account_exist));
        type(bind, R.id.register_phone, "13800000024");
        tap(bind, R.id.sms_send_btn);
        type(bind, R.id.sms_code, smsCode("13800000024"));
        tap(bind, R.id.next_btn);
        sees(bind.getString(R.string.change_success));
        next(bind, AccountActivity.class);
        assertEquals("13800000024", AccountUtils.getInstance().getUserPhoneNum(bind));

        account.onClikEvent("{\"id\":\"user_exit\"}");
        Intent login = opens(account, LoginActivity.class);
        assertEquals("13800000024", login.getStringExtra("id"));
        assertEquals("", AccountUtils.getInstance().getUserToken(account));
        UserSteps.login("13800000024", "secret1");
    }

    private static String passwords(String old, String first, String second) {
        return "{\"id\":\"newpwd\",\"value\":\"{\\\"account_oldpwd_et\\\":\\\"" + old + "\\\",\\\"newpwd_1\\\":\\\""
                + first + "\\\",\\\"newpwd_2\\\":\\\"" + second + "\\\"}\"}";
    }
}
