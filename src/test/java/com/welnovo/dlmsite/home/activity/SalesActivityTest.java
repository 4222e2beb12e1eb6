/*
 * Exercises the sales screen's three tabs. It browses the first unit's rooms and switches units in
 * the room picker. It places an order that takes the room off sale and leads to payment, the order
 * list and the order details. It checks that a room whose status changes on the server between
 * picking and submitting is refused. It files a loan application and finds it listed and shown.
 * Two helpers are shared: one opens the screen at a chosen tab, and the other plays through any
 * picker the form started for a result and hands that picker's result back to the form.
 */
package com.welnovo.dlmsite.home.activity;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.customer.activity.CustomerContactActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SalesActivityTest extends AppTestBase {

    /**
     * An eighteen-character ID number typed into the forms; the order details later show it masked
     * to its first and last four characters, and the loan details show it whole.
     */
    private static final String IDCARD = "110101199003071233";

    /** 微销售 from the home tab, at tab 0 查房, 1 销售 or 2 借款申请. */
    private static SalesActivity sales(int tab) {
        // Opens the main screen at tab 0 and waits until the office id in DlmSiteApp reads 1, so
        // the sales screen starts with the office's settings in place.
        Activity_Main main = mainAt(0);
        waitFor("the office's settings", () -> DlmSiteApp.bd_id == 1);
        main.findViewById(R.id.home_img_sales).performClick();
        SalesActivity sales = next(main, SalesActivity.class);
        ((TabHost) sales.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(tab).performClick();
        ShadowLooper.idleMainLooper();
        return sales;
    }

    /** Goes through the screen the form started for a result and hands its result back. */
    private static <T extends Activity> void pick(Activity form, Class<T> screen, String waitText, String choice) {
        // Takes the pending start-for-result and asserts that it targets the expected screen
        // class, then builds that screen from the very same intent.
        ShadowActivity.IntentForResult req = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(screen.getName(), req.intent.getComponent().getClassName());
        T picker = Robolectric.buildActivity(screen, req.intent).setup().get();
        // The picker loads its rows asynchronously, so the wait lasts until some view shows the
        // wanted text, such as a customer's name or a room number.
        waitFor(waitText, () -> find(picker.getWindow().getDecorView(), choice) != null);
        View v = find(picker.getWindow().getDecorView(), choice);
        // The customer picker reacts to list item clicks rather than view clicks, so its row goes
        // through the ListView with its position; every other picker gets a plain click.
        if (picker instanceof CustomerContactActivity) {
            ListView list = picker.findViewById(R.id.cust_contact_lv);
            list.performItemClick(v, list.getPositionForView(v), 0);
        } else {
            v.performClick();
        }
        // The picker's result code and intent are passed to the form with receiveResult, which
        // calls the form's onActivityResult for the original request.
        shadowOf(form).receiveResult(req.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void checkHouseShowsTheFirstUnitsRoomsAndARoomsDetails() {
        SalesActivity sales = sales(0);
        waitFor("the rooms", () -> find(sales.findViewById(R.id.sale_unit_info), "302") != null);
        assertEquals("1号楼", text(sales, R.id.sales_check_area));
        assertEquals("1单元", text(sales, R.id.sales_check_unit));
        // Rooms are listed from the top floor down, two per floor, so three floors give six rooms.
        assertEquals("301 | 302 | 201 | 202 | 101 | 102", texts(sales.findViewById(R.id.sale_unit_info)));
        find(sales.findViewById(R.id.sale_unit_info), "201").performClick();
        waitFor("the room's details", () -> ShadowDialog.getLatestDialog() != null);
        String details = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The dialog's whole text is the assertion message, so a failure shows what the dialog
        // actually said.
        assertTrue(details, details.contains("1号楼1单元201详情") && details.contains("二室一厅一卫") && details.contains("5251000.0"));
    }

    @Test
    public void anotherUnitInTheRoomPickerShowsOnlyItsOwnFloors() {
        SalesActivity sales = sales(1);
        sales.findViewById(R.id.choose_room_ll).performClick();
        SelectRoomActivity rooms = DailyScreens.startedForResult(sales, SelectRoomActivity.class);
        // The floor column for the first unit lists its three floors, highest first.
        waitFor("the first unit", () -> texts(rooms.findViewById(R.id.budling_ll)).equals("3 | 2 | 1"));
        rooms.findViewById(R.id.sale_unit_option).performClick();
        DailyScreens.pickTime(0, 1);
        // After the second unit is chosen, both the room grid and the floor column shrink to its
        // two floors.
        waitFor("the second unit", () -> texts(rooms.findViewById(R.id.sale_unit_info)).equals("201 | 202 | 101 | 102"));
        assertEquals("2 | 1", texts(rooms.findViewById(R.id.budling_ll)));
    }

    @Test
    public void anOrderHoldsTheRoomAndIsPaidListedAndShown() {
        SalesActivity sales = sales(1);
        // With no customer chosen yet, submitting is refused with a toast before any other field
        // is looked at.
        sales.findViewById(R.id.sales_sub_download_agreement).performClick();
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());

        sales.findViewById(R.id.sales_subscribe_name_btn).performClick();
        pick(sales, CustomerContactActivity.class, "the customers", "陈静");
        sales.findViewById(R.id.choose_room_ll).performClick();
        pick(sales, SelectRoomActivity.class, "the rooms", "201");
        // A picked room is shown as building, unit and room number joined together.
        assertEquals("1号楼1单元201", text(sales, R.id.sales_subscribe_room));
        sales.findViewById(R.id.radio_2).performClick();
        type(sales, R.id.sales_subscribe_idcard, IDCARD);
        type(sales, R.id.sales_subscribe_price, "300000");
        sales.findViewById(R.id.sales_sub_download_agreement).performClick();
        waitFor("the order", () -> "订单已生成，请付款".equals(ShadowToast.getTextOfLatestToast()));
        PaymentActivity pay = next(sales, PaymentActivity.class);
        assertEquals("300000元", text(pay, R.id.tv_price));
        // The pay code image arrives asynchronously, so the test waits for a drawable instead of
        // asserting at once.
        waitFor("the pay code", () -> ((ImageView) pay.findViewById(R.id.pay_money_img)).getDrawable() != null);

        sales.findViewById(R.id.choose_room_ll).performClick();
        pick(sales, SelectRoomActivity.class, "the rooms", "201");
        // The order just placed has put room 201 out of sale state, so picking it a second time is
        // refused.
        assertEquals("该房源不属于可售状态", ShadowToast.getTextOfLatestToast());

        sales.findViewById(R.id.acbar_right).performClick();
        Activity_OrderList orders = next(sales, Activity_OrderList.class);
        ListView list = orders.findViewById(R.id.lv_refresh_fragment_project);
        // The list holds four rows: the new order and three orders already in the store.
        waitFor("the orders", () -> rows(list) == 4);
        String row = row(list, 0);
        // The time column is matched with ".*" because it holds the moment the order was
        // submitted.
        assertTrue(row, row.matches("陈静 \\| 认购 \\| 待付 \\| .* \\| ¥300000.0"));
        list.performItemClick(null, 0, 0);
        Activity_OrderInfo info = next(orders, Activity_OrderInfo.class);
        waitFor("the order's details", () -> text(info, R.id.tv_order_name).equals("陈静"));
        assertEquals("1号楼1单元201", text(info, R.id.tv_order_room));
        assertEquals("1101****1233", text(info, R.id.tv_order_idcard));
        assertEquals("待付", text(info, R.id.tv_order_status));
        info.findViewById(R.id.tv_order_topay).performClick();
        // Paying from the details passes the order's id as the string extra "retid"; the new order
        // got id 6.
        assertEquals("6", next(info, PaymentActivity.class).getIntent().getStringExtra("retid"));
    }

    @Test
    public void aRoomSoldMeanwhileIsRefused() {
        SalesActivity sales = sales(1);
        sales.findViewById(R.id.sales_subscribe_name_btn).performClick();
        pick(sales, CustomerContactActivity.class, "the customers", "陈静");
        sales.findViewById(R.id.choose_room_ll).performClick();
        pick(sales, SelectRoomActivity.class, "the rooms", "101");
        // The room's status is changed in the store after it was picked but before submitting, so
        // the server, not the picker, must refuse it.
        server.store.find("rooms", "room_id", 1).addProperty("room_status", 1);
        sales.findViewById(R.id.radio_1).performClick();
        type(sales, R.id.sales_subscribe_idcard, IDCARD);
        type(sales, R.id.sales_subscribe_price, "50000");
        sales.findViewById(R.id.sales_sub_download_agreement).performClick();
        waitFor("the refusal", () -> "该房源不属于可售状态".equals(ShadowToast.getTextOfLatestToast()));
        // The orders table still holds five rows, so the refused order added nothing.
        assertEquals(5, server.store.table("orders").size());
    }

    @Test
    public void aLoanApplicationIsListedAndShown() {
        SalesActivity sales = sales(2);
        sales.findViewById(R.id.sales_loan_name_btn).performClick();
        pick(sales, CustomerContactActivity.class, "the customers", "陈静");
        sales.findViewById(R.id.loan_choose_room_ll).performClick();
        pick(sales, SelectRoomActivity.class, "the rooms", "302");
        type(sales, R.id.sales_subscribe_idcard, IDCARD);
        type(sales, R.id.sales_loan_num, "100000");
        type(sales, R.id.sales_loan_time, "12");
        sales.findViewById(R.id.sales_loan_interest).performClick();
        // The rate and the repayment method are chosen from option dialogs through choose.
        choose("5%");
        sales.findViewById(R.id.sales_loan_type).performClick();
        choose("等额本金");
        ((CheckBox) sales.findViewById(R.id.sales_loan_agree)).setChecked(true);
        sales.findViewById(R.id.sales_loan_agreement_create).performClick();
        waitFor("the application", () -> "借款申请已提交".equals(ShadowToast.getTextOfLatestToast()));

        Activity_LoanApplyLlist loans = next(sales, Activity_LoanApplyLlist.class);
        ListView list = loans.findViewById(R.id.lv_refresh_fragment_project);
        waitFor("the applications", () -> rows(list) == 4);
        // The row text keeps two spaces after the amount, exactly as the row is rendered.
        assertEquals("陈静 | 100000.0  | 审批中", row(list, 0));
        list.performItemClick(null, 0, 0);
        Activity_LoanapplyInfo info = next(loans, Activity_LoanapplyInfo.class);
        waitFor("the application's details", () -> text(info, R.id.loan_name).equals("陈静"));
        assertEquals("1号楼1单元302", text(info, R.id.loan_room));
        assertEquals("等额本金", text(info, R.id.loan_payway));
        assertEquals("5%", text(info, R.id.loan_rate));
        // Unlike the order details, the loan details show the ID number unmasked.
        assertEquals(IDCARD, text(info, R.id.loan_idcard));
    }
}
