/*
 * Tests the commission screen reached from the 经纪人 tab and its per-agent detail screen. The detail
 * screen's view pager holds a commissions page and a settlements page. page() finds either page's
 * list by the adapter it wraps, not by its place in the pager. open() is shared setup that waits
 * for three agents to load. The second test resets the server after loading, so both detail lists
 * are refused and each must show its error view.
 */
package com.welnovo.dlmsite.agent.activity;

import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.agent.adapter.Adapter_Atgcashlist;
import com.welnovo.dlmsite.home.activity.Activity_Main;
import com.welnovo.dlmsite.widget.MultiStateView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AgentKontActivityTest extends AppTestBase {

    /** The list of one of AgentKnotInfoActivity's two pages: 0 commissions, 1 settlements. */
    static ListView page(AgentKnotInfoActivity a, int page) {
        ViewPager vp = a.findViewById(R.id.agent_knot_info_viewpager);
        for (int i = 0; i < vp.getChildCount(); i++) {
            ListView lv = vp.getChildAt(i).findViewById(R.id.lv_refresh_fragment_project);
            // Each list's adapter is a HeaderViewListAdapter, so it is unwrapped first; the
            // settlements list is the one backed by Adapter_Atgcashlist.
            boolean cash = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() instanceof Adapter_Atgcashlist;
            // Page 0 takes the first list not backed by that adapter and page 1 the first one that
            // is. If neither is found, an AssertionError ends the test.
            if (cash == (page == 1)) {
                return lv;
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** Logs in and opens 结佣 from the 经纪人 tab, its three agents loaded. */
    static AgentKontActivity open() {
        Activity_Main main = mainAt(2);
        main.findViewById(R.id.agent_knot_tv).performClick();
        AgentKontActivity kont = next(main, AgentKontActivity.class);
        ListView lv = kont.findViewById(R.id.lv_refresh_fragment_project);
        waitFor("the agents", () -> rows(lv) == 3);
        return kont;
    }

    @Test
    public void listsWhatEachAgentEarnedAndOpensItsCommissionsAndSettlements() {
        AgentKontActivity kont = open();
        ListView lv = kont.findViewById(R.id.lv_refresh_fragment_project);
        assertEquals("钱进 | 13700002001 | 已结：2000.0 | 待结：2500.0 | 申请结佣", row(lv, 0));
        assertEquals("冯达 | 13700002003 | 已结：0.0 | 待结：3000.0 | 申请结佣", row(lv, 2));

        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        AgentKnotInfoActivity info = next(kont, AgentKnotInfoActivity.class);
        assertEquals("钱进", text(info, R.id.acbar_title));
        ListView comm = page(info, 0);
        ListView cash = page(info, 1);
        waitFor("the commissions", () -> rows(comm) == 2);
        assertEquals("2026-12-10 | 签约佣金 | 5000.0", row(comm, 0));
        waitFor("the settlements", () -> rows(cash) == 2);
        // applied, paid out, amount, paid, status, balance left
        assertEquals("2026-12-16 | --- | 1000.0 | --- | 审批中 | 2500", row(cash, 0));
        assertEquals("2026-12-11 | 2026-12-15 | 2000.0 | 2000.0 | 已发放 | 3500", row(cash, 1));
    }

    @Test
    public void refusedFirstLoadsShowTheErrorViewOnBothPages() throws Exception {
        AgentKontActivity kont = open();
        server.reset(); // the server restarts: the session has ended and both lists are refused
        ListView lv = kont.findViewById(R.id.lv_refresh_fragment_project);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        AgentKnotInfoActivity info = next(kont, AgentKnotInfoActivity.class);
        for (int page = 0; page < 2; page++) {
            // The MultiStateView sits two levels above the list, so the error view is looked up
            // from the list's grandparent.
            MultiStateView state = (MultiStateView) page(info, page).getParent().getParent();
            waitFor("the error view", () -> state.getView(MultiStateView.ViewState.ERROR).isShown());
        }
    }
}
