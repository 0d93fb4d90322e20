/*
 * Robolectric tests that drive the clothes-receiving screens against the stub shop server:
 * creating an order from the customer page, adding garments through the quick picker and garment
 * form, attaching photos from a fake gallery and camera, copying, deleting and editing rows, then
 * previewing and submitting. Screens are chained by hand. open() takes the intent the previous
 * screen queued, parcels it and starts the target, and returnResult() hands the finished screen's
 * result back to its starter. The started field holds the latest request, so a test copies it into
 * a local before opening a further screen. Every read of server state holds the shop's lock, and
 * the test then compares that state with what the screens show.
 */
package com.zenravik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.norvoria.android.R;
import com.zenravik.android.common.application.ApplicationData;
import com.zenravik.android.model.VipUserInfo;
import com.zenravik.android.view.activity.AddClothesActivity;
import com.zenravik.android.view.activity.ImageGridViewActivity;
import com.zenravik.android.view.activity.ReceiveClothesActivity;
import com.zenravik.android.view.activity.VipManagementActivity;
import com.zenravik.android.view.customview.FoodImageShowDialog;
import com.zenravik.android.view.customview.SingleImageShowDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Shop;

/**
 * Tests share no state with each other; within a test, the steps share only the started field and
 * the stub server's shop.
 */
public class ReceiveClothesTest extends ScreenTestBase {

	/** The intent the last open() followed, to hand the result back with. */
	private Intent started;

	// ---- helpers

	/** Intents cross processes as parcels: the started screen gets copies, as on a phone. */
	private static Intent parcelled(Intent intent) {
		// Parcel.obtain takes a parcel from the pool, and recycling it in finally returns it even
		// when writing or reading throws.
		Parcel p = Parcel.obtain();
		try {
			intent.writeToParcel(p, 0);
			// Writing leaves the cursor at the end, so it is rewound before reading; without this,
			// createFromParcel would read past the written data.
			p.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(p);
		} finally {
			p.recycle();
		}
	}

	private <A extends Activity> A open(Activity from, Class<A> expected) {
		// getNextStartedActivity removes the intent from the queue, so each call sees a new
		// launch; it is kept so returnResult can later pass it back as the request.
		started = shadowOf(from).getNextStartedActivity();
		// Fails at once if the screen launched something other than the expected class.
		assertEquals(expected.getName(), started.getComponent().getClassName());
		// The target gets a parcelled copy, so an extra that cannot be parcelled fails here as it
		// would on a device.
		return start(expected, parcelled(started));
	}

	/** Gives what the finished screen set as its result to the screen that started it. */
	private void returnResult(Activity from, Activity to, Intent request) {
		// A result is only final once the screen has called finish, so this is checked before the
		// result is read.
		assertTrue(from.isFinishing());
		// receiveResult matches the request intent to the request code the starter used, so the
		// started intent must be passed back unchanged; the result intent is parcelled like any
		// other intent.
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(),
				parcelled(shadowOf(from).getResultIntent()));
	}

	private Dialog dialogWith(int id) {
		// Dialogs can appear after an asynchronous server reply, and earlier dialogs may still be
		// the latest, so the wait also requires the wanted view inside a showing dialog.
		waitUntil(() -> latestDialog() != null && latestDialog().isShowing() && latestDialog().findViewById(id) != null);
		return latestDialog();
	}

	private Shop.Order newestOrder() {
		Shop shop = server.shop();
		// The stub server changes its lists on its own threads, so reads hold the shop's lock.
		synchronized (shop) {
			// Index 0 is treated as the newest order; the first test checks this against the name
			// and phone just typed.
			return shop.orders.get(0);
		}
	}

	private int orderCount() {
		Shop shop = server.shop();
		synchronized (shop) {
			return shop.orders.size();
		}
	}

	/** 收衣 from the home screen, logged in. */
	private ReceiveClothesActivity openReceive() {
		logIn();
		// Built as the home screen would start it, with isNuclearPrice set to false.
		Intent intent = new Intent(ApplicationData.globalContext, ReceiveClothesActivity.class);
		intent.putExtra("isNuclearPrice", false);
		return start(ReceiveClothesActivity.class, intent);
	}

	private void fillCustomer(ReceiveClothesActivity receive, String name, String phone) {
		type(receive, R.id.activity_receive_clothes_add_user_layout_name_et, name);
		type(receive, R.id.activity_receive_clothes_add_user_layout_phone_et, phone);
		type(receive, R.id.activity_receive_clothes_add_user_layout_address_et, "上海市徐汇区天钥桥路1号");
		// Fields are typed first and the next-step button is tapped last, because the screen
		// validates all three fields only when the button is tapped.
		click(receive.findViewById(R.id.activity_receive_clothes_add_user_layout_next_step_btn));
	}

	private ViewFlipper pages(ReceiveClothesActivity receive) {
		return (ViewFlipper) receive.findViewById(R.id.activity_receive_clothes_layout_vp);
	}

	/** A new order for a walk-in client, on its clothes page. */
	private ReceiveClothesActivity newOrder() {
		ReceiveClothesActivity receive = openReceive();
		fillCustomer(receive, "钱多多", "13700007777");
		// Child 1 of the flipper is the clothes page, and it is reached only after the server has
		// accepted the new order.
		waitUntil(() -> pages(receive).getDisplayedChild() == 1);
		return receive;
	}

	/**
	 * 添加衣物 through every step of the quick picker: the garment at the given place of the first
	 * category, then the first brand, colour, defect and annex; ends on the garment's form.
	 */
	private AddClothesActivity pickGarment(ReceiveClothesActivity receive, int garment) {
		click(receive.findViewById(R.id.activity_receive_clothes_add_clothes_layout_add_clothes_btn));
		Dialog page = dialogWith(R.id.page_fast_add_clothes_layout_vp);
		ViewFlipper steps = (ViewFlipper) page.findViewById(R.id.page_fast_add_clothes_layout_vp);
		((GridView) steps.getChildAt(0).findViewById(R.id.clothes_type_layout_gridview)).performItemClick(null, garment, 0);
		// Each of the four later steps must be the displayed child before its first tile is
		// tapped, so a step that fails to advance stops the test here.
		for (int step = 1; step <= 4; step++) {
			assertEquals(step, steps.getDisplayedChild());
			((GridView) steps.getChildAt(step)).performItemClick(null, 0, 0);
			// At steps 1 and 2 a tap alone moves the flipper on; steps 3 and 4 also need the
			// right-hand button, and after step 4 the dialog closes.
			if (step >= 3) {
				click(page.findViewById(R.id.page_fast_add_clothes_layout_right_tv));
			}
		}
		assertFalse(page.isShowing());
		AddClothesActivity add = open(receive, AddClothesActivity.class);
		// The price field is only filled once the garment's price arrives, so the wait runs until
		// it no longer starts with "0.0" and every later assertion sees the loaded price.
		waitUntil(() -> !text(add, R.id.activity_add_clothes_layout_price_et).startsWith("0.0"));
		return add;
	}

	/** 保存, then back on the clothes page with the result. */
	private void save(AddClothesActivity add, ReceiveClothesActivity receive, Intent request) {
		click(add.findViewById(R.id.activity_add_clothes_layout_save_btn));
		// Saving may wait on the server, so the test waits for finish before taking the result.
		waitUntil(add::isFinishing);
		returnResult(add, receive, request);
	}

	private LinearLayout rows(ReceiveClothesActivity receive) {
		return (LinearLayout) receive.findViewById(R.id.activity_receive_clothes_add_clothes_layout_clothes_list_ll);
	}

	/** Gallery rows (id, path) given to the content resolver, each a real picture file. */
	private List<String> galleryHolds(int count) throws Exception {
		// Any real image serves; the first garment type's icon is downloaded from the stub server
		// so that picture decoders get valid bytes.
		byte[] png;
		String icon;
		synchronized (server.shop()) {
			icon = server.shop().types.get(0).image;
		}
		try (InputStream in = new URL(icon).openStream()) {
			png = in.readAllBytes();
		}
		List<String> paths = new ArrayList<String>();
		// Files are named IMG_1.png upward under DCIM/Camera in the app's files folder; path index
		// i belongs to media id i+1.
		File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/Camera");
		folder.mkdirs();
		for (int i = 1; i <= count; i++) {
			File f = new File(folder, "IMG_" + i + ".png");
			Files.write(f.toPath(), png);
			paths.add(f.getPath());
		}
		// Stands in for the media content provider, so the picker's gallery queries return these
		// files.
		ContentProvider media = new ContentProvider() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(projection);
				for (int i = 0; i < paths.size(); i++) {
					// With no selection args, every file is returned; otherwise the first arg is
					// an id, so args {"2"} returns only the second path.
					if (args == null || args[0].equals(String.valueOf(i + 1))) {
						Object[] row = new Object[projection.length];
						for (int k = 0; k < row.length; k++) {
							// The _ID column gets the id as a long and any other requested column
							// gets the path; for example, projection {_ID, DATA} at i=0 gives the
							// row {1L, first path}.
							row[k] = MediaStore.Images.Media._ID.equals(projection[k]) ? (Object) (long) (i + 1) : paths.get(i);
						}
						cursor.addRow(row);
					}
				}
				return cursor;
			}

			/** A scanned file (the camera's output) keeps its file address. */
			@Override
			public Bundle call(String method, String arg, Bundle extras) {
				Bundle out = new Bundle();
				// Whatever method is called, the arg is taken as a file path and its file URI
				// comes back under EXTRA_STREAM.
				out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
				return out;
			}

			@Override
			public boolean onCreate() {
				// Returning true reports the provider as loaded.
				return true;
			}

			@Override
			public String getType(Uri uri) {
				// The write and type operations return null or zero, so the provider only answers
				// queries and call.
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		};
		ProviderInfo info = new ProviderInfo();
		// The provider needs its authority attached before it is registered.
		info.authority = MediaStore.AUTHORITY;
		media.attachInfo(RuntimeEnvironment.getApplication(), info);
		// From here on, content resolver requests for the MediaStore authority reach this
		// provider.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
		return paths;
	}

	/** A tile of the picker's grid: 0 is the camera, then the gallery's pictures. */
	private static View tile(ImageGridViewActivity picker, int position, int part) {
		// A fresh view is built from the adapter at the given position, so taps work even when the
		// grid has not laid out any children.
		GridView grid = (GridView) picker.findViewById(R.id.foodimage_popupwindow_gridview);
		return grid.getAdapter().getView(position, null, grid).findViewById(part);
	}

	private void checkTiles(ImageGridViewActivity picker, int... positions) {
		for (int p : positions) {
			// Positions are checked in the given order, so when the picker has a limit, the later
			// positions are the ones it refuses.
			click(tile(picker, p, R.id.foodimage_popupwindow_gridview_itme_checkbox));
		}
	}

	// ---- job 1: create an order

	@Test
	public void customerPageCreatesTheOrderAndTheClothesPageShowsIt() {
		ReceiveClothesActivity receive = openReceive();
		// The count is taken before the customer page is sent, so the next assertion proves that
		// exactly one order was created.
		int before = orderCount();
		fillCustomer(receive, "钱多多", "13700007777");
		waitUntil(() -> pages(receive).getDisplayedChild() == 1);

		Shop.Order order = newestOrder();
		assertEquals(before + 1, orderCount());
		assertEquals("钱多多", order.name);
		assertEquals("13700007777", order.phone);
		// A typed-in customer gives type 4; a member chosen from the list gives 3 in a later test.
		assertEquals(4, order.type);
		assertEquals("钱多多", text(receive, R.id.activity_receive_clothes_add_clothes_layout_name_tv));
		assertEquals("13700007777", text(receive, R.id.activity_receive_clothes_add_clothes_layout_phone_tv));
		assertEquals("自取", text(receive, R.id.activity_receive_clothes_add_clothes_layout_ship_type_ns));
		assertEquals("衣物件数：0", text(receive, R.id.activity_receive_clothes_add_clothes_layout_clothes_num_tv));
		// With no garments, the list shows a placeholder row instead of being empty.
		assertTrue(texts(rows(receive)).contains("您还没有添加衣物"));

		// 配送 brings the couriers; 自取 hides them again
		View couriers = receive.findViewById(R.id.activity_receive_clothes_add_clothes_layout_courier_ll);
		assertEquals(View.GONE, couriers.getVisibility());
		// Position 0 of the shipping choice is 配送 and position 1 is 自取.
		pick(receive.findViewById(R.id.activity_receive_clothes_add_clothes_layout_ship_type_ns), 0);
		waitUntil(() -> couriers.getVisibility() == View.VISIBLE);
		// The courier choice shows its first courier without a pick.
		assertEquals("周师傅", text(receive, R.id.activity_receive_clothes_add_clothes_layout_courier_ns));
		pick(receive.findViewById(R.id.activity_receive_clothes_add_clothes_layout_ship_type_ns), 1);
		assertEquals(View.GONE, couriers.getVisibility());
	}

	@Test
	public void customerPageRefusesMissingFieldsAndShowsTheServersRefusal() {
		ReceiveClothesActivity receive = openReceive();
		int before = orderCount();
		fillCustomer(receive, "", "13700007777");
		// Name is checked before phone, and each missing field stops the send with its own toast.
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		fillCustomer(receive, "钱多多", "");
		assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
		// After pending work has run, an unchanged count shows that no order request was sent.
		settle();
		assertEquals(before, orderCount());

		// the phone of a disabled member
		fillCustomer(receive, "陈静", "13511112222");
		// The server's refusal for this phone appears in a text dialog, and the screen stays on
		// the customer page.
		Dialog refusal = dialogWith(R.id.dialog_textview_layout_tv_content);
		assertEquals("该会员已停用", ((TextView) refusal.findViewById(R.id.dialog_textview_layout_tv_content)).getText().toString());
		assertEquals(0, pages(receive).getDisplayedChild());
		assertEquals(before, orderCount());
	}

	@Test
	public void aPickedMemberFillsTheCustomerPageAndOwnsTheOrder() {
		ReceiveClothesActivity receive = openReceive();
		click(receive.findViewById(R.id.activity_receive_clothes_add_user_layout_add_vip_ll));
		VipManagementActivity select = open(receive, VipManagementActivity.class);
		// The request carries isSelectVip true, which opens the member list for picking instead of
		// managing.
		assertTrue(started.getBooleanExtra("isSelectVip", false));
		ListView list = (ListView) select.findViewById(R.id.activity_vip_management_layout_listview);
		waitUntil(() -> list.getAdapter() != null && list.getCount() > 0);
		String memberId;
		synchronized (server.shop()) {
			// The member's id is read from the shop by name so that the adapter row can be found
			// by id.
			memberId = server.shop().members.stream().filter(m -> m.name.equals("张伟")).findFirst().get().id;
		}
		int row = 0;
		// The loop walks the adapter until it reaches the member's row; if the member were absent,
		// reading past the end would throw.
		while (!((VipUserInfo) list.getItemAtPosition(row)).getVipId().equals(memberId)) {
			row++;
		}
		// The list needs its item views built before performItemClick can tap a row.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(row);
		click(select.findViewById(R.id.activity_vip_management_layout_sure_tv));
		returnResult(select, receive, started);
		assertEquals("张伟", text(receive, R.id.activity_receive_clothes_add_user_layout_name_et));
		assertEquals("13912345678", text(receive, R.id.activity_receive_clothes_add_user_layout_phone_et));

		click(receive.findViewById(R.id.activity_receive_clothes_add_user_layout_next_step_btn));
		waitUntil(() -> pages(receive).getDisplayedChild() == 1);
		// An order opened after picking a member carries that member's id.
		assertEquals(memberId, newestOrder().memberId);
		assertEquals(3, newestOrder().type);
	}

	// ---- job 2: add garments

	@Test
	public void garmentsWithGalleryAndCameraPhotosAreAddedToTheOrder() throws Exception {
		List<String> gallery = galleryHolds(2);
		ReceiveClothesActivity receive = newOrder();
		AddClothesActivity add = pickGarment(receive, 0);
		// Saved now, because opening the picker overwrites started.
		Intent addRequest = started;
		// The type field shows the garment's name with its price in brackets.
		assertEquals("衬衫(15.0)", text(add, R.id.activity_add_clothes_layout_clothe_type_tv));
		assertEquals("优衣库", text(add, R.id.activity_add_clothes_layout_clothe_brand_et));
		assertEquals("白色", text(add, R.id.activity_add_clothes_layout_clothe_color_et));
		assertEquals("污渍", text(add, R.id.activity_add_clothes_layout_clothe_defect_et));
		assertEquals("腰带", text(add, R.id.activity_add_clothes_layout_other_et));
		assertEquals("标准洗", text(add, R.id.activity_add_clothes_layout_price_type_tv));
		// The price field shows two decimals, while the type label shows one.
		assertEquals("15.00", text(add, R.id.activity_add_clothes_layout_price_et));

		// one photo from the gallery, one from the camera
		click(add.findViewById(R.id.activity_add_clothes_layout_add_img_iv));
		ImageGridViewActivity picker = open(add, ImageGridViewActivity.class);
		Intent pickRequest = started;
		// Tile 2 is the second gallery picture, because tile 0 is the camera.
		checkTiles(picker, 2);
		assertEquals("完成(1)", text(picker, R.id.foodimage_popupwindow_done));
		click(tile(picker, 0, R.id.foodimage_popupwindow_gridview_itme_imageview));
		// The camera is started for a result, and the picture is expected at the EXTRA_OUTPUT
		// address.
		Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A real image is copied to the output path to play the camera's part.
		Files.copy(new File(gallery.get(0)).toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The camera returns OK with no data; the picker takes the picture from its output path
		// and then finishes.
		shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
		returnResult(picker, add, pickRequest);

		LinearLayout photos = (LinearLayout) add.findViewById(R.id.activity_add_clothes_layout_upload_img_ll);
		// Three children: the gallery photo, the camera photo and the add-image button.
		assertEquals(3, photos.getChildCount());
		// Each photo view's tag is its file path; the gallery pick comes first and the camera
		// photo second.
		assertEquals(gallery.get(1), photos.getChildAt(0).getTag());
		assertEquals(output.getPath(), photos.getChildAt(1).getTag());
		click(photos.getChildAt(1));
		assertTrue(latestDialog() instanceof FoodImageShowDialog);
		// 2/2 shows that the viewer opened on the tapped photo, the second of two.
		assertEquals("2/2", ((TextView) latestDialog().findViewById(R.id.food_showuploadfood_size_textview)).getText());
		latestDialog().dismiss();
		save(add, receive, addRequest);

		AddClothesActivity second = pickGarment(receive, 1);
		save(second, receive, started);

		assertEquals(2, rows(receive).getChildCount());
		// Row 1 holds the second garment, so garment position 1 of the category is a T恤 priced
		// 10.0.
		assertTrue(texts(rows(receive).getChildAt(1)).get(0).startsWith("衣物种类：T恤(10.0)\n衣物品牌：优衣库"));
		assertEquals("衣物件数：2", text(receive, R.id.activity_receive_clothes_add_clothes_layout_clothes_num_tv));
		// Shirt 15.0 plus T恤 10.0 gives 25.0.
		assertEquals("折后总价：25.0", text(receive, R.id.activity_receive_clothes_add_clothes_layout_total_price_tv));
		Shop.Order order = newestOrder();
		synchronized (server.shop()) {
			assertEquals(2, order.items.size());
			Shop.Item shirt = order.items.get(0);
			assertEquals("衬衫", shirt.productName);
			assertEquals("标准洗", shirt.priceTypeName);
			assertEquals(15.0, shirt.price, 0.001);
			assertEquals("优衣库/白色/污渍/腰带", shirt.brand + "/" + shirt.color + "/" + shirt.flaw + "/" + shirt.attach);
		}
	}

	@Test
	public void priceTypeChosenAgainKeepsItsChoiceAndPrice() {
		ReceiveClothesActivity receive = newOrder();
		AddClothesActivity add = pickGarment(receive, 0);
		click(add.findViewById(R.id.activity_add_clothes_layout_price_type_btn));
		Dialog page = dialogWith(R.id.page_fast_add_clothes_layout_vp);
		((GridView) ((ViewGroup) page.findViewById(R.id.page_fast_add_clothes_layout_vp)).getChildAt(0))
				.performItemClick(null, 1, 0);
		click(page.findViewById(R.id.page_fast_add_clothes_layout_right_tv));
		waitUntil(() -> text(add, R.id.activity_add_clothes_layout_price_et).equals("22.50"));
		assertEquals("精洗", text(add, R.id.activity_add_clothes_layout_price_type_tv));

		// opened again and closed without a pick
		click(add.findViewById(R.id.activity_add_clothes_layout_price_type_btn));
		// The dialog is closed without a new pick, so the earlier choice and price must stay.
		click(dialogWith(R.id.page_fast_add_clothes_layout_vp).findViewById(R.id.page_fast_add_clothes_layout_right_tv));
		settle();
		assertEquals("精洗", text(add, R.id.activity_add_clothes_layout_price_type_tv));
		assertEquals("22.50", text(add, R.id.activity_add_clothes_layout_price_et));
	}

	@Test
	public void pickerStopsAtFourPhotos() throws Exception {
		// Five pictures give one more than the picker allows.
		galleryHolds(5);
		ReceiveClothesActivity receive = newOrder();
		AddClothesActivity add = pickGarment(receive, 0);
		click(add.findViewById(R.id.activity_add_clothes_layout_add_img_iv));
		ImageGridViewActivity picker = open(add, ImageGridViewActivity.class);
		// Tiles 1 to 4 are accepted and tile 5 brings the limit toast.
		checkTiles(picker, 1, 2, 3, 4, 5);
		assertEquals("最多只能选4张呢。", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(4)", text(picker, R.id.foodimage_popupwindow_done));
		click(tile(picker, 0, R.id.foodimage_popupwindow_gridview_itme_imageview));
		// At the limit, the camera tile starts nothing.
		assertNull(shadowOf(picker).getNextStartedActivity());

		click(picker.findViewById(R.id.foodimage_popupwindow_done));
		returnResult(picker, add, started);
		LinearLayout photos = (LinearLayout) add.findViewById(R.id.activity_add_clothes_layout_upload_img_ll);
		assertEquals(4, photos.getChildCount());
		// With four photos attached, the add-image button is removed from the layout.
		assertNull(add.findViewById(R.id.activity_add_clothes_layout_add_img_iv));
	}

	@Test
	public void unfinishedGarmentOrEmptyOrderIsRefused() {
		ReceiveClothesActivity receive = newOrder();
		click(receive.findViewById(R.id.activity_receive_clothes_add_clothes_layout_preview_btn));
		// Preview is refused while the order has no garments.
		assertEquals("请先添加衣物", ShadowToast.getTextOfLatestToast());

		AddClothesActivity add = pickGarment(receive, 0);
		View saveBtn = add.findViewById(R.id.activity_add_clothes_layout_save_btn);
		// Brand, colour and price are cleared one at a time, each refused with its own toast in
		// that order.
		type(add, R.id.activity_add_clothes_layout_clothe_brand_et, "");
		click(saveBtn);
		assertEquals("请选择衣物品牌", ShadowToast.getTextOfLatestToast());
		type(add, R.id.activity_add_clothes_layout_clothe_brand_et, "优衣库");
		type(add, R.id.activity_add_clothes_layout_clothe_color_et, "");
		click(saveBtn);
		assertEquals("请选择衣物颜色", ShadowToast.getTextOfLatestToast());
		type(add, R.id.activity_add_clothes_layout_clothe_color_et, "白色");
		type(add, R.id.activity_add_clothes_layout_price_et, "");
		click(saveBtn);
		assertEquals("请输入实际价格", ShadowToast.getTextOfLatestToast());
		settle();
		// After pending work has run, the form is still open and the order on the server has no
		// items.
		assertFalse(add.isFinishing());
		synchronized (server.shop()) {
			assertTrue(newestOrder().items.isEmpty());
		}
	}

	// ---- job 3: edit, delete and copy a garment

	@Test
	public void aGarmentIsCopiedDeletedAndEditedFromItsRow() {
		ReceiveClothesActivity receive = newOrder();
		save(pickGarment(receive, 0), receive, started);
		Shop.Order order = newestOrder();

		// The row's add icon copies the garment, and the server gets a second item with a new id.
		click(rows(receive).getChildAt(0).findViewById(R.id.receive_clothes_addclothes_info_layout_add_iv));
		waitUntil(() -> rows(receive).getChildCount() == 2);
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		String copyId;
		synchronized (server.shop()) {
			assertEquals(2, order.items.size());
			copyId = order.items.get(1).id;
			assertNotEquals(order.items.get(0).id, copyId);
		}

		// deleting the original's row leaves the copy
		click(rows(receive).getChildAt(0).findViewById(R.id.receive_clothes_addclothes_info_layout_delete_iv));
		waitUntil(() -> rows(receive).getChildCount() == 1);
		synchronized (server.shop()) {
			assertEquals(1, order.items.size());
			assertEquals(copyId, order.items.get(0).id);
		}

		// typed values are saved as they stand
		click(rows(receive).getChildAt(0));
		AddClothesActivity edit = open(receive, AddClothesActivity.class);
		// Tapping a row opens the same form with isEdit set to true.
		assertTrue(started.getBooleanExtra("isEdit", false));
		type(edit, R.id.activity_add_clothes_layout_clothe_brand_et, "自带品牌");
		type(edit, R.id.activity_add_clothes_layout_clothe_defect_et, "油渍");
		type(edit, R.id.activity_add_clothes_layout_other_et, "钥匙扣");
		type(edit, R.id.activity_add_clothes_layout_price_et, "12");
		save(edit, receive, started);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(receive).getChildCount());
		assertTrue(texts(rows(receive)).get(0).contains("衣物品牌：自带品牌"));
		synchronized (server.shop()) {
			Shop.Item item = order.items.get(0);
			// The edit updates the copy in place, keeping its id.
			assertEquals(copyId, item.id);
			assertEquals("自带品牌/油渍/钥匙扣", item.brand + "/" + item.flaw + "/" + item.attach);
			assertEquals(12.0, item.price, 0.001);
		}
	}

	// ---- job 4: preview and submit

	@Test
	public void previewShowsTheOrderAndSubmitSendsItWithItsPhotos() throws Exception {
		galleryHolds(1);
		ReceiveClothesActivity receive = newOrder();
		AddClothesActivity add = pickGarment(receive, 0);
		Intent addRequest = started;
		click(add.findViewById(R.id.activity_add_clothes_layout_add_img_iv));
		ImageGridViewActivity picker = open(add, ImageGridViewActivity.class);
		checkTiles(picker, 1);
		click(picker.findViewById(R.id.foodimage_popupwindow_done));
		returnResult(picker, add, started);
		save(add, receive, addRequest);

		// Delivery must be chosen first, because the courier choice only shows then.
		pick(receive.findViewById(R.id.activity_receive_clothes_add_clothes_layout_ship_type_ns), 0);
		waitUntil(() -> receive.findViewById(R.id.activity_receive_clothes_add_clothes_layout_courier_ll).isShown());
		pick(receive.findViewById(R.id.activity_receive_clothes_add_clothes_layout_courier_ns), 1);
		pick(receive.findViewById(R.id.activity_receive_clothes_add_clothes_layout_pay_type_ns), 2);
		type(receive, R.id.activity_receive_clothes_add_clothes_layout_note_et, "领口易皱");
		click(receive.findViewById(R.id.activity_receive_clothes_add_clothes_layout_preview_btn));

		Dialog preview = dialogWith(R.id.page_order_preview_layout_pay_btn);
		Shop.Order order = newestOrder();
		// Every text in the preview is collected, so each check only asks that a text is present.
		List<String> shown = texts(preview.findViewById(android.R.id.content));
		assertTrue(shown.contains(order.orderNo));
		assertTrue(shown.contains("配送"));
		assertTrue(shown.contains("孙师傅"));
		assertTrue(shown.contains("现金账户"));
		// The garment's whole description appears as one line.
		assertTrue(shown.contains("衣物类型：衬衫，衣物品牌：优衣库，衣物颜色：白色，衣物瑕疵：污渍，衣物附件：腰带，衣物价格：15.0，折扣名称：标准洗"));
		LinearLayout photos = (LinearLayout) preview.findViewById(R.id.page_order_preview_layout_upload_img_ll);
		assertEquals(1, photos.getChildCount());
		click(photos.getChildAt(0));
		assertTrue(latestDialog() instanceof SingleImageShowDialog);
		latestDialog().dismiss();
		// Tapping the first garment line opens its detail dialog.
		click(((LinearLayout) preview.findViewById(R.id.page_order_preview_layout_order_item_detail_ll)).getChildAt(0));
		Dialog garment = dialogWith(R.id.page_order_item_detail_layout_clothes_name_tv);
		assertEquals("衣物名称：衬衫", ((TextView) garment.findViewById(R.id.page_order_item_detail_layout_clothes_name_tv)).getText().toString());
		garment.dismiss();

		// Paying submits the order; the server marks it with status 6 and a pay dialog follows.
		click(preview.findViewById(R.id.page_order_preview_layout_pay_btn));
		waitUntil(() -> {
			synchronized (server.shop()) {
				return order.status == 6;
			}
		});
		waitUntil(() -> ShadowDialog.getShownDialogs().stream()
				.anyMatch(d -> d.isShowing() && d.findViewById(R.id.page_pay_layout_pay_btn) != null));
		assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
		String photo;
		synchronized (server.shop()) {
			// Each value is the picked position plus one here: shipping 0 gives 1, courier 1 gives
			// 2, payment 2 gives 3.
			assertEquals(1, order.shipType);
			assertEquals(2, order.giveId);
			assertEquals(3, order.payAccount);
			assertEquals("领口易皱", order.told);
			assertEquals(1, order.photos.size());
			photo = order.photos.get(0);
		}
		// The photo was uploaded and is served from the stub server's files path.
		assertTrue(photo.startsWith(server.baseUrl() + "/files/"));
		try (InputStream in = new URL(photo).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void previewShowsTheDefaultPictureForAPhotoThatIsGone() throws Exception {
		List<String> gallery = galleryHolds(1);
		ReceiveClothesActivity receive = newOrder();
		AddClothesActivity add = pickGarment(receive, 0);
		Intent addRequest = started;
		click(add.findViewById(R.id.activity_add_clothes_layout_add_img_iv));
		ImageGridViewActivity picker = open(add, ImageGridViewActivity.class);
		checkTiles(picker, 1);
		click(picker.findViewById(R.id.foodimage_popupwindow_done));
		returnResult(picker, add, started);
		save(add, receive, addRequest);
		// The file is deleted after saving, so the order still refers to its path.
		assertTrue(new File(gallery.get(0)).delete());

		click(receive.findViewById(R.id.activity_receive_clothes_add_clothes_layout_preview_btn));
		Dialog preview = dialogWith(R.id.page_order_preview_layout_pay_btn);
		LinearLayout photos = (LinearLayout) preview.findViewById(R.id.page_order_preview_layout_upload_img_ll);
		assertEquals(1, photos.getChildCount());
		// getCreatedFromResId identifies which resource the shown drawable came from.
		assertEquals(R.drawable.foodimage_default,
				shadowOf(((android.widget.ImageView) photos.getChildAt(0)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void pickerKeepsItsPicksAndTheCameraPhotoWhenRecreated() throws Exception {
		List<String> gallery = galleryHolds(2);
		AddClothesActivity add = pickGarment(newOrder(), 0);
		click(add.findViewById(R.id.activity_add_clothes_layout_add_img_iv));
		// The controller is built directly instead of through open(), so the test can recreate the
		// picker.
		ActivityController<ImageGridViewActivity> controller = Robolectric.buildActivity(ImageGridViewActivity.class,
				parcelled(shadowOf(add).getNextStartedActivity())).setup();
		checkTiles(controller.get(), 1);
		click(tile(controller.get(), 0, R.id.foodimage_popupwindow_gridview_itme_imageview));
		Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera's picture is written before the recreate, as a camera would while the screen
		// turns.
		Files.copy(new File(gallery.get(1)).toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// the screen turns while the camera is open
		controller.recreate();
		ImageGridViewActivity picker = controller.get();
		// The gallery pick survives recreation.
		assertEquals("完成(1)", text(picker, R.id.foodimage_popupwindow_done));
		// The result goes to the recreated instance, which must still know the camera's output
		// path.
		shadowOf(picker).callOnActivityResult(ImageGridViewActivity.FOODCAPTURECODE, Activity.RESULT_OK, null);
		assertTrue(picker.isFinishing());
		// The result lists the gallery pick first and the camera photo second.
		assertEquals(List.of(gallery.get(0), output.getPath()),
				shadowOf(picker).getResultIntent().getStringArrayListExtra("checkedImages"));
	}

	@Test
	public void pickerListsSameNamedFoldersApart() throws Exception {
		List<String> gallery = galleryHolds(2);
		// the second picture lies in another folder that is also named Camera
		File other = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Pictures/Camera/IMG_2.png");
		assertTrue(other.getParentFile().mkdirs());
		// The second picture moves out of DCIM/Camera, leaving one picture in each folder.
		assertTrue(new File(gallery.get(1)).renameTo(other));
		gallery.set(1, other.getPath());
		ImageGridViewActivity picker = start(ImageGridViewActivity.class, new Intent());
		click(picker.findViewById(R.id.foodimage_popupwindow_imagefolder));
		ListView folders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.image_folder_list_pop_layout_listview);
		// Three entries show that the two folders named Camera are not merged; the moved picture's
		// folder is listed by its full path at index 2.
		assertEquals(3, folders.getAdapter().getCount());
		assertEquals(other.getParent(), folders.getAdapter().getItem(2));
		folders.performItemClick(null, 2, 2);
		GridView grid = (GridView) picker.findViewById(R.id.foodimage_popupwindow_gridview);
		// Choosing that folder leaves a grid of one tile.
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void aTapOnThePickersPreviewHidesBothBarsAndAnotherShowsThem() throws Exception {
		galleryHolds(1);
		ImageGridViewActivity picker = start(ImageGridViewActivity.class, new Intent());
		// Tile 1 is the only gallery picture, and tapping its image opens the preview.
		click(tile(picker, 1, R.id.foodimage_popupwindow_gridview_itme_imageview));
		Dialog preview = latestDialog();
		assertTrue(preview instanceof FoodImageShowDialog);
		View top = preview.findViewById(R.id.food_showuploadfood_top_layout);
		View bottom = preview.findViewById(R.id.food_showuploadfood_bottom_layout);
		// The tap goes to the first child of the image container.
		View image = ((ViewGroup) preview.findViewById(R.id.food_showuploadfood_imageview)).getChildAt(0);
		click(image);
		// Idling for a second lets the bars' delayed hide finish before their visibility is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.GONE, bottom.getVisibility());
		// A second tap on the same image brings both bars back.
		click(image);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(View.VISIBLE, bottom.getVisibility());
	}
}
