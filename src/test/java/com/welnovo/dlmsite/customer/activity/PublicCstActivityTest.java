/*
 * Claims a customer from the public pool. The test opens the pool from tab 1 of the main screen
 * and reads the rules dialog from the action bar's right button. It clicks row 1 and confirms the
 * claim dialog. It then checks that the pool shrinks from 3 to 2 rows and that the claimed
 * customer heads the user's own customer list, built directly as AllCustomerActivty.
 */
package com.welnovo.dlmsite.customer.activity;

import android.content.Intent;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.home.activity.Activity_Main;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublicCstActivityTest extends AppTestBase {

    @Test
    public void aClaimedCustomerLeavesThePoolAndIsTheUsersNewCustomer() {
        Activity_Main main = mainAt(1);
        main.findViewById(R.id.cst_public_tv).performClick();
        PublicCstActivity pool = next(main, PublicCstActivity.class);
        ListView list = pool.findViewById(R.id.lv_refresh_fragment_project);
        // The seed has 3 pool customers.
        waitFor("the pool", () -> rows(list) == 3);
        shadowOf(list).populateItems();
        // Each row joins name, agent, pool state and source with " | ".
        assertTrue(texts(list), texts(list).contains("罗斌 | 张伟 | 公海客户—未来访 | 自然来访"));

        // The action bar's right button shows the pool rules in a MaterialDialog, which is
        // dismissed before the list is used.
        pool.findViewById(R.id.acbar_right).performClick();
        MaterialDialog rules = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(rules.getContentView().getText().toString().contains("天内不能认领自己释放的客户"));
        rules.dismiss();

        list.performItemClick(list.getChildAt(1), 1, 0);
        MaterialDialog claim = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("该客户即将成为你的新增客户", claim.getTitleView().getText().toString());
        claim.getActionButton(DialogAction.POSITIVE).performClick();
        // Runs the work queued on the main looper by the positive button, so the claim request is
        // made before the wait.
        ShadowLooper.idleMainLooper();
        waitFor("claimed", () -> rows(list) == 2);
        assertEquals("认领成功，已成为你的新增客户", ShadowToast.getTextOfLatestToast());

        // Built with an empty Intent, because the test needs no extras to read the user's own
        // customers.
        AllCustomerActivty all = Robolectric.buildActivity(AllCustomerActivty.class, new Intent()).setup().get();
        ListView mine = all.findViewById(R.id.lv_refresh_fragment_project);
        // The user's list holds 10 rows once the claimed customer is added, and the claimed one is
        // expected first.
        waitFor("own customers", () -> rows(mine) == 10);
        shadowOf(mine).populateItems();
        assertTrue(texts(mine), texts(mine).startsWith("罗斌"));
    }
}
