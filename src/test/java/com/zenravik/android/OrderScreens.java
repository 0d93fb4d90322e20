package com.zenravik.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.norvoria.android.R;
import com.zenravik.android.model.OrderInfo;
import com.zenravik.android.view.activity.OrderListActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.Shop;

/** Steps the order screens' tests share: opening a list as its callers do, and a row. */
public abstract class OrderScreens extends ScreenTestBase {

	/** Logs in and opens the order list the way HomeFragment (types 1-5) and UserInfoPage (6) do. */
	protected OrderListActivity openList(int orderType, String memberId) {
		logIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("orderType", orderType);
		// Type 6 lists one member's orders, so only that caller passes a memberId; the other types
		// leave the extra out.
		if (memberId != null) {
			bundle.putString("memberId", memberId);
		}
		intent.putExtras(bundle);
		final OrderListActivity list = start(OrderListActivity.class, intent);
		// Rows arrive after the list's request returns, so this waits for them; a type with no
		// matching order keeps it waiting.
		waitUntil(() -> listView(list).getAdapter().getCount() > 0);
		return list;
	}

	protected static ListView listView(OrderListActivity list) {
		return (ListView) list.findViewById(R.id.activity_order_list_layout_listview);
	}

	/** The order numbers the list shows, top to bottom. */
	protected static List<String> shownOrderNos(OrderListActivity list) {
		ListView listView = listView(list);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			out.add(((OrderInfo) listView.getAdapter().getItem(i)).getOrderNo());
		}
		return out;
	}

	/** Taps the order's row, which opens OrderDetailPage, and returns that page's dialog. */
	protected Dialog openOrder(OrderListActivity list, Shop.Order order) {
		ListView listView = listView(list);
		// indexOf gives -1 for an order the list does not show, so the assert stops before a click
		// on a missing row.
		int position = shownOrderNos(list).indexOf(order.orderNo);
		assertTrue("order not listed", position >= 0);
		// A fresh row view, built with no view to recycle, stands in as the clicked view.
		listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, 0);
		// Runs what the click posted to the main thread, so the detail page exists before it is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return page(R.id.activity_order_detail_layout_order_num_tv);
	}

	/** The seed order of the client in the status. */
	protected Shop.Order seedOrder(String client, int status) {
		Shop shop = server.shop();
		// Every read or write of the shop in these tests holds its lock.
		synchronized (shop) {
			for (Shop.Order o : shop.orders) {
				if (o.name.equals(client) && o.status == status) {
					return o;
				}
			}
		}
		throw new AssertionError("no order of " + client + " in status " + status);
	}

	protected int statusOf(Shop.Order order) {
		// waitUntil polls this while requests from the app change the order, so the read takes the
		// shop's lock too.
		synchronized (server.shop()) {
			return order.status;
		}
	}
}
