/*
 * Drives the identity screens against the test backend and checks both the toasts the user sees
 * and what the backend Account records. Each test logs in a fresh phone number and first feeds bad
 * input, so that each validation fires in turn. It then feeds valid input and, for real name and
 * emergency contact, opens the view screen to read the saved values back. The answer helper taps
 * options in the investor test's generated question layout.
 */
package com.dalritor.calsazo.profile;

import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.awaitToast;
import static com.dalritor.calsazo.TestBackend.click;
import static com.dalritor.calsazo.TestBackend.type;
import static com.dalritor.calsazo.TestBackend.clickThrottled;
import static com.dalritor.calsazo.TestBackend.identified;
import static com.dalritor.calsazo.TestBackend.loggedIn;
import static com.dalritor.calsazo.profile.Profile.pickFromList;
import static com.dalritor.calsazo.TestBackend.started;
import static com.dalritor.calsazo.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.user.auth.ComUserAuthActivity;
import com.dalritor.calsazo.activity.user.auth.QualInvestorActivity;
import com.dalritor.calsazo.activity.user.auth.QualInvestorSuccess;
import com.dalritor.calsazo.activity.user.auth.RealnameAuthActivity;
import com.dalritor.calsazo.activity.user.auth.RealnameAuthViewActivity;
import com.dalritor.calsazo.activity.user.auth.SelectUserAuthTypeActivity;
import com.dalritor.calsazo.activity.user.auth.SosContactActivity;
import com.dalritor.calsazo.activity.user.auth.SosContactViewActivity;
import com.dalritor.calsazo.activity.user.bankcard.BindBankcardCompanyActivity;

import backend.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J14 real-name identity, J15 company identity, J16 qualified investor, J17 emergency contact. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

    @Test
    public void realNameIdentityIsCheckedSavedAndShown() {
        Account a = loggedIn("13708300001");
        SelectUserAuthTypeActivity select = Robolectric.buildActivity(SelectUserAuthTypeActivity.class).setup().get();
        assertTrue(select.isFinishing());
        Intent next = started(select, RealnameAuthActivity.class);
        // the real-name page answers the screen that opened the selection page, which is already gone
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        // Building the page from the captured intent keeps the forward-result flag checked above.
        RealnameAuthActivity auth = Robolectric.buildActivity(RealnameAuthActivity.class, next).setup().get();

        // Only the name is filled at this point, yet the name toast appears, so the name is
        // checked before the ID fields.
        type(auth, R.id.realname_et, "Tom");
        clickThrottled(auth, R.id.next_btn);
        awaitToast("姓名格式不正确");
        type(auth, R.id.realname_et, "张三丰");
        click(auth, R.id.id_type_et);
        pickFromList(0);
        assertEquals("居民身份证", text(auth, R.id.id_type_et));
        // Ten digits fail on format. The two 18-character numbers below pass the format check and
        // differ only in the last character, and only the one ending in X is accepted, so that
        // last character is checked too.
        type(auth, R.id.id_number_et, "1101051949");
        clickThrottled(auth, R.id.next_btn);
        awaitToast("证件号码格式不正确");
        type(auth, R.id.id_number_et, "110105194912310021");
        clickThrottled(auth, R.id.next_btn);
        awaitToast("身份证号码不正确");

        type(auth, R.id.id_number_et, "11010519491231002X");
        clickThrottled(auth, R.id.next_btn);
        await(auth::isFinishing);
        awaitToast("实名认证成功");
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        // A personal identity sets memberType 2; the company flow below sets 1.
        assertEquals(2, a.memberType);

        // Built without an intent, the view page loads the saved identity itself, so the test
        // waits for the name before checking the other fields.
        RealnameAuthViewActivity view = Robolectric.buildActivity(RealnameAuthViewActivity.class).setup().get();
        await(() -> "张三丰".equals(text(view, R.id.realname_tv)));
        assertEquals("居民身份证", text(view, R.id.id_type_tv));
        assertEquals("11010519491231002X", text(view, R.id.id_number_tv));
    }

    @Test
    public void companyIdentityLeadsToTheCompanyAccount() {
        Account a = loggedIn("13708300002");
        ComUserAuthActivity auth = Robolectric.buildActivity(ComUserAuthActivity.class).setup().get();
        type(auth, R.id.realname_et, "深圳市示例科技有限公司");
        // The dashed code fails on format; the two 18-character codes after it differ only in the
        // last character, and only the one ending in 3 is accepted.
        type(auth, R.id.id_number_et, "9135-0100");
        click(auth, R.id.next_btn);
        awaitToast("企业社会统一信用卡格式不正确");
        type(auth, R.id.id_number_et, "91350100M000100Y44");
        click(auth, R.id.next_btn);
        awaitToast("统一社会信用代码不正确");

        type(auth, R.id.id_number_et, "91350100M000100Y43");
        click(auth, R.id.next_btn);
        awaitToast("企业认证成功");
        // Success hands the confirmed name and code to the company bank-card screen as the
        // realName and identityNo extras.
        Intent next = started(auth, BindBankcardCompanyActivity.class);
        assertEquals("深圳市示例科技有限公司", next.getStringExtra("realName"));
        assertEquals("91350100M000100Y43", next.getStringExtra("identityNo"));
        assertEquals(1, a.memberType);
    }

    /**
     * For question q, taps the option at index choices[q] - 'A' in that question's answer group,
     * so "CBCA" picks indexes 2, 1, 2, 0. Questions past the string's length are not touched, and
     * a later call overwrites earlier picks.
     */
    private static void answer(QualInvestorActivity test, String choices) {
        ViewGroup questions = test.findViewById(R.id.lly_test);
        for (int q = 0; q < choices.length(); q++) {
            ViewGroup answers = questions.getChildAt(q).findViewById(R.id.lly_answer);
            answers.getChildAt(choices.charAt(q) - 'A').findViewById(R.id.lly_answer_size).performClick();
        }
    }

    @Test
    public void investorTestIsScoredByTheServer() {
        Account a = identified(loggedIn("13708300003"));
        QualInvestorActivity test = Robolectric.buildActivity(QualInvestorActivity.class).setup().get();
        await(() -> ((LinearLayout) test.findViewById(R.id.lly_test)).getChildCount() == 4);

        // With only question 1 answered, the toast names question 2, the first one left blank.
        answer(test, "A");
        click(test, R.id.submit);
        awaitToast("您第2题没有答完");
        // All-B answers score 40, below the pass mark, so the flag stays false; CBCA then passes
        // and opens the success page.
        answer(test, "BBBB");
        click(test, R.id.submit);
        awaitToast("您的评估得分为40分，未达到合格投资者标准");
        assertFalse(a.qualifiedInvestor);

        answer(test, "CBCA");
        click(test, R.id.submit);
        await(test::isFinishing);
        started(test, QualInvestorSuccess.class);
        assertTrue(a.qualifiedInvestor);
    }

    @Test
    public void emergencyContactIsCheckedSavedAndShown() {
        Account a = loggedIn("13708300004");
        SosContactActivity sos = Robolectric.buildActivity(SosContactActivity.class).setup().get();
        // The failing steps below each hit one check: a Latin name, a QQ number of 012345, then
        // the user's own phone given as the contact's.
        type(sos, R.id.name_et, "Bob");
        click(sos, R.id.commit_btn);
        awaitToast("请输入正确的紧急联系人姓名");
        type(sos, R.id.name_et, "李四");
        click(sos, R.id.relation_tv);
        // Row 15 of the relation list is stored as relation "16" and shown as 辅导员 on the view
        // page.
        pickFromList(15);
        type(sos, R.id.phone_et, "13708300004");
        type(sos, R.id.email_et, "lisi@example.com");
        type(sos, R.id.qq_et, "012345");
        click(sos, R.id.commit_btn);
        awaitToast("请输入正确的QQ号码");
        type(sos, R.id.qq_et, "10086001");
        click(sos, R.id.commit_btn);
        awaitToast("紧急联系人不能是本人");

        type(sos, R.id.phone_et, "13708300005");
        click(sos, R.id.commit_btn);
        await(sos::isFinishing);
        awaitToast("紧急联系人设置成功");
        assertEquals("16", a.urgentContact.get("relation").getAsString());

        SosContactViewActivity view = Robolectric.buildActivity(SosContactViewActivity.class).setup().get();
        await(() -> "李四".equals(text(view, R.id.name_et)));
        assertEquals("辅导员", text(view, R.id.relation_tv));
        assertEquals("13708300005 lisi@example.com 10086001",
                text(view, R.id.phone_et) + " " + text(view, R.id.email_et) + " " + text(view, R.id.qq_et));
    }
}
