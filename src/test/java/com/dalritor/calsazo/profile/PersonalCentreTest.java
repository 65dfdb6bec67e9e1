/*
 * Exercises the personal centre screen: which values it shows from the user info, and which
 * screen, confirm dialog or toast each row's tap leads to as the backend Account changes. The
 * tests change fields on the Account directly and then pause and resume the activity, which makes
 * the screen fetch the user info again. The last test swaps the getUserInfo service for a failing
 * one and then for one with a partial reply, restoring the original in finally.
 */
package com.dalritor.calsazo.profile;

import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.awaitToast;
import static com.dalritor.calsazo.TestBackend.click;
import static com.dalritor.calsazo.profile.Profile.confirm;
import static com.dalritor.calsazo.TestBackend.identified;
import static com.dalritor.calsazo.TestBackend.loggedIn;
import static com.dalritor.calsazo.TestBackend.started;
import static com.dalritor.calsazo.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.mine.PersonalActivity;
import com.dalritor.calsazo.activity.user.ModifyProfileActivity;
import com.dalritor.calsazo.activity.user.ModifyTradePswActivity;
import com.dalritor.calsazo.activity.user.auth.QualInvestorActivity;
import com.dalritor.calsazo.activity.user.auth.QualInvestorSuccess;
import com.dalritor.calsazo.activity.user.auth.RealnameAuthViewActivity;
import com.dalritor.calsazo.activity.user.auth.SelectUserAuthTypeActivity;
import com.dalritor.calsazo.activity.user.auth.SosContactActivity;
import com.dalritor.calsazo.activity.user.auth.SosContactViewActivity;
import com.dalritor.calsazo.activity.user.bankcard.BindBankcardActivity;

import com.dalritor.calsazo.TestBackend;

import backend.Account;
import backend.ApiException;
import backend.Backend;
import backend.Reply;
import backend.Service;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** J8: the personal centre shows the user's data and routes each row by the account's state. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    @Test
    public void showsTheUsersDataAndOpensTheNicknameEditor() {
        // Nickname and address are set on the account before the screen opens, so they arrive with
        // the first user-info reply the test waits for.
        Account a = loggedIn("13708000001");
        a.nickName = "理财达人";
        a.addr = "科技园路1号";
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        await(() -> "理财达人".equals(text(personal, R.id.personal_nickname_tv)));

        // The login number fills both the header and the bound-phone row; an account with nothing
        // else set reads as not identified, with no contact and no investor check.
        assertEquals("13708000001", text(personal, R.id.phone_tv));
        assertEquals("13708000001", text(personal, R.id.personal_bindphone_tv));
        assertEquals("未认证", text(personal, R.id.personal_authrealname_status_tv));
        assertEquals("科技园路1号", text(personal, R.id.personal_address_tv));
        assertEquals("未认证", text(personal, R.id.personal_investors_tv));
        assertEquals("未设置", text(personal, R.id.personal_soscontact_tv));
        // The bank-card row is awaited on its own rather than assumed to fill with the others.
        await(() -> "未绑定".equals(text(personal, R.id.personal_mybankcard_tv)));

        // The nickname row passes the current nickname to the editor as the VALUE extra.
        click(personal, R.id.personal_nickname_ll);
        assertEquals("理财达人", started(personal, ModifyProfileActivity.class).getStringExtra("VALUE"));
    }

    /** Identity, then trade password, then bank card, then the investor test; a company gets its own answers. */
    @Test
    public void rowsFollowTheAccountState() {
        Account a = loggedIn("13708000002");
        ActivityController<PersonalActivity> controller = Robolectric.buildActivity(PersonalActivity.class).setup();
        PersonalActivity personal = controller.get();
        await(() -> "未认证".equals(text(personal, R.id.personal_authrealname_status_tv)));

        // Before identity, the identity and contact rows open their edit screens directly, while
        // the bank-card and trade-password rows ask for identity first and then open the selection
        // page.
        click(personal, R.id.personal_authrealname_ll);
        started(personal, SelectUserAuthTypeActivity.class);
        click(personal, R.id.personal_soscontact_ll);
        started(personal, SosContactActivity.class);
        click(personal, R.id.personal_mybankcard_ll);
        confirm("您还没有认证身份");
        started(personal, SelectUserAuthTypeActivity.class);
        click(personal, R.id.personal_tradepsw_ll);
        confirm("您还没有认证身份");
        started(personal, SelectUserAuthTypeActivity.class);

        identified(a);
        // An empty JsonObject is enough for the contact to count as set; pause and resume reload
        // the user info so the rows see the new state.
        a.urgentContact = new JsonObject();
        controller.pause().resume();
        await(() -> "已认证".equals(text(personal, R.id.personal_authrealname_status_tv)));
        click(personal, R.id.personal_authrealname_ll);
        started(personal, RealnameAuthViewActivity.class);
        click(personal, R.id.personal_soscontact_ll);
        started(personal, SosContactViewActivity.class);
        click(personal, R.id.personal_tradepsw_ll);
        confirm("您还没有设置交易密码");
        started(personal, ModifyTradePswActivity.class);

        // With a trade password but no card, the investor row sends the user to bind one; once a
        // card is added, it opens the investor test.
        a.tradePassword = "123456";
        click(personal, R.id.personal_investors_ll);
        confirm("您还没有绑定银行卡");
        started(personal, BindBankcardActivity.class);

        a.cards.add(new JsonObject());
        click(personal, R.id.personal_investors_ll);
        confirm("请您先通过合格投资者资格认证后进行购买！");
        started(personal, QualInvestorActivity.class);

        // Once the user is qualified, the investor row opens the success page and the
        // trade-password row goes straight to its editor with no confirm.
        a.qualifiedInvestor = true;
        controller.pause().resume();
        await(() -> "已认证".equals(text(personal, R.id.personal_investors_tv)));
        click(personal, R.id.personal_investors_ll);
        started(personal, QualInvestorSuccess.class);
        click(personal, R.id.personal_tradepsw_ll);
        started(personal, ModifyTradePswActivity.class);

        // A company account (memberType 1) gets a toast from each of these rows instead of a
        // screen, even with cards and the investor flag cleared.
        a.memberType = 1;
        a.cards.clear();
        a.qualifiedInvestor = false;
        controller.pause().resume();
        await(() -> "未认证".equals(text(personal, R.id.personal_investors_tv)));
        click(personal, R.id.personal_investors_ll);
        awaitToast("企业投资人无需认证");
        click(personal, R.id.personal_mybankcard_ll);
        awaitToast("企业用户暂时无法查看");
        click(personal, R.id.personal_tradepsw_ll);
        awaitToast("企业用户请在网站端进行操作!");
    }

    /** A tap before the user info has come does nothing; missing investor and contact flags read as not set. */
    @Test
    public void rowsWaitForTheUserInfoAndTakeMissingFlagsAsUnset() {
        Backend backend = TestBackend.get();
        // The original service is kept so finally can put it back even when an assertion fails.
        Service userInfo = backend.service("getUserInfo");
        backend.register("getUserInfo", c -> {
            throw new ApiException("9999", "查询失败");
        });
        try {
            loggedIn("13708000003");
            ActivityController<PersonalActivity> controller = Robolectric.buildActivity(PersonalActivity.class).setup();
            PersonalActivity personal = controller.get();
            // The service's error message reaches the user as a toast, and with no user info every
            // row tap does nothing, so no activity is started.
            awaitToast("查询失败");
            for (int row : new int[]{R.id.personal_authrealname_ll, R.id.personal_nickname_ll, R.id.personal_mybankcard_ll,
                    R.id.personal_investors_ll, R.id.personal_soscontact_ll}) {
                click(personal, row);
            }
            assertNull(shadowOf(personal).getNextStartedActivity());

            // A reply holding only isAuth and memberType, with no contact or investor fields,
            // makes the contact row read as unset and open the edit screen, and makes the investor
            // row ask for identity.
            JsonObject info = new JsonObject();
            info.addProperty("isAuth", "01");
            info.addProperty("memberType", 2);
            backend.register("getUserInfo", c -> Reply.ok("查询成功", Collections.singletonList(info)));
            controller.pause().resume();
            await(() -> "未设置".equals(text(personal, R.id.personal_soscontact_tv)));
            click(personal, R.id.personal_soscontact_ll);
            started(personal, SosContactActivity.class);
            click(personal, R.id.personal_investors_ll);
            confirm("您还没有认证身份");
        } finally {
            backend.register("getUserInfo", userInfo);
        }
    }
}
