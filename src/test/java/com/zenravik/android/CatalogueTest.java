/*
 * Drives the product-type list, the product grid and their editors through Robolectric, and checks
 * each change against the Shop that server.shop() returns. Most tests log in, open the
 * clothes-manage menu and follow one of its rows to the type list or the product grid, then open
 * an editor from there. open records the editor's launch intent in started, and returnResult later
 * hands the editor's result back to the launching screen under that same intent. Each change the
 * tests make to the Shop happens inside a synchronized block on the shop object.
 */
package com.zenravik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvoria.android.R;
import com.zenravik.android.common.util.AppConstant;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.ClothesInfo;
import com.zenravik.android.view.activity.ClothesClassifyManageActivity;
import com.zenravik.android.view.activity.ClothesEditActivity;
import com.zenravik.android.view.activity.ClothesManageActivity;
import com.zenravik.android.view.activity.ClothesManagePage;
import com.zenravik.android.view.activity.ImageGridViewActivity;
import com.zenravik.android.view.activity.ProductTypeEditActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.Shop;

/** Product types and products: the lists, their editors and the server's catalogue behind them. */
public class CatalogueTest extends ScreenTestBase {

	/** The intent of the screen opened last by open(). */
	private Intent started;

	/**
	 * Peeks at the next intent the from screen started without consuming it, keeps it in started,
	 * then lets follow move on to the expected screen. A test that needs the editor's intent later
	 * must copy started before any later open call replaces it.
	 */
	private <A extends Activity> A open(Activity from, Class<A> expected) {
		started = shadowOf(from).peekNextStartedActivity();
		return follow(from, expected);
	}

	/** Logs in and follows the clothes-manage menu row with the given id. */
	private <A extends Activity> A openFromMenu(int rowId, Class<A> expected) {
		logIn();
		ClothesManageActivity menu = start(ClothesManageActivity.class, new Intent());
		// The row's click has to start an activity before open peeks at it, so the click must come
		// first.
		click(menu.findViewById(rowId));
		return open(menu, expected);
	}

	private ClothesClassifyManageActivity openTypes() {
		ClothesClassifyManageActivity types = openFromMenu(
				R.id.activity_clothes_manage_layout_clothes_classify_manage_ll, ClothesClassifyManageActivity.class);
		// Returns only once the list shows one row per type in the shop, so tests can index rows
		// straight away. The shop starts with four types; the delete test adds a fifth first, so
		// there this waits for five rows.
		waitUntil(() -> typeList(types).getAdapter().getCount() == server.shop().types.size());
		return types;
	}

	private ClothesManagePage openProducts() {
		ClothesManagePage page = openFromMenu(R.id.activity_clothes_manage_layout_clothes_manage_ll,
				ClothesManagePage.class);
		// Waiting for at least one item keeps firstInGrid and the item clicks from reading an
		// empty adapter.
		waitUntil(() -> grid(page).getAdapter().getCount() > 0);
		return page;
	}

	private static ListView typeList(Activity types) {
		return (ListView) types.findViewById(R.id.activity_clothes_classify_manage_layout_listview);
	}

	private static AdapterView<?> grid(Activity page) {
		return (AdapterView<?>) page.findViewById(R.id.page_clothes_manage_layout_gridview);
	}

	private static String firstInGrid(Activity page) {
		// Casts item 0 to ClothesInfo and reads its name, so callers wait for the grid to fill
		// first.
		return ((ClothesInfo) grid(page).getAdapter().getItem(0)).getName();
	}

	private static View typeRow(Activity types, int position) {
		ListView list = typeList(types);
		// Builds a fresh row from the adapter with no recycled view, so a row can be inspected
		// whether or not the list has laid it out.
		return list.getAdapter().getView(position, null, list);
	}

	/** Opens the spinner's drop-down and taps the row. */
	/** Taps the add-image tile and answers the gallery with one real picture. */
	private void pickImage(Activity activity, int addImageId) throws IOException {
		click(activity.findViewById(addImageId));
		// getNextStartedActivity consumes the intent, unlike the peek in open, so the picker
		// intent is not left for a later call to see.
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageGridViewActivity.class.getName(), picker.getComponent().getClassName());
		// The picker is asked for exactly one image and must also receive the list of
		// already-checked paths.
		assertEquals(1, picker.getIntExtra("maxchecked", 0));
		assertNotNull(picker.getStringArrayListExtra("checkedImages"));

		// Writes a real 60 by 40 blue PNG into the app's files directory, so the editor gets an
		// actual file to show and upload.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ArrayList<String> checked = new ArrayList<String>();
		checked.add(file.getPath());
		// Answers with RESULT_OK and the file's path under the same checkedImages key, as the
		// gallery screen would return it to the editor.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("checkedImages", checked));
	}

	/** Waits for the editor to close and hands its result to the screen that opened it. */
	private void returnResult(Activity editor, Intent editorIntent, Activity caller) {
		// Polls isFinishing because the editor may finish some time after the save or delete click
		// returns.
		waitUntil(editor::isFinishing);
		// The editors finish with result code 200, not RESULT_OK; this assert pins that value.
		assertEquals(200, shadowOf(editor).getResultCode());
		// Passing the editor's original launch intent lets the caller's shadow match the result to
		// the request it started.
		shadowOf(caller).receiveResult(editorIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	/**
	 * Linear search by exact name that returns the first match or null; callers hold the shop lock
	 * while calling it.
	 */
	private static Shop.ProductType typeNamed(Shop shop, String name) {
		for (Shop.ProductType t : shop.types) {
			if (t.name.equals(name)) {
				return t;
			}
		}
		return null;
	}

	private static Shop.Product productNamed(Shop shop, String name) {
		for (Shop.Product p : shop.products) {
			if (p.name.equals(name)) {
				return p;
			}
		}
		return null;
	}

	private String dialogText() {
		Dialog dialog = latestDialog();
		// Either the dialog or its content view can be missing, so each is checked before use.
		TextView content = dialog == null ? null : (TextView) dialog.findViewById(R.id.dialog_textview_layout_tv_content);
		// Returns null unless the latest dialog is showing and has a content view, so waitUntil
		// loops built on equals(dialogText()) keep polling instead of throwing.
		return content == null || !dialog.isShowing() ? null : content.getText().toString();
	}

	@Test
	public void typeIsAddedWithTheFirstRackAndAPictureAndTheListReloads() throws IOException {
		ClothesClassifyManageActivity types = openTypes();
		click(types.findViewById(R.id.activity_clothes_classify_manage_layout_add_iv));
		ProductTypeEditActivity editor = open(types, ProductTypeEditActivity.class);
		// Kept for returnResult, which needs the intent that launched this editor.
		Intent editorIntent = started;
		assertEquals("新建分类", text(editor, R.id.activity_product_type_edit_layout_title_tv));
		// The rack spinner fills after the editor opens; for a new type the first rack, A号挂架, is
		// preselected, which the pylonsId check below relies on.
		waitUntil(() -> "A号挂架".equals(text(editor, R.id.activity_product_type_edit_layout_rack_ns)));

		type(editor, R.id.activity_product_type_edit_layout_name_et, "鞋靴");
		type(editor, R.id.activity_product_type_edit_layout_sub_title_et, "运动鞋 皮鞋");
		type(editor, R.id.activity_product_type_edit_layout_sort_et, "5");
		pickImage(editor, R.id.activity_product_type_edit_layout_add_img_iv);
		click(editor.findViewById(R.id.activity_product_type_edit_layout_sure_btn));
		returnResult(editor, editorIntent, types);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		Shop shop = server.shop();
		synchronized (shop) {
			Shop.ProductType added = typeNamed(shop, "鞋靴");
			assertEquals("运动鞋 皮鞋", added.subTitle);
			assertEquals(5, added.orderNo);
			// No rack was picked, so the saved pylonsId must be the first rack's id, the spinner's
			// default.
			assertEquals(shop.racks.get(0).id, added.pylonsId);
			// The picked picture was uploaded, and the type stores a URL under the server's
			// /files/ path.
			assertTrue(added.image.startsWith(server.baseUrl() + "/files/"));
		}
		// Four starting types plus the new one make five rows, and the new type is row 4.
		waitUntil(() -> typeList(types).getAdapter().getCount() == 5);
		List<String> row = texts(typeRow(types, 4));
		assertTrue(row.toString(), row.contains("标题：鞋靴") && row.contains("挂架：A号挂架")
				&& row.contains("显示顺序：5"));
	}

	@Test
	public void typeEditorShowsTheSavedRackAndSavesAnotherOne() {
		ClothesClassifyManageActivity types = openTypes();
		ListView list = typeList(types);
		// Position and id 2 open the third type, 外套, saved with sort order 3 and rack B号挂架.
		list.performItemClick(typeRow(types, 2), 2, 2);
		ProductTypeEditActivity editor = open(types, ProductTypeEditActivity.class);
		assertEquals("编辑分类", text(editor, R.id.activity_product_type_edit_layout_title_tv));
		assertEquals("外套", text(editor, R.id.activity_product_type_edit_layout_name_et));
		assertEquals("3", text(editor, R.id.activity_product_type_edit_layout_sort_et));
		waitUntil(() -> "B号挂架".equals(text(editor, R.id.activity_product_type_edit_layout_rack_ns)));

		type(editor, R.id.activity_product_type_edit_layout_sub_title_et, "羽绒服 大衣");
		// Index 2 selects the third rack, whose id the server must then store and whose name the
		// list row later shows.
		pick(editor.findViewById(R.id.activity_product_type_edit_layout_rack_ns), 2);
		click(editor.findViewById(R.id.activity_product_type_edit_layout_sure_btn));
		// started still holds this editor's intent, since no other open ran after it.
		returnResult(editor, started, types);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		Shop shop = server.shop();
		synchronized (shop) {
			Shop.ProductType edited = typeNamed(shop, "外套");
			assertEquals("羽绒服 大衣", edited.subTitle);
			assertEquals(shop.racks.get(2).id, edited.pylonsId);
		}
		waitUntil(() -> texts(typeRow(types, 2)).contains("挂架：C号挂架"));
	}

	@Test
	public void typeIsDeletedAfterConfirmingUnlessItStillHasProducts() {
		Shop shop = server.shop();
		synchronized (shop) {
			// A type with no products, added before the list loads so it becomes row 4 and can be
			// deleted.
			Shop.ProductType empty = new Shop.ProductType();
			empty.id = "9001";
			empty.name = "鞋靴";
			empty.subTitle = "运动鞋";
			empty.orderNo = 9;
			shop.types.add(empty);
		}
		ClothesClassifyManageActivity types = openTypes();

		// 上衣 still has products: the server refuses and its message is shown
		click(typeRow(types, 0).findViewById(R.id.activity_clothes_classify_item_layout_delete_btn));
		assertEquals("确定要删除该分类吗？", dialogText());
		click(latestDialog().findViewById(R.id.dialog_textview_layout_right_btn));
		// The server's refusal comes back as a new dialog after the confirmation, so the test
		// waits for its text.
		waitUntil(() -> "该分类下还有衣物，不能删除".equals(dialogText()));
		latestDialog().cancel();
		// The refused delete removed no row, so the list still holds five.
		assertEquals(5, typeList(types).getAdapter().getCount());

		click(typeRow(types, 4).findViewById(R.id.activity_clothes_classify_item_layout_delete_btn));
		click(latestDialog().findViewById(R.id.dialog_textview_layout_right_btn));
		// Four rows: only the type with id 9001 went.
		waitUntil(() -> typeList(types).getAdapter().getCount() == 4);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		synchronized (shop) {
			assertNull(shop.type("9001"));
			assertEquals(4, shop.types.size());
		}
	}

	@Test
	public void typeEditorRefusesMissingFields() {
		Shop shop = server.shop();
		synchronized (shop) {
			// With no racks the rack spinner stays empty, so the last check, 请选择挂架, can be
			// reached.
			shop.racks.clear();
		}
		ClothesClassifyManageActivity types = openTypes();
		click(types.findViewById(R.id.activity_clothes_classify_manage_layout_add_iv));
		ProductTypeEditActivity editor = open(types, ProductTypeEditActivity.class);
		// Lets the editor finish loading before the first click.
		settle();
		View sure = editor.findViewById(R.id.activity_product_type_edit_layout_sure_btn);

		// Each click reports only the first missing field, in the order name, sub title, sort
		// order, rack; filling one moves the toast on to the next.
		click(sure);
		assertEquals("请输入分类名称", ShadowToast.getTextOfLatestToast());
		type(editor, R.id.activity_product_type_edit_layout_name_et, "鞋靴");
		click(sure);
		assertEquals("请输入分类副标题", ShadowToast.getTextOfLatestToast());
		type(editor, R.id.activity_product_type_edit_layout_sub_title_et, "运动鞋");
		click(sure);
		assertEquals("请输入分类排序", ShadowToast.getTextOfLatestToast());
		type(editor, R.id.activity_product_type_edit_layout_sort_et, "5");
		click(sure);
		assertEquals("请选择挂架", ShadowToast.getTextOfLatestToast());
		settle();
		// Every check failed, so the editor stays open and the shop still holds its four types.
		assertFalse(editor.isFinishing());
		synchronized (shop) {
			assertEquals(4, shop.types.size());
		}
	}

	@Test
	public void productIsAddedToTheChosenTypeAndTheGridReloads() throws IOException {
		ClothesManagePage page = openProducts();
		// Index 1 of the type spinner is 裤装, whose first product is 西裤; the editor opened next
		// preselects that type.
		pick(page.findViewById(R.id.page_clothes_manage_layout_clothes_type_ns), 1);
		assertEquals("西裤", firstInGrid(page));
		click(page.findViewById(R.id.page_clothes_manage_layout_add_iv));
		ClothesEditActivity editor = open(page, ClothesEditActivity.class);
		Intent editorIntent = started;
		assertEquals("新建衣物", text(editor, R.id.activity_clothes_edit_layout_title_tv));
		assertEquals("裤装", text(editor, R.id.activity_clothes_edit_layout_clothes_type_ns));
		waitUntil(() -> "A号挂架".equals(text(editor, R.id.activity_clothes_edit_layout_rack_ns)));

		type(editor, R.id.activity_clothes_edit_layout_name_et, "羽绒裤");
		type(editor, R.id.activity_clothes_edit_layout_price_et, "22.5");
		type(editor, R.id.activity_clothes_edit_layout_unit_et, "条");
		type(editor, R.id.activity_clothes_edit_layout_sort_et, "9");
		pick(editor.findViewById(R.id.activity_clothes_edit_layout_rack_ns), 1);
		// Index 1 of the discount spinner is stored as discountFlag 1; the hang flag is left alone
		// and is saved as 0.
		pick(editor.findViewById(R.id.activity_clothes_edit_layout_discount_ns), 1);
		pickImage(editor, R.id.activity_clothes_edit_layout_add_img_iv);
		click(editor.findViewById(R.id.activity_clothes_edit_layout_sure_btn));
		returnResult(editor, editorIntent, page);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		Shop shop = server.shop();
		synchronized (shop) {
			Shop.Product added = productNamed(shop, "羽绒裤");
			assertEquals(typeNamed(shop, "裤装").id, added.typeId);
			assertEquals(22.5, added.price, 0.001);
			assertEquals("条", added.unit);
			assertEquals(9, added.orderNo);
			assertEquals(0, added.hangFlag);
			assertEquals(1, added.discountFlag);
			assertEquals(shop.racks.get(1).id, added.pylonsId);
			assertTrue(added.icon.startsWith(server.baseUrl() + "/files/"));
		}
		// the reload shows the first type again; the new product is under its own
		waitUntil(() -> "衬衫".equals(firstInGrid(page)));
		pick(page.findViewById(R.id.page_clothes_manage_layout_clothes_type_ns), 1);
		// After switching back to 裤装 its grid holds four products, the new one included.
		assertEquals(4, grid(page).getAdapter().getCount());
	}

	@Test
	public void productEditorShowsTheSavedPictureRackAndFlagsAndAfterSavingTheGridMatchesItsType() {
		ClothesManagePage page = openProducts();
		// Index 2 of the type spinner is 外套, whose first product is 羽绒服.
		pick(page.findViewById(R.id.page_clothes_manage_layout_clothes_type_ns), 2);
		Shop shop = server.shop();
		String icon;
		synchronized (shop) {
			icon = productNamed(shop, "羽绒服").icon;
		}
		// the grid's picture is kept in the cache, where the editor finds it
		String cached = Tools.getRootPath() + AppConstant.imageCachePath + Tools.getMD5Str(icon);
		// Waiting for the cached file makes the editor find the picture locally, so its one image
		// tile is tagged with the cached path.
		waitUntil(() -> new File(cached).isFile());
		// Clicks position 0 with no view, so the grid's listener works from the position alone.
		grid(page).performItemClick(null, 0, 0);
		ClothesEditActivity editor = open(page, ClothesEditActivity.class);
		Intent editorIntent = started;
		assertEquals("编辑衣物", text(editor, R.id.activity_clothes_edit_layout_title_tv));
		ViewGroup images = (ViewGroup) editor.findViewById(R.id.activity_clothes_edit_layout_upload_img_ll);
		assertEquals(1, images.getChildCount());
		assertEquals(cached, images.getChildAt(0).getTag());
		assertEquals("羽绒服", text(editor, R.id.activity_clothes_edit_layout_name_et));
		assertEquals("外套", text(editor, R.id.activity_clothes_edit_layout_clothes_type_ns));
		assertEquals("上挂", text(editor, R.id.activity_clothes_edit_layout_hang_flag_ns));
		assertEquals("是", text(editor, R.id.activity_clothes_edit_layout_discount_ns));
		waitUntil(() -> "B号挂架".equals(text(editor, R.id.activity_clothes_edit_layout_rack_ns)));

		type(editor, R.id.activity_clothes_edit_layout_price_et, "48");
		// Index 0 of the hang flag spinner is stored as hangFlag 0; the discount and rack keep
		// their saved values.
		pick(editor.findViewById(R.id.activity_clothes_edit_layout_hang_flag_ns), 0);
		click(editor.findViewById(R.id.activity_clothes_edit_layout_sure_btn));
		returnResult(editor, editorIntent, page);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		synchronized (shop) {
			Shop.Product edited = productNamed(shop, "羽绒服");
			assertEquals(48, edited.price, 0.001);
			assertEquals(0, edited.hangFlag);
			assertEquals(1, edited.discountFlag);
			assertEquals(shop.racks.get(1).id, edited.pylonsId);
			// Saving with the existing picture still leaves an icon under the server's /files/
			// path.
			assertTrue(edited.icon.startsWith(server.baseUrl() + "/files/"));
		}
		// after the reload the grid shows the first type, and a tap opens that type's product
		waitUntil(() -> "衬衫".equals(firstInGrid(page)));
		grid(page).performItemClick(null, 0, 0);
		ClothesEditActivity next = open(page, ClothesEditActivity.class);
		assertEquals("衬衫", text(next, R.id.activity_clothes_edit_layout_name_et));
	}

	@Test
	public void productIsDeletedAfterConfirming() {
		ClothesManagePage page = openProducts();
		// The grid opens on the first type, whose first product is 衬衫.
		grid(page).performItemClick(null, 0, 0);
		ClothesEditActivity editor = open(page, ClothesEditActivity.class);
		click(editor.findViewById(R.id.activity_clothes_edit_layout_delete_tv));
		click(latestDialog().findViewById(R.id.dialog_textview_layout_right_btn));
		returnResult(editor, started, page);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		Shop shop = server.shop();
		synchronized (shop) {
			assertNull(productNamed(shop, "衬衫"));
		}
		// With 衬衫 gone, T恤 becomes the first product of the first type.
		waitUntil(() -> "T恤".equals(firstInGrid(page)));
	}

	@Test
	public void productSavedAfterAFailedDeleteIsEdited() {
		ClothesManagePage page = openProducts();
		Shop shop = server.shop();
		Shop.Product shirt;
		synchronized (shop) {
			// The same object is kept so it can be put back later and checked after the save.
			shirt = productNamed(shop, "衬衫");
		}
		String cached = Tools.getRootPath() + AppConstant.imageCachePath + Tools.getMD5Str(shirt.icon);
		waitUntil(() -> new File(cached).isFile());
		grid(page).performItemClick(null, 0, 0);
		ClothesEditActivity editor = open(page, ClothesEditActivity.class);
		synchronized (shop) {
			// Removed only after the editor has loaded it, so the delete request finds no product
			// and the server answers 衣物不存在.
			shop.products.remove(shirt);
		}
		click(editor.findViewById(R.id.activity_clothes_edit_layout_delete_tv));
		click(latestDialog().findViewById(R.id.dialog_textview_layout_right_btn));
		waitUntil(() -> "衣物不存在".equals(dialogText()));
		latestDialog().dismiss();
		synchronized (shop) {
			// The same object goes back, so the later save edits it in place.
			shop.products.add(shirt);
		}
		type(editor, R.id.activity_clothes_edit_layout_name_et, "长袖衬衫");
		click(editor.findViewById(R.id.activity_clothes_edit_layout_sure_btn));
		// The failed delete left the editor open, so it can still save as an edit and finish with
		// 200.
		returnResult(editor, started, page);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		synchronized (shop) {
			assertTrue(shop.products.contains(shirt));
			assertEquals("长袖衬衫", shirt.name);
		}
	}

	@Test
	public void productEditorRefusesMissingFields() throws IOException {
		ClothesManagePage page = openProducts();
		click(page.findViewById(R.id.page_clothes_manage_layout_add_iv));
		ClothesEditActivity editor = open(page, ClothesEditActivity.class);
		View sure = editor.findViewById(R.id.activity_clothes_edit_layout_sure_btn);

		// Each click reports only the first missing field, in the order picture, name, price,
		// unit, sort order.
		click(sure);
		assertEquals("请选择衣物图片", ShadowToast.getTextOfLatestToast());
		pickImage(editor, R.id.activity_clothes_edit_layout_add_img_iv);
		click(sure);
		assertEquals("请输入衣物名称", ShadowToast.getTextOfLatestToast());
		type(editor, R.id.activity_clothes_edit_layout_name_et, "羽绒裤");
		click(sure);
		assertEquals("请输入衣物价格", ShadowToast.getTextOfLatestToast());
		type(editor, R.id.activity_clothes_edit_layout_price_et, "22");
		click(sure);
		assertEquals("请输入衣物单位", ShadowToast.getTextOfLatestToast());
		type(editor, R.id.activity_clothes_edit_layout_unit_et, "条");
		click(sure);
		assertEquals("请输入显示顺序", ShadowToast.getTextOfLatestToast());
		settle();
		assertFalse(editor.isFinishing());
		Shop shop = server.shop();
		synchronized (shop) {
			// No product was created by any of the refused clicks.
			assertNull(productNamed(shop, "羽绒裤"));
		}
	}
}
