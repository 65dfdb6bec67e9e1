/*
 * Edits the nickname and the contact address from the personal centre and checks what reaches the
 * backend Account. personalCentre opens that screen and waits until the identity status text is
 * filled, which marks the user info as loaded. The address test drives the city picker by position
 * in its view tree. The last test serves a non-JSON area file to show that a broken reply leaves
 * the picker shut.
 */
package com.dalritor.calsazo.profile;

import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.awaitToast;
import static com.dalritor.calsazo.TestBackend.click;
import static com.dalritor.calsazo.TestBackend.type;
import static com.dalritor.calsazo.TestBackend.loggedIn;
import static com.dalritor.calsazo.TestBackend.started;
import static com.dalritor.calsazo.TestBackend.text;
import static com.dalritor.calsazo.TestBackend.withoutCrash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.mine.PersonalActivity;
import com.dalritor.calsazo.activity.user.ModifyAddressActivity;
import com.dalritor.calsazo.activity.user.ModifyProfileActivity;

import com.dalritor.calsazo.TestBackend;
import com.sun.net.httpserver.HttpHandler;

import backend.Account;
import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/** J9 nickname and J13 address, opened from the personal centre's rows. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    private static PersonalActivity personalCentre() {
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        await(() -> !text(personal, R.id.personal_authrealname_status_tv).isEmpty());
        return personal;
    }

    @Test
    public void nicknameIsCheckedAndSaved() {
        Account a = loggedIn("13708100001");
        a.nickName = "老昵称1";
        PersonalActivity personal = personalCentre();
        click(personal, R.id.personal_nickname_ll);
        // The editor is built from the intent the personal centre started, so it opens with the
        // current nickname.
        ModifyProfileActivity edit = Robolectric.buildActivity(ModifyProfileActivity.class,
                started(personal, ModifyProfileActivity.class)).setup().get();
        assertEquals("老昵称1", text(edit, R.id.et_value));

        // Empty input and a three-character name fail; 新昵称_88 passes with Chinese, digits and an
        // underscore.
        type(edit, R.id.et_value, "");
        click(edit, R.id.base_right);
        awaitToast("请输入用户名!");
        type(edit, R.id.et_value, "abc");
        click(edit, R.id.base_right);
        awaitToast("请输入4-20位的字母、数字、汉字或下划线");

        type(edit, R.id.et_value, "新昵称_88");
        click(edit, R.id.base_right);
        await(edit::isFinishing);
        awaitToast("修改成功");
        assertEquals("新昵称_88", a.nickName);
    }

    @Test
    public void addressGoesOutWithThePickedAreaCodes() {
        Account a = loggedIn("13708100002");
        PersonalActivity personal = personalCentre();
        click(personal, R.id.personal_address_ll);
        ModifyAddressActivity edit = Robolectric.buildActivity(ModifyAddressActivity.class,
                started(personal, ModifyAddressActivity.class)).setup().get();

        type(edit, R.id.edit_whole_addr, "科技园路1号");
        // Committing an address without a city is refused before the address text is checked.
        click(edit, R.id.commit_btn);
        awaitToast("请选择城市");

        // The picker only opens once the area data has loaded, so the tap is repeated until a
        // dialog is showing.
        await(() -> {
            click(edit, R.id.rLayout_choose_city);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's content root holds a title bar at child 0, whose child 2 is the confirm
        // button, and the three lists at child 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup lists = (ViewGroup) root.getChildAt(1);
        int[] picks = {4, 1, 2}; // 广东省 深圳市 南山区
        for (int level = 0; level < 3; level++) {
            ListView list = (ListView) lists.getChildAt(level);
            // Position and id are both the pick index; 4, 1, 2 lead to the area codes 440000,
            // 440300 and 440305 checked at the end.
            list.performItemClick(null, picks[level], picks[level]);
        }
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick(); // 确定
        assertEquals("广东省深圳市南山区", text(edit, R.id.edit_city));

        // A # in the detail address is refused.
        type(edit, R.id.edit_whole_addr, "科技园#1");
        click(edit, R.id.commit_btn);
        awaitToast("详细地址格式不正确,仅可输入1-50个中文、英文、数字、_、-");

        type(edit, R.id.edit_whole_addr, "科技园路1号");
        click(edit, R.id.commit_btn);
        await(edit::isFinishing);
        awaitToast("联系地址保存成功");
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("440000/440300/440305/科技园路1号", a.province + "/" + a.city + "/" + a.county + "/" + a.addr);
    }

    @Test
    public void anAreaFileThatIsNotJsonLeavesThePickerClosed() {
        Backend backend = TestBackend.get();
        String path = "/assets/js/data/area.json";
        HttpHandler area = backend.route(path);
        AtomicBoolean served = new AtomicBoolean();
        // The replacement answers 200 with HTML instead of JSON and flags when it has been served;
        // the saved handler is restored in finally.
        backend.route(path, exchange -> {
            Backend.send(exchange, 200, "text/html;charset=UTF-8", "<html>维护中</html>".getBytes(StandardCharsets.UTF_8));
            served.set(true);
        });
        try {
            loggedIn("13708100003");
            withoutCrash(() -> {
                ModifyAddressActivity edit = Robolectric.buildActivity(ModifyAddressActivity.class).setup().get();
                await(served::get);
                // After the reply is served, the test waits a further 500 ms so the app has
                // handled it before the tap.
                long answered = System.currentTimeMillis() + 500;
                await(() -> System.currentTimeMillis() > answered);
                click(edit, R.id.rLayout_choose_city);
                // The tap after the failed load shows no dialog at all.
                assertNull(ShadowDialog.getLatestDialog());
            });
        } finally {
            backend.route(path, area);
        }
    }
}
