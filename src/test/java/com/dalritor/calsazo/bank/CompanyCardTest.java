/*
 * Tests binding a company bank account on BindBankcardCompanyActivity. start gives the account a
 * company identity and opens the screen with that name and number as extras. The permit photo is
 * picked through a GET_CONTENT intent, whose result the test supplies, and the screen then starts
 * UCrop, which finishes at once under Robolectric. Delivering UCrop's result sets the private
 * imagePath and shows the image area. The final tap uploads that file and binds the account, and
 * the backend keeps the upload so the test can compare its bytes.
 */
package com.dalritor.calsazo.bank;

import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.awaitToast;
import static com.dalritor.calsazo.TestBackend.click;
import static com.dalritor.calsazo.TestBackend.type;
import static com.dalritor.calsazo.bank.BankSteps.bank;
import static com.dalritor.calsazo.bank.BankSteps.deliver;
import static com.dalritor.calsazo.TestBackend.identified;
import static com.dalritor.calsazo.TestBackend.loggedIn;
import static com.dalritor.calsazo.bank.BankSteps.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.user.bankcard.BindBankcardCompanyActivity;
import com.yalantis.ucrop.UCropActivity;

import backend.Account;
import backend.BankServices;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** J20: a company account bound with its opening permit photo, picked, cropped, compressed and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class CompanyCardTest {

    /** A company-verified user's screen, opened as ComUserAuthActivity opens it. */
    private static BindBankcardCompanyActivity start(Account a) {
        // Overwrites the identity fields so the account reads as company-verified; the screen
        // receives the name and number as extras rather than loading them.
        a.realName = "北京云帆科技有限公司";
        a.identityNo = "91110108MA01ABCD2X";
        a.identityType = "21";
        a.memberType = 1;
        Intent intent = new Intent().putExtra("realName", a.realName).putExtra("identityNo", a.identityNo);
        return Robolectric.buildActivity(BindBankcardCompanyActivity.class, intent).setup().get();
    }

    /**
     * Opens the account-type dialog and clicks the first item's text view; getView builds a fresh
     * row, so the click runs that item's own listener. The bound card then has account card type
     * "01".
     */
    private static void chooseBasicAccount(Activity company) {
        click(company, R.id.bankcard_type_tv);
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        items.getAdapter().getView(0, null, items).findViewById(R.id.text).performClick();
    }

    /**
     * Writes a solid-blue JPEG of the given size at quality 90 into the cache directory, so
     * decoding and file-type checks see a real image.
     */
    private static File photo(Activity activity, String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void bindCompanyAccountWithPermitPhoto() throws IOException {
        Account a = identified(loggedIn("16606180011"));
        BindBankcardCompanyActivity company = start(a);
        type(company, R.id.bankcard_name_et, a.realName);
        chooseBasicAccount(company);
        type(company, R.id.bankcard_number_et, "110060149018001234567");
        type(company, R.id.bank_name_et, "中国银行北京中关村支行");
        type(company, R.id.lianhang_number_et, "104100004013");

        // With both permissions granted, the click goes straight to the image picker instead of
        // asking for permission.
        shadowOf(company.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(company, R.id.image_ll);
        Intent pick = shadowOf(company).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = photo(company, "permit.jpg", 400, 300);
        shadowOf(company).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        UCropActivity crop = open(company, UCropActivity.class);
        // UCrop is already finishing right after setup, so its result can be delivered at once.
        assertTrue(crop.isFinishing());
        deliver(company, crop);
        assertEquals(View.VISIBLE, company.findViewById(R.id.image_rl).getVisibility());
        assertEquals(View.GONE, company.findViewById(R.id.image_ll).getVisibility());
        File cropped = new File((String) ReflectionHelpers.getField(company, "imagePath"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped.getPath(), size);
        // The source is 400×300 but the result is square.
        assertEquals(size.outWidth, size.outHeight); // cropped to 1:1

        click(company, R.id.base_right);
        await(company::isFinishing);
        awaitToast("绑定成功");
        assertEquals(Activity.RESULT_OK, shadowOf(company).getResultCode());
        JsonObject card = a.cards.get(0);
        assertEquals(1, card.get("cardProp").getAsInt());
        assertEquals("01", card.get("accountCardType").getAsString());
        assertEquals("104100004013", card.get("bankLineNumber").getAsString());
        // The backend stores the account number masked to its first and last four digits.
        assertEquals("1100 **** **** 4567", card.get("cardNo").getAsString());
        BankServices.Upload permit = bank().upload(card.get("openingPermitImagePath").getAsString());
        assertEquals(cropped.getName(), permit.fileName);
        // The upload stored under the card's permit path has the cropped file's name and exactly
        // its bytes.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), permit.bytes);
    }

    /** The form's checks in order, then the upload's and the server's. */
    @Test
    public void companyFormChecks() throws IOException {
        Account a = identified(loggedIn("16606180012"));
        BindBankcardCompanyActivity company = start(a);
        // Each step either types "fieldId:value", chooses the account type, or does nothing
        // (null), then expects a toast. The line number is 11 digits: it passes the form's empty
        // check and is only refused at the end, after the upload checks.
        String[][] fields = {
                {null, "请输入对公账户名称"},
                {"bankcard_name_et:北京云帆科技有限公司", "请选择账户类型"},
                {"type", "请输入对公账号"},
                {"bankcard_number_et:110060149018001234568", "请输入开户行名称"},
                {"bank_name_et:中国银行北京中关村支行", "请输入支付联行号"},
                {"lianhang_number_et:10410000401", "请上传开户许可证"},
        };
        for (String[] step : fields) {
            if ("type".equals(step[0])) {
                chooseBasicAccount(company);
            } else if (step[0] != null) {
                String[] field = step[0].split(":");
                // Turns the id name before the colon into a resource id at run time.
                type(company, company.getResources().getIdentifier(field[0], "id", company.getPackageName()), field[1]);
            }
            click(company, R.id.base_right);
            awaitToast(step[1]);
        }
        // Points imagePath at a file that does not exist and shows the image area, as if a picked
        // photo had since been deleted; the refusal puts the picker area back.
        ReflectionHelpers.setField(company, "imagePath", new File(company.getCacheDir(), "gone.jpg").getPath());
        company.findViewById(R.id.image_rl).setVisibility(View.VISIBLE);
        click(company, R.id.base_right);
        awaitToast("文件不存在请重新上传");
        assertEquals(View.VISIBLE, company.findViewById(R.id.image_ll).getVisibility());

        File text = new File(company.getCacheDir(), "permit.txt");
        Files.write(text.toPath(), "not an image".getBytes("UTF-8"));
        // A file whose contents are not an image is refused by its type.
        ReflectionHelpers.setField(company, "imagePath", text.getPath());
        click(company, R.id.base_right);
        awaitToast("只能上传JPG或PNG图片");

        // A real 60×60 JPEG passes the upload checks, so the refusal moves on to the 11-digit line
        // number.
        ReflectionHelpers.setField(company, "imagePath", photo(company, "permit2.jpg", 60, 60).getPath());
        click(company, R.id.base_right);
        awaitToast("支付联行号应为12位数字");
        assertTrue(a.cards.isEmpty());
    }
}
