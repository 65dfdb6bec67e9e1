/*
 * These tests bind a personal card and manage the user's cards against the backend's bank module.
 * The happy path goes from the card list to the bind form, then to the bank picker, whose result
 * is delivered back, then to real-name pay, whose result finishes the bind form and is passed on
 * to the list. Assertions read both screen text and the account's card JsonObjects, which the
 * backend keeps in a.cards. Tests also edit those objects directly to set a card's flags.
 */
package com.dalritor.calsazo.bank;

import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.awaitToast;
import static com.dalritor.calsazo.TestBackend.click;
import static com.dalritor.calsazo.TestBackend.clickThrottled;
import static com.dalritor.calsazo.TestBackend.type;
import static com.dalritor.calsazo.bank.BankSteps.bank;
import static com.dalritor.calsazo.bank.BankSteps.deliver;
import static com.dalritor.calsazo.TestBackend.identified;
import static com.dalritor.calsazo.TestBackend.loggedIn;
import static com.dalritor.calsazo.bank.BankSteps.open;
import static com.dalritor.calsazo.bank.BankSteps.row;
import static com.dalritor.calsazo.bank.BankSteps.awaitRows;
import static com.dalritor.calsazo.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.TestBackend;
import com.dalritor.calsazo.activity.user.bankcard.ApplyBankcardListActivity;
import com.dalritor.calsazo.activity.user.bankcard.BindBankcardActivity;
import com.dalritor.calsazo.activity.user.bankcard.MyBankCardListActivity;
import com.dalritor.calsazo.activity.user.bankcard.RealnamePayActivity;
import com.dalritor.calsazo.navigation.UserSession;

import backend.Account;
import backend.Backend;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** J18 bind a personal card (bank picker, four elements, real-name pay by SMS) and J19 my cards. */
@RunWith(RobolectricTestRunner.class)
public class BankcardTest {

    /**
     * The backend accepts this number, while the one differing only in its last digit is refused
     * in bindCardChecks.
     */
    private static final String ICBC_CARD = "6222021001122334458";

    @Test
    public void bindCardPickingTheBankThenConfirmRealnamePayBySms() {
        Backend backend = TestBackend.get();
        Account a = identified(loggedIn("16606180001"));
        MyBankCardListActivity list = Robolectric.buildActivity(MyBankCardListActivity.class).setup().get();
        // With no cards bound, row 0 is the footer that adds a card.
        row(list, 0).performClick(); // the footer: add a card
        BindBankcardActivity bind = open(list, BindBankcardActivity.class);
        // The form loads the user's identity number after opening, so the test reads the private
        // field by reflection until it matches the account; the commit needs this value.
        await(() -> a.identityNo.equals(ReflectionHelpers.getField(bind, "identityNo")));

        click(bind, R.id.bankcard_type_tv);
        ApplyBankcardListActivity banks = open(bind, ApplyBankcardListActivity.class);
        // The picker pages its banks: 15 rows come first, and scrolling to the footer at position
        // 15 loads the rest, 17 in all.
        awaitRows(banks, 15, true); // the first page, and the load-more footer
        RecyclerView bankList = banks.findViewById(R.id.recyclerView);
        bankList.scrollToPosition(15);
        awaitRows(banks, 17, true);
        // Scrolls back so that row 0 is laid out before it is read and clicked.
        bankList.scrollToPosition(0);
        assertEquals("中国工商银行", text(row(banks, 0), R.id.name_tv));
        row(banks, 0).performClick();
        deliver(bind, banks);
        assertEquals("中国工商银行", text(bind.getWindow().getDecorView(), R.id.bankcard_type_tv));

        type(bind, R.id.bankcard_number_et, ICBC_CARD);
        type(bind, R.id.bankcard_name_et, "张三");
        type(bind, R.id.bankcard_phone_et, "13912345678");
        click(bind, R.id.commit_btn);
        // The card check passes, and the form then opens real-name pay for the phone typed here.
        awaitToast("银行卡验证通过，请完成实名付验证");
        RealnamePayActivity pay = open(bind, RealnamePayActivity.class);
        assertEquals("13912345678", text(pay.getWindow().getDecorView(), R.id.phone_tv));

        // Real-name pay also needs the session's image code before it will send an SMS code.
        await(() -> backend.imageCodeFor(UserSession.getSid()) != null);
        type(pay, R.id.ImageVerifyCode_et, backend.imageCodeFor(UserSession.getSid()));
        click(pay, R.id.btn_verify);
        awaitToast("验证码发送成功");
        type(pay, R.id.verifyCode_et, backend.lastSmsCode("13912345678", "A10003"));
        click(pay, R.id.commit_btn);
        await(pay::isFinishing);
        deliver(bind, pay);
        // Real-name pay's result makes the bind form finish with RESULT_OK, and that result is
        // then passed to the list, which reloads.
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        deliver(list, bind);

        awaitRows(list, 1, true);
        View card = row(list, 0);
        // The list masks the card number to its first and last four digits in groups.
        assertEquals("6222 **** **** 4458", text(card, R.id.cardNo_tv));
        assertEquals("储蓄卡", text(card, R.id.cardType_tv));
        // An authorised card hides its real-name pay link;
        // myCardsSetSafeCardUnbindAndOpenRealnamePay clicks that link on an unauthorised card.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.auth_tv).getVisibility());
        JsonObject bound = a.cards.get(0);
        // Finishing real-name pay set both the authorised-pay flag and the safe-card flag on the
        // stored card.
        assertEquals("01", bound.get("isAuthPay").getAsString());
        assertEquals("01", bound.get("isSafeCard").getAsString());
    }

    /** The form's own checks in order, then the server's checks of card number, holder and identity. */
    @Test
    public void bindCardChecks() {
        Account a = identified(loggedIn("16606180002"));
        BindBankcardActivity bind = Robolectric.buildActivity(BindBankcardActivity.class).setup().get();
        await(() -> a.identityNo.equals(ReflectionHelpers.getField(bind, "identityNo")));
        // Each row is bank abbreviation, card number, holder name, an optional phone, and then the
        // expected toast as its last element. Four-element rows leave the phone empty. The last
        // three rows pass every form check and are refused by the server for a bad number, a short
        // number and a name that differs from the verified identity.
        String[][] steps = {
                {"", "", "", "请先选择银行"},
                {"ICBC", "", "", "请输入银行卡号"},
                {"ICBC", ICBC_CARD, "", "请输入持卡人姓名"},
                {"ICBC", ICBC_CARD, "张三", "请输入银行预留手机号"},
                {"ICBC", ICBC_CARD, "张三", "1391234567", "手机号格式不正确"},
                {"ICBC", "6222021001122334450", "张三", "13912345678", "银行卡号不正确，请核对后重新输入"},
                {"ICBC", "62220210", "张三", "13912345678", "银行卡号不正确，请核对后重新输入"},
                {"ICBC", ICBC_CARD, "李四", "13912345678", "持卡人姓名与认证信息不一致"},
        };
        for (String[] s : steps) {
            // Instead of opening the picker, calls onActivityResult with request code 100 by
            // reflection and an intent carrying the chosen bank; an empty abbreviation also sends
            // an empty bank name, which gives the choose-a-bank refusal.
            Intent picked = new Intent().putExtra("bankcard_type", s[0].isEmpty() ? "" : "中国工商银行")
                    .putExtra("bankAbbreviation", s[0]);
            ReflectionHelpers.callInstanceMethod(bind, "onActivityResult",
                    ReflectionHelpers.ClassParameter.from(int.class, 100),
                    ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                    ReflectionHelpers.ClassParameter.from(Intent.class, picked));
            type(bind, R.id.bankcard_number_et, s[1]);
            type(bind, R.id.bankcard_name_et, s[2]);
            type(bind, R.id.bankcard_phone_et, s.length == 5 ? s[3] : "");
            // The commit button ignores taps that come too soon after the previous one, so each
            // row uses the throttled click.
            clickThrottled(bind, R.id.commit_btn);
            awaitToast(s[s.length - 1]);
        }
        // Clearing the identity on the server, with the last row's fields still typed, changes the
        // refusal to "complete real-name verification first".
        a.identityNo = "";
        clickThrottled(bind, R.id.commit_btn);
        awaitToast("请先完成实名认证");
        assertTrue(a.cards.isEmpty());
    }

    /** Real-name pay refuses a wrong image code (and shows a new one) and a wrong SMS code. */
    @Test
    public void realnamePayWrongCodes() {
        Backend backend = TestBackend.get();
        Account a = identified(loggedIn("16606180003"));
        // The new card is not yet authorised; the intent carries its bindId and a masked phone,
        // the same extras the card list passes.
        JsonObject card = bank().addCard(a, "CMB", "6214830000123456789", "13912345679");
        Intent intent = new Intent().putExtra("bindId", card.get("bindId").getAsString()).putExtra("phone", "139****5679");
        RealnamePayActivity pay = Robolectric.buildActivity(RealnamePayActivity.class, intent).setup().get();
        await(() -> backend.imageCodeFor(UserSession.getSid()) != null);
        String first = backend.imageCodeFor(UserSession.getSid());

        click(pay, R.id.btn_verify);
        awaitToast("请输入图片验证码");
        // "a-1" fails the format check; "ZZZZ9" passes the format check but is the wrong code.
        type(pay, R.id.ImageVerifyCode_et, "a-1");
        click(pay, R.id.btn_verify);
        awaitToast("图片验证码格式不正确");
        type(pay, R.id.ImageVerifyCode_et, "ZZZZ9");
        click(pay, R.id.btn_verify);
        awaitToast("图片验证码错误");
        await(() -> backend.imageCodeFor(UserSession.getSid()) != null);
        // A wrong image code replaces the session's code with a new one.
        assertNotEquals(first, backend.imageCodeFor(UserSession.getSid()));

        click(pay, R.id.commit_btn);
        awaitToast("请输入手机验证码");
        type(pay, R.id.verifyCode_et, "123456");
        click(pay, R.id.commit_btn);
        // A typed SMS code is refused until one has been requested from this screen.
        awaitToast("请先获取短信验证码");
        type(pay, R.id.ImageVerifyCode_et, backend.imageCodeFor(UserSession.getSid()));
        click(pay, R.id.btn_verify);
        awaitToast("验证码发送成功");
        String sent = backend.lastSmsCode("13912345679", "A10003");
        // Types a six-digit code sure to differ from the one sent.
        type(pay, R.id.verifyCode_et, sent.equals("000000") ? "000001" : "000000");
        click(pay, R.id.commit_btn);
        awaitToast("短信验证码错误");
        // The failed attempt leaves the card unauthorised.
        assertEquals("", card.get("isAuthPay").getAsString());
    }

    @Test
    public void myCardsSetSafeCardUnbindAndOpenRealnamePay() {
        Account a = identified(loggedIn("16606180004"));
        JsonObject first = bank().addCard(a, "ABC", "6228480011223344554", "13912345670");
        JsonObject second = bank().addCard(a, "CCB", "6217000000111122226", "13912345671");
        // Only the first card is marked authorised.
        first.addProperty("isAuthPay", "01");
        MyBankCardListActivity list = Robolectric.buildActivity(MyBankCardListActivity.class).setup().get();
        awaitRows(list, 2, true);
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.auth_tv).getVisibility());

        // The second card's real-name pay link opens the pay screen with that card's bindId and
        // its unmasked reserved phone.
        row(list, 1).findViewById(R.id.auth_tv).performClick();
        RealnamePayActivity pay = open(list, RealnamePayActivity.class);
        assertEquals(second.get("bindId").getAsString(), pay.getIntent().getStringExtra("bindId"));
        assertEquals("13912345671", pay.getIntent().getStringExtra("phone"));

        // Making the second card safe clears the flag on the first, so only one card is safe at a
        // time.
        row(list, 1).findViewById(R.id.switch1).performClick();
        awaitToast("已设为安全卡");
        assertEquals("00", first.get("isSafeCard").getAsString());
        assertEquals("01", second.get("isSafeCard").getAsString());

        row(list, 1).findViewById(R.id.unbind_tv).performClick();
        awaitToast("解绑成功");
        awaitRows(list, 1, true);
        assertEquals("中国农业银行", text(row(list, 0), R.id.bankName_tv));
        assertEquals(1, a.cards.size());
        // After the safe card is unbound, the remaining card is safe again.
        assertEquals("01", first.get("isSafeCard").getAsString());
    }
}
